/*
 * Builds the study history screen: a ViewPager with two GrowthPlanStudyHistoryFragment pages and a
 * tab strip of custom text tabs. Swipes reach the tabs through a TabLayoutOnPageChangeListener,
 * and tab taps reach the pager through an OnTabSelectedListener that also restyles the tabs.
 * onCreate must set the content view before setupTabs looks up the views, and setupTabs must run
 * before onSkinChanged uses tabLayout.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.ViewStyles;

/**
 * Growth plan task history: two GrowthPlanStudyHistoryFragment pages, "learning" and "already
 * finished", under the same tab strip as the task study history.
 */
public class GrowthPlanStudyHistoryActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;

    /**
     * Wires the pager and tabs by hand instead of with setupWithViewPager, so every tab can carry
     * its own text view.
     */
    private void setupTabs() {
        setToolbarTitleRes(R.string.study_history);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());

        // The order of addition fixes the page indexes: 0 is "learning" and 1 is "already
        // finished".
        pagerAdapter.addTitledFragment(getString(R.string.learning), GrowthPlanStudyHistoryFragment.newInstance(GrowthPlanStudyHistoryFragment.TYPE_NORMAL));
        pagerAdapter.addTitledFragment(getString(R.string.already_finished), GrowthPlanStudyHistoryFragment.newInstance(GrowthPlanStudyHistoryFragment.TYPE_COMPLETE));

        viewPager.setAdapter(pagerAdapter);
        // A swipe selects the matching tab.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Adds one tab per page, titled from the adapter, so tab i always matches page i.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Inflated without attaching to the parent, because the tab takes ownership of the
            // view through setCustomView.
            View view = LayoutInflater.from(this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
            TextView textView = (TextView) view.findViewById(R.id.tv_item_title);
            textView.setText(pagerAdapter.getPageTitle(i));
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }

        // Added after the tabs exist. The first addTab already selected tab 0 without a listener,
        // so the initial styling comes from onSkinChanged instead.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The false argument jumps straight to the page instead of scrolling smoothly.
                // Styles are then rebuilt for the new selection.
                viewPager.setCurrentItem(tab.getPosition(), false);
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

    /**
     * Restyles every custom tab. The selected one gets color 3, the 18 size and fake bold; the
     * others get color 5, the 14 size and normal weight.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Skips any tab without a custom view, because the title lookup below would fail on
            // it.
            if (tab != null && tab.getCustomView() != null) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_item_title);
                if (i == tabLayout.getSelectedTabPosition()) {
                    ViewStyles.textBuilder(textView).setTextColorByName("text_color_3");
                    // getDimensionPixelSize already converts to pixels, so the size is set in PX
                    // units to avoid scaling it twice.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                    // Fake bold is drawn by the Paint, so no bold typeface is needed.
                    textView.getPaint().setFakeBoldText(true);
                }
                else {
                    ViewStyles.textBuilder(textView).setTextColorByName("text_color_5");
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                    textView.getPaint().setFakeBoldText(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_history);
        // Needs the views from setContentView, and must run before onSkinChanged, which reads
        // tabLayout.
        setupTabs();

        // style
        onSkinChanged();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewGroupBuilder(tabLayout).setFillColor("color_2");
        // Tab colors come from the skin, so the tabs are restyled on every skin change.
        updateTabStyles();
    }
}
