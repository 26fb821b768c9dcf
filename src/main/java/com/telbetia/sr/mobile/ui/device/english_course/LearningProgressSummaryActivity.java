/*
 * Shows a learner's progress for one level as a row of tabs, one per course book, each page being
 * a LearningProgressSummaryFragment. onCreate reads the level and an optional book id from the
 * intent, builds the views, applies skin colours and then calls loadSummaries. The request
 * callback stores the returned book list and calls populateTabs, which fills the pager adapter,
 * builds custom tab views and moves to the requested book. updateTabStyles restyles the tabs
 * whenever the selection or the skin changes. A page listener and a tab listener keep the tab
 * strip and the pager in step in both directions.
 */
package com.telbetia.sr.mobile.ui.device.english_course;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.device.english_course.CourseBook;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

/**
 * 学习进度摘要页面
 */
public class LearningProgressSummaryActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /** 分隔线 */
    private ImageView dividerImage;


    /**
     * Created once in initViews; populateTabs only appends to it, so each fragment sits at the
     * same index as its tab.
     */
    private DefaultFragmentPagerAdapter pagerAdapter;

    /** 当前等级 */
    private int level;

    /** 课本id */
    private int bookId;

    /**
     * Replaced by the list from the finished request; it may become null if the response has no
     * entry under the list key, which populateTabs tolerates.
     */
    ArrayList<CourseBook> summaries = new ArrayList<>();

    /**
     * Maps a level code to a toolbar title: codes 1 to 6 format a "level N" label, 10001 to 10003
     * format the letter, phonetic and word card names, and any other code gives an empty string,
     * which initViews replaces with the default course title.
     */
    private String getLevelTitle(int level) {
        switch (level) {
            case 1:
                return getString(R.string.lerning_progress_level_x, "level 1");
            case 2:
                return getString(R.string.lerning_progress_level_x, "level 2");
            case 3:
                return getString(R.string.lerning_progress_level_x, "level 3");
            case 4:
                return getString(R.string.lerning_progress_level_x, "level 4");
            case 5:
                return getString(R.string.lerning_progress_level_x, "level 5");
            case 6:
                return getString(R.string.lerning_progress_level_x, "level 6");
            default:
                switch (level) {
                    case 10001:
                        return getString(R.string.lerning_progress_level_x, getString(R.string.letter_card));
                    case 10002:
                        return getString(R.string.lerning_progress_level_x, getString(R.string.phonetic_card));
                    case 10003:
                        return getString(R.string.lerning_progress_level_x, getString(R.string.word_card));
                    default:
                        return "";
                }
        }
    }

    private void initViews() {
        String title = getLevelTitle(level);
        setToolbarTitle2(TextUtils.isEmpty(title) ? getString(R.string.egg_english) : title);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        dividerImage = findViewById(R.id.iv_divider);
        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Swipes on the pager update the selected tab; the tab listener below does the reverse,
        // moving the pager without animation and then restyling.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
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
     * Scrolls by a full screen width so the last tab comes fully into view; the scroll stops at
     * the strip's own end.
     */
    private void scrollTabsToEnd() {
        tabLayout.scrollBy(CommonUtils.getScreenWidth(), 0);
    }

    private void populateTabs() {
        if (tabLayout == null) {
            return;
        }
        if (summaries == null || summaries.isEmpty()) {
            return;
        }
        // Each book gets one fragment, titled with the book's title name, in the order the
        // response lists them.
        for (CourseBook summary : summaries) {
            pagerAdapter.addTitledFragment(summary.getTitleName(), LearningProgressSummaryFragment.newInstance(level, summary));
        }
        pagerAdapter.notifyDataSetChanged();
        // Keeps every page alive so switching tabs never recreates a fragment and its grid.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // A single book with no title name needs no tabs, so the strip and its divider are hidden
        // and the one page fills the screen.
        if (summaries.size() == 1 && TextUtils.isEmpty(summaries.get(0).getTitleName())) {
            tabLayout.setVisibility(View.GONE);
            dividerImage.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            dividerImage.setVisibility(View.VISIBLE);
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                TabLayout.Tab tab = tabLayout.newTab();
                // Each tab uses a custom text view so updateTabStyles can change its size, colour
                // and weight directly.
                View customView = LayoutInflater.from(this).inflate(R.layout.tab_item_simple_text, tabLayout, false);
                ((TextView)customView.findViewById(R.id.tv_item_title)).setText(pagerAdapter.getPageTitle(i));
                tab.setCustomView(customView);
                tabLayout.addTab(tab);
            }
            updateTabStyles();
        }

        // Opens on the book passed in the intent: with book ids 7, 9 and 12 and bookId 12, the
        // loop finds position 2 and the pager scrolls there. If the id matches the first book or
        // none, position stays 0 and the first page is kept. If an id appears twice, the last
        // match wins.
        if (bookId != -1) {
            int position = 0;
            for (int i = 0; i < summaries.size(); i++) {
                if (bookId == summaries.get(i).getBookId()) {
                    position = i;
                }
            }
            if (position != 0) {
                viewPager.setCurrentItem(position, true);
            }
        }
    }

    /**
     * Starts the progress request for the level. The PendingTask runs as the request's state
     * changes: it shows the loading indicator while the request is in progress and, once finished,
     * hides it and builds the tabs.
     */
    private void loadSummaries(int level) {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    hideLoading();
                    //noinspection unchecked
                    summaries = (ArrayList<CourseBook>) growthPlanRequest.extras.get("RESP_MAP_KEY_LIST");
                    populateTabs();
                    // A non-zero retry count is passed to a hint dialog after the tabs are built.
                    if (growthPlanRequest.retryCount != 0) {
                        DialogUtil.showHintDialog(LearningProgressSummaryActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceStateController().getBookDialogueProgress(growthPlanRequest, level);
    }

    /**
     * The selected tab gets the larger size, bold text and "text_color_2"; the others get the
     * smaller size, regular weight and "text_color_5". When onSkinChanged calls this before any
     * data arrives, there are no tabs, so the loop does nothing. Tabs without a custom view are
     * skipped.
     */
    private void updateTabStyles() {
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null || tab.getCustomView() == null) {
                continue;
            }
            TextView tabText =  tab.getCustomView().findViewById(R.id.tv_item_title);
            if (i == tabLayout.getSelectedTabPosition()) {
                ViewStyles.textBuilder(tabText).setTextColorByName("text_color_2");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_18));
                tabText.getPaint().setFakeBoldText(true);
                // When the last of two or more tabs is selected, the scroll is posted, so it runs
                // after this restyling call returns rather than inside it.
                if (i > 0 && i == tabLayout.getTabCount() - 1) {
                    new Handler().post(() -> scrollTabsToEnd());
                }
            } else {
                ViewStyles.textBuilder(tabText).setTextColorByName("text_color_5");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                tabText.getPaint().setFakeBoldText(false);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_progress_summary);
        // Both extras default to -1. A missing level closes the screen; a missing book id only
        // leaves the first page selected.
        level = getIntent().getIntExtra("INTENT_KEY_LEVEL", -1);
        bookId =  getIntent().getIntExtra("INTENT_KEY_BOOK_ID", -1);
        if (level == -1) {
            finish();
            return;
        }
        // initViews must run before onSkinChanged, which styles the divider and the tabs that
        // initViews looks up.
        initViews();
        onSkinChanged();

        loadSummaries(level);
    }

    /**
     * Reapplies theme colours to the divider and the tabs; it is also called once from onCreate.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.imageBuilder(dividerImage).setFillColor("color_10");
        updateTabStyles();
    }
}
