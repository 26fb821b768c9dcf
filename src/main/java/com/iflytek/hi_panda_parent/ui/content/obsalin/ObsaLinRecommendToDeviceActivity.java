/*
 * Shows seven daily recommendation pages in a ViewPager with a matching custom tab for each,
 * opening on the last page, whose day offset is 0. Each page is an
 * ObsaLinRecommendToDeviceFragment built with an offset from -6 to 0. Pull-to-refresh hands a new
 * RequestTask to the current page's loadData, and updateTabDate fills a tab's weekday and day text
 * from an offset. Selection is drawn with each tab's own indicator image, so updateTabSelection
 * has to run after any change of page made in code.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.view.CustomViewPager;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.Date;

public class ObsaLinRecommendToDeviceActivity extends BaseActivity {

    /**
     * Number of day pages and tabs; page offsets run from 1 - DAYS_COUNT up to 0.
     */
    private static final int DAYS_COUNT = 7;
    CustomViewPager viewPager;
    SwipeRefreshLayout refreshLayout;
    DefaultFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    TextView monthText;
    private TextView backToTodayText;

    /**
     * Shows the indicator image on the selected tab only and hides it on the rest; tabs with no
     * custom view are skipped.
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

    private void initView() {
        setToolbarTitleRes(R.StringRes2.daily_recommend);
        refreshLayout = findViewById(R.IdRes.srl_content);
        refreshLayout.setOnRefreshListener(() -> {
            // The cast holds because every page added to pagerAdapter is an
            // ObsaLinRecommendToDeviceFragment.
            if (viewPager != null) {
                RequestTask task = new RequestTask();
                task.callbacks.add(new RecommendRefreshCallback(this, task));
                ((ObsaLinRecommendToDeviceFragment) pagerAdapter.getItem(viewPager.getCurrentItem())).loadData(task);
            }
        });
        monthText = findViewById(R.IdRes.tv_month);
        backToTodayText = findViewById(R.IdRes.tv_back_to_today);
        backToTodayText.setOnClickListener(v -> {
            // The offscreen limit of count - 1 keeps all seven pages attached, so the last child
            // index is the offset-0 page; if it is already shown, nothing happens.
            if (viewPager.getCurrentItem() == viewPager.getChildCount() - 1) {
                return;
            }
            viewPager.setCurrentItem(viewPager.getChildCount() - 1, false);
            updateTabSelection();
        });
        tabLayout = findViewById(R.IdRes.tab_layout);
        viewPager = findViewById(R.IdRes.view_pager);
        viewPager.setNestedScrollingEnabled(false);
        tabLayout.addOnTabSelectedListener(new RecommendTabSelectedListener(this));
        // The built-in indicator is hidden because each tab carries its own indicator image.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < DAYS_COUNT; ++i) {
            // i = 0 gives offset -6, i = 6 gives offset 0, so the offsets rise with the page
            // index.
            pagerAdapter.addFragment(ObsaLinRecommendToDeviceFragment.newInstance(i - DAYS_COUNT + 1));
        }
        for (int i = 0; i < pagerAdapter.getCount(); ++i) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(this).inflate(R.LayoutRes2.tab_item_recommend, tabLayout, false);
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
        // Keeps the selected tab in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit of count - 1 (six here) keeps every day page alive, so none reloads when swiped
        // back into view.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        viewPager.setCurrentItem(pagerAdapter.getCount() - 1, false);
    }

    /**
     * Sets the pager to an exact pixel height; before initView has set viewPager this does
     * nothing.
     */
    public void setPagerHeight(int height) {
        if (viewPager != null) {
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = height;
            viewPager.setLayoutParams(params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.LayoutRes2.activity_toy_cloud_device_daily_recommend);
        initView();
        // initView runs first because refreshStyle styles monthText, backToTodayText,
        // refreshLayout and the tabs it creates.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.setBackgroundColor(findViewById(R.IdRes.window_bg), "color_1");
        SkinUtils.setTextColor(monthText, "text_color_6");
        SkinUtils.textStyle(backToTodayText).setCornerBackground("color_5", R.DimenRes2.size_9)
                .setTextColor("text_color_1");
        SkinUtils.setRefreshColors(refreshLayout);
        updateTabSelection();
    }

    /**
     * dayOfMonth is used as the page offset: -6 maps to index -6 + 7 - 1 = 0, and 0 maps to index
     * 6; a value outside -6..0 gives a null tab.
     */
    protected void updateTabDate(Date date, int dayOfMonth) {
        int index = dayOfMonth + pagerAdapter.getCount() - 1;
        View tabView = tabLayout.getTabAt(index).getCustomView();
        TextView weekDayText = tabView.findViewById(R.IdRes.tv_item_weekday);
        TextView dayText = tabView.findViewById(R.IdRes.tv_item_day);
        weekDayText.setText(DateUtil.formatWeekday(date));
        dayText.setText(DateUtil.format(date, "dd"));
        // Scrolls the strip back to the selected tab with no offset.
        tabLayout.setScrollPosition(tabLayout.getSelectedTabPosition(), 0, false);
    }
}
