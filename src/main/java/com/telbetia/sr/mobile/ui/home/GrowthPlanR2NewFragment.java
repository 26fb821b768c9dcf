/*
 * Hosts two growth-plan pages, listening and habit, in a ViewPager under a tab strip that starts
 * just below the status bar. Tabs and pages are linked both ways: a page swipe selects its tab,
 * and a tab selection switches the page and restyles the tabs. updateTabStyles enlarges and bolds
 * the selected title and scrolls the strip to its end when the last tab is chosen. The status bar
 * is always requested light, and releaseViews empties the pager adapter when the view is
 * destroyed.
 */
package com.telbetia.sr.mobile.ui.home;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.ui.growth_plan.HabitFragment;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * 成长计划主页.
 */
public class GrowthPlanR2NewFragment extends HomeFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DefaultFragmentPagerAdapter pagerAdapter;

    private void initTabs(View view) {
        this.tabLayout = view.findViewById(R.id.tl_growth_plan);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) this.tabLayout.getLayoutParams();
        // The tab strip is pushed down by exactly the status bar height, with no extra gap.
        layoutParams.topMargin = CommonUtils.getStatusBarHeight();
        this.tabLayout.setLayoutParams(layoutParams);
        this.viewPager = view.findViewById(R.id.vp_growth_plan);
        this.pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());

        // Page order fixes tab order: index 0 is listening and index 1 is habit.
        this.pagerAdapter.addTitledFragment(getString(R.string.growth_plan_listening), GrowthPlanR2Fragment.newInstance());
        this.pagerAdapter.addTitledFragment(getString(R.string.growth_plan_habit), HabitFragment.newInstance());

        // One custom tab per page, in adapter order, so tab i matches page i; its title TextView
        // is what updateTabStyles restyles.
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.newTab();
            View customView = LayoutInflater.from(getContext())
                    .inflate(R.layout.tab_item_simple_text, this.tabLayout, false);
            TextView textView = customView.findViewById(R.id.tv_item_title);
            textView.setText(this.pagerAdapter.getPageTitle(i));

            tab.setCustomView(customView);
            this.tabLayout.addTab(tab);
        }

        this.viewPager.setAdapter(this.pagerAdapter);
        // Page to tab: a swipe selects the matching tab, which then fires onTabSelected below.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // false switches pages without animation; the status bar and tab styles are
                // refreshed on every selection.
                viewPager.setCurrentItem(tab.getPosition(), false);
                applyStatusBarStyle();
                updateTabStyles();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void scrollTabsToEnd() {
        // Scrolls the strip right by a full screen width; as a horizontal scroll view, TabLayout
        // limits the scroll to its end.
        tabLayout.scrollBy(CommonUtils.getScreenWidth(), 0);
    }

    public static GrowthPlanR2NewFragment newInstance() {
        return new GrowthPlanR2NewFragment();
    }

    private void releaseViews() {
        this.viewPager = null;
        this.tabLayout = null;

        // Empties the adapter and notifies before dropping it, so the child pages are released
        // along with the view.
        this.pagerAdapter.clearFragments();
        this.pagerAdapter.notifyDataSetChanged();
        this.pagerAdapter = null;
    }

    private void updateTabStyles() {
        // The selected tab gets text_color_3, text_size_20 and fake bold, and every other tab gets
        // text_color_10, text_size_16 and normal weight. Sizes are applied in pixels, as returned
        // by getDimensionPixelSize.
        for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = this.tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }

            TextView textView = tab.getCustomView().findViewById(R.id.tv_item_title);
            if (i == this.tabLayout.getSelectedTabPosition()) {
                // 选中
                ViewStyles.textBuilder(textView).setTextColorByName("text_color_3");

                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_20));
                textView.getPaint().setFakeBoldText(true);

                // 可能需要滑动到末尾
                if (i > 0 && i == (this.tabLayout.getTabCount() - 1)) {
                    new Handler().post(this::scrollTabsToEnd);
                }
            } else {
                ViewStyles.textBuilder(textView).setTextColorByName("text_color_10");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.text_size_16));
                textView.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        if (getView() == null) {
            return;
        }

        // Always light, whatever the skin colours; it matches applyStatusBarStyle.
        setLightStatusBar(true);

        updateTabStyles();
    }

    @Override
    protected void onDeviceConfigChanged() {

    }

    @Override
    protected void onConfigStateChanged() {

    }

    @Override
    protected void onDeviceIdChanged(String deviceId) {

    }

    @Override
    protected void onDeviceInfoChanged(Device device) {

    }

    @Override
    protected void onOperationConfigChanged() {

    }

    @Override
    protected void applyStatusBarStyle() {
        setLightStatusBar(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_growth_plan_r2_new, container, false);
        // The tabs and pager must exist before onViewCreated, which calls onSkinChanged and so
        // updateTabStyles.
        initTabs(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.onSkinChanged();
        super.onViewCreated(view, savedInstanceState);
    }
}
