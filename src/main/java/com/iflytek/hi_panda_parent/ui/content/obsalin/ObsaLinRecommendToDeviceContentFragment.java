/*
 * Shows the same seven daily recommendation pages as the standalone activity, but inside a
 * fragment with its own scroll view and a top spacer sized for the status bar. bindViews builds
 * the tabs, the pager and the pull-to-refresh handler while the view is created, and onViewCreated
 * then applies skin styling. Pull-to-refresh hands a new RequestTask to the current page's
 * loadData, and reload only scrolls the content back to the top. Pages are nested fragments held
 * by the child fragment manager, so they follow this fragment's lifecycle.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseFragment;
import com.iflytek.hi_panda_parent.ui.home.DiscoveryFragment;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.view.CustomViewPager;
import com.iflytek.hi_panda_parent.ui.view.EnhancedImageView;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.Date;
import java.util.Objects;

public class ObsaLinRecommendToDeviceContentFragment extends BaseFragment implements DiscoveryFragment.Reloadable {

    private static final int DAYS_COUNT = 7;
    CustomViewPager viewPager;
    SwipeRefreshLayout refreshLayout;
    DefaultFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private NestedScrollView scrollView;
    TextView monthText;
    private TextView backToTodayText;

    /**
     * Takes no arguments; all setup happens in onCreateView.
     */
    public static ObsaLinRecommendToDeviceContentFragment newInstance() {
        return new ObsaLinRecommendToDeviceContentFragment();
    }

    /**
     * Shows the indicator image on the selected tab only; tabs with no custom view are skipped.
     */
    final void updateTabSelection() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            ImageView tabIndicator = tab.getCustomView().findViewById(R.IdRes.iv_item_selected);
            tabIndicator.setVisibility(i == tabLayout.getSelectedTabPosition() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void reload() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
    }

    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();
        // requireNonNull throws if this runs while the fragment has no view, so it depends on
        // being called from onViewCreated or later.
        SkinUtils.setBackgroundColor(Objects.requireNonNull(getView()).findViewById(R.IdRes.window_bg), "color_1");
        SkinUtils.setTextColor(monthText, "text_color_6");
        SkinUtils.textStyle(backToTodayText).setCornerBackground("color_5", R.DimenRes2.size_9)
                .setTextColor("text_color_1");
        SkinUtils.setRefreshColors(refreshLayout);
        updateTabSelection();
    }

    /**
     * Moves to the last page, offset 0, without animation and redraws the tab indicators; it
     * returns early if that page is already shown. It relies on all pages being attached, so the
     * child count equals the page count.
     */
    public void registerSkinReceiver() {
        if (viewPager.getCurrentItem() == viewPager.getChildCount() - 1) {
            return;
        }
        viewPager.setCurrentItem(viewPager.getChildCount() - 1, false);
        updateTabSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.LayoutRes2.fragment_toy_cloud_recommend_to_device_content, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Styling runs before super but after bindViews, so every view it touches already exists.
        onSkinReloaded();
        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews(View view) {
        EnhancedImageView blankView = view.findViewById(R.IdRes.iv_blank);
        ViewGroup.LayoutParams params = blankView.getLayoutParams();
        // Spacer height is size_115 plus the status bar height, e.g. 345 + 72 = 417 px when
        // size_115 is 345 px.
        params.height = getResources().getDimensionPixelSize(R.DimenRes2.size_115) + ScreenUtils.getStatusBarHeight();
        blankView.setLayoutParams(params);
        refreshLayout = view.findViewById(R.IdRes.srl_content);
        refreshLayout.setOnRefreshListener(() -> {
            if (viewPager != null) {
                // A fresh task per pull; the cast holds because only
                // ObsaLinRecommendToDeviceFragment pages are added.
                RequestTask task = new RequestTask();
                task.callbacks.add(new RecommendContentRefreshCallback(this, task));
                ((ObsaLinRecommendToDeviceFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).loadData(task);
            }
        });
        scrollView = view.findViewById(R.IdRes.nsv_content);
        monthText = view.findViewById(R.IdRes.tv_month);
        backToTodayText = view.findViewById(R.IdRes.tv_back_to_today);
        backToTodayText.setOnClickListener(v -> registerSkinReceiver());
        tabLayout = view.findViewById(R.IdRes.tab_layout);
        viewPager = view.findViewById(R.IdRes.view_pager);
        viewPager.setNestedScrollingEnabled(false);
        tabLayout.addOnTabSelectedListener(new RecommendContentTabSelectedListener(this));
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        // The child fragment manager ties the day pages to this fragment rather than to the
        // hosting activity.
        pagerAdapter = new DefaultFragmentPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < DAYS_COUNT; ++i) {
            // Offsets run from -6 for i = 0 to 0 for i = 6, matching the tab order.
            pagerAdapter.addFragment(ObsaLinRecommendToDeviceFragment.newInstance(i - DAYS_COUNT + 1));
        }
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(getContext()).inflate(R.LayoutRes2.tab_item_recommend, tabLayout, false);
            TextView weekDayText = tabView.findViewById(R.IdRes.tv_item_weekday);
            TextView dayText = tabView.findViewById(R.IdRes.tv_item_day);
            ImageView tabIndicator = tabView.findViewById(R.IdRes.iv_item_selected);
            SkinUtils.setTextColor(weekDayText, "text_color_6");
            SkinUtils.setTextColor(dayText, "text_color_6");
            SkinUtils.setBackgroundColor(tabIndicator, "color_2");
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Keeping count - 1 pages offscreen holds all seven alive, then the pager opens on the
        // last page, offset 0.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
    }

    void updateTabDate(Date date, int dayOfMonth) {
        // dayOfMonth is used as the page offset: -6 maps to tab 0 and 0 maps to tab 6; a value
        // outside that range gives a null tab.
        int index = dayOfMonth + pagerAdapter.getCount() - 1;
        View tabView = tabLayout.getTabAt(index).getCustomView();
        TextView weekDayText = tabView.findViewById(R.IdRes.tv_item_weekday);
        TextView dayText = tabView.findViewById(R.IdRes.tv_item_day);
        weekDayText.setText(DateUtil.formatWeekday(date));
        dayText.setText(DateUtil.format(date, "dd"));
        tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0, false);
    }

    /**
     * Sets the pager to an exact pixel height; before bindViews has set viewPager this does
     * nothing.
     */
    public void setPagerHeight(int height) {
        if (viewPager != null) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = height;
            viewPager.setLayoutParams(params);
        }
    }
}
