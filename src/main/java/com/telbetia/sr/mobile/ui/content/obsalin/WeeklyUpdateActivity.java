/*
 * Shows a weekly-update screen with one or two pager tabs, filled by up to two chained network
 * requests. onCreate wires the views, styles them and starts loadWeeklyUpdate. If the returned
 * week info carries a column id, loadTotalInfo fetches a second column before showPages builds the
 * pager; otherwise showPages runs at once with only the current-week page. Both requests report
 * through PendingTask callbacks that show and hide loading, and show a hint dialog when retryCount
 * is nonzero. The weeklyUpdateInfo and totalInfo fields hold the fetched data that showPages and
 * onItemSelected read later.
 */
package com.telbetia.sr.mobile.ui.content.obsalin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Column;
import com.telbetia.sr.mobile.controller.content.ColumnInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.content.ContentActions;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.BottomListDialog;
import com.telbetia.sr.mobile.ui.voice.VoiceManageActivity;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class WeeklyUpdateActivity extends BaseActivity implements BottomListDialog.ItemClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private DefaultFragmentPagerAdapter pagerAdapter;

    /**
     * Set by loadWeeklyUpdate; showPages closes the activity if it is still null.
     */
    private ColumnInfo weeklyUpdateInfo;
    /**
     * Set by loadTotalInfo or cleared by loadWeeklyUpdate; null means the pager gets a single page
     * and no tabs.
     */
    private Column totalInfo;

    private void initViews() {
        Intent startIntent = getIntent();
        // The intent title is shown first; showPages replaces it with the page's sub name when
        // only one page exists.
        setToolbarTitle2(startIntent.getStringExtra("INTENT_KEY_NAME"));

        // endTextView must be assigned here, before onCreate calls onSkinChanged, which styles it.
        endTextView = findViewById(R.id.tv_toolbar_end2);
        endTextView.setOnClickListener((v)-> onVoiceTrainClick(v));
        toolbarDivider.setVisibility(View.GONE);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void loadData() {
        loadWeeklyUpdate();
    }

    private void onVoiceTrainClick(View v){
        CommonUtils.reportDeviceHomeFunctionClick("voice_train");
        Intent voiceManage = new Intent(this, VoiceManageActivity.class);
        startActivity(voiceManage);
    }

    private void showPages() {
        // loadWeeklyUpdate calls showPages even when the response held no week info, and the
        // screen closes instead of showing an empty pager.
        if (weeklyUpdateInfo == null) {
            finish();
            return;
        }

        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addTitledFragment(weeklyUpdateInfo.getSubName(),
                WeeklyUpdateCurrentWeekFragment.newInstance(weeklyUpdateInfo));
        // With totalInfo the pager has two pages (index 0 current week, index 1 total) and visible
        // tabs; without it the tab strip is hidden and the toolbar shows the single page's sub
        // name.
        if(totalInfo!=null)
        {
            pagerAdapter.addTitledFragment(totalInfo.getColumnName(),
                    WeeklyUpdateTotalFragment.newInstance(totalInfo));
            tabLayout.setVisibility(View.VISIBLE);
        }else {
            tabLayout.setVisibility(View.GONE);
            setToolbarTitle2(weeklyUpdateInfo.getSubName());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 1 exists only when totalInfo was added, so totalInfo is non-null whenever
                // this report is built.
                if (viewPager.getCurrentItem() == 1)
                    CommonUtils.reportDeviceHomeFunctionClick("from_weekly_update_page_to_" + totalInfo.getColumnName());

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Tab labels come from the titles given to addTitledFragment.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void loadTotalInfo(String columnId)
    {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    // A retryCount of 0 is treated as success; any other value goes to the hint
                    // dialog.
                    if (apiRequest.retryCount == 0) {
                        ArrayList<Column> columnList = (ArrayList<Column>) apiRequest.extras.get("RESP_MAP_KEY_LIST");
                        // Only the first column in the returned list becomes the total page.
                        totalInfo = columnList.get(0);
                        showPages();
                    } else {
                        DialogUtil.showHintDialog(WeeklyUpdateActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });

        AppManager.getInstance().getContentController().getColumnInfoForCurrent(apiRequest, columnId);
    }

    @Override
    public void onItemSelected(int itemId, Parcelable parcelable) {
        Fragment currentFragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Item picks act only while the current-week page is selected; on the total page they are
        // ignored.
        if (currentFragment instanceof WeeklyUpdateCurrentWeekFragment) {
            if (weeklyUpdateInfo != null && weeklyUpdateInfo.getBaseInfoList() != null
                    && !weeklyUpdateInfo.getBaseInfoList().isEmpty()
                    && weeklyUpdateInfo.getBaseInfoList().get(0).getContentList() != null) {
                // The action resolves against the content list of the first week entry; the checks
                // above skip the call if any link in that chain is null or empty.
                ContentActions.handleListActionFromParcel(this, weeklyUpdateInfo.getBaseInfoList().get(0).getContentList(), itemId, parcelable);
            }
        }
    }
    public void loadWeeklyUpdate() {
        final BaseApiRequest apiRequest = new BaseApiRequest();
        apiRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (apiRequest.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (apiRequest.isFinished()) {
                    hideLoading();

                    if (apiRequest.retryCount == 0) {
                        weeklyUpdateInfo = (ColumnInfo) apiRequest.extras.get("RESP_MAP_KEY_WEEKLY_UPDATE_INFO");
                        if (weeklyUpdateInfo == null) {
                            showPages();
                            return;
                        }
                        // Filtering runs before the column-id check, so both pager branches
                        // receive the filtered info.
                        weeklyUpdateInfo.filterRecent();
                        // An empty column id means there is no total column to fetch, so the pager
                        // is built now with one page; otherwise showPages waits for loadTotalInfo.
                        if(TextUtils.isEmpty(weeklyUpdateInfo.getColumnId()))
                        {
                            totalInfo = null;
                            showPages();

                        }else{
                            loadTotalInfo(weeklyUpdateInfo.getColumnId());
                        }
                    } else {
                        DialogUtil.showHintDialog(WeeklyUpdateActivity.this, apiRequest.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getContentController().getWeekInfo(apiRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_weekly_update);
        initViews();
        loadData();
        // Runs after initViews so tabLayout and endTextView already exist when styled.
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.setSimpleBackground(toolbarView, null);
        ViewStyles.tabBuilder(tabLayout)
                .setTabTextColors("text_color_3", "text_color_2")
                .setIndicatorColor("color_2");
        ViewStyles.textBuilder(endTextView)
                .setTextColorByName("text_color_7")
                .setGradientByName("color_6", "color_7", R.dimen.size_12).apply();
    }
}
