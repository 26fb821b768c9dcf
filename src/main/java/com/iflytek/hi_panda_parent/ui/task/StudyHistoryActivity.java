/*
 * Shows study history in two swipeable pages, StudyHistoryFragment instances created with 0 and 1,
 * under a tab strip whose tabs use custom text views. Swiping moves the tab through the
 * page-change listener, and tapping a tab moves the page. Either way the selected tab is restyled
 * larger and bold.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

public class StudyHistoryActivity extends BaseActivity {

    ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    /**
     * Restyles every tab on each call, not only the changed pair. Tabs without a custom view are
     * skipped, and text sizes are applied in pixels from dimension resources.
     */
    final void updateTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.getCustomView() != null) {
                TextView tv = (TextView) tab.getCustomView().findViewById(R.id.tv_item_title);
                if (i == tabLayout.getSelectedTabPosition()) {//选中
                    SkinUtils.with(tv).textColor("text_color_3");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    tv.getPaint().setFakeBoldText(true);
                } else {
                    SkinUtils.with(tv).textColor("text_color_5");
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    tv.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    private void initView() {
        setToolbarTitleRes(R.string.study_history);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(getString(R.string.learning), StudyHistoryFragment.newInstance(0));
        pagerAdapter.addPage(getString(R.string.already_finished), StudyHistoryFragment.newInstance(1));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Adds one tab per page in adapter order, so a tab's index equals its page's index, which
        // onTabSelected relies on.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
            ((TextView) view.findViewById(R.id.tv_item_title)).setText(pagerAdapter.getPageTitle(i));
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Also fires when the page-change listener selects a tab after a swipe; setting
                // the current page again then leaves it unchanged.
                viewPager.setCurrentItem(tab.getPosition());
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_history);
        initView();
        // Must follow initView, because refreshStyle touches tabLayout and styles the tab that
        // starts out selected.
        refreshStyle();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        // The background and tab text colors come from skin keys, so running this again after a
        // skin change recolors them.
        SkinUtils.with(tabLayout).backgroundColor("color_2");
        updateTabStyles();
    }
}
