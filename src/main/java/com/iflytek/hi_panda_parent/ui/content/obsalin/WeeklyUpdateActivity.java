/*
 * Shows the weekly-update screen: on creation it styles the toolbar and tabs, then sends a
 * weekly-update request whose result goes to a WeeklyUpdateCallback bound to this activity.
 * showPages later turns the updateInfo and totalUpdate fields into pager pages. It builds a
 * current-week page and, only when totalUpdate is present, a second page with visible tabs. Items
 * picked from a BottomListDialog are routed to ContentNavigator, but only while the current-week
 * page is showing and its first weekly update has singles.
 */
package com.iflytek.hi_panda_parent.ui.content.obsalin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.model.content.ColumnInfo;
import com.iflytek.hi_panda_parent.model.content.WeeklyUpdate;
import com.iflytek.hi_panda_parent.model.content.WeeklyUpdateColumn;
import com.iflytek.hi_panda_parent.ui.base.BaseActivity;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.shared.DefaultFragmentPagerAdapter;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.BottomListDialog;
import com.iflytek.hi_panda_parent.ui.voice.VoiceManageActivity;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

/**
 功能描述：子页面-本周更新
 **/
public class WeeklyUpdateActivity extends BaseActivity implements BottomListDialog.OnItemSelectedListener {

    /**
     * These fields are package-visible and have no setter here; showPages reads them, so they must
     * be filled before it runs.
     */
    WeeklyUpdateColumn updateInfo;
    ColumnInfo totalUpdate;
    private TabLayout tabLayout;
    ViewPager viewPager;
    private DefaultFragmentPagerAdapter pagerAdapter;

    /**
     * Takes the toolbar title from the INTENT_KEY_NAME extra. tabLayout and viewPager must be
     * bound here because showPages and onItemSelected use them without null checks.
     */
    private void initViews() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("INTENT_KEY_NAME");
        setToolbarTitle2(title);
        toolbarEndButton = findViewById(R.id.tv_toolbar_end2);
        toolbarEndButton.setOnClickListener(v -> {
            ScreenUtils.trackEvent("voice_train");
            startActivity(new Intent(this, VoiceManageActivity.class));
        });
        toolbarDivider.setVisibility(View.GONE);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void loadData() {
        // Delegates to dismissAllDialogs, which is the method that actually sends the
        // weekly-update request.
        dismissAllDialogs();
    }

    /**
     * With no updateInfo there is nothing to show, so the activity closes. Otherwise a fresh
     * adapter is built on each call: the current-week page always comes first, and the total page
     * is added second only when totalUpdate exists.
     */
    final void showPages() {
        if (updateInfo == null) {
            finish();
            return;
        }
        pagerAdapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addPage(updateInfo.getTitle(), WeeklyUpdateCurrentWeekFragment.newInstance(updateInfo));
        // Tabs are only useful with two pages. With a single page the strip is hidden and the
        // toolbar switches to the current-week title instead of the intent title.
        if (totalUpdate != null) {
            pagerAdapter.addPage(totalUpdate.getName(), WeeklyUpdateTotalFragment.newInstance(totalUpdate));
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            setToolbarTitle2(updateInfo.getTitle());
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
        // Runs after setAdapter because setupWithViewPager builds its tabs from the pager's
        // adapter and the titles passed to addPage.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * 请求网络数据，根据周期ID查询更新详情
     */
    private void requestWeekDetail(String row) {
        // Requests details for a single week id, wrapped in a one-element array, and delivers the
        // answer to WeekDetailCallback.
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new WeekDetailCallback(this, requestTask));
        AppContext.getInstance().getRequestManager().requestWeekDetails(requestTask, new String[]{row});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obsalin_weekly_update);
        // Views are bound before the request is sent and before refreshStyle, because both of them
        // use tabLayout and toolbarEndButton.
        initViews();
        loadData();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        SkinUtils.applyBackgroundColor(toolbarLayout, null);

        ((SkinUtils.Builder) SkinUtils.startBuilder(tabLayout).textColors("text_color_3", "text_color_2").background("color_2")).apply();

        ((SkinUtils.Builder) SkinUtils.startBuilder(toolbarEndButton)
                .textColor("text_color_7")
                .border("color_6", "color_7", R.dimen.size_12))
                .apply();
    }

    /**
     * 请求本周更新数据
     */
    public void dismissAllDialogs() {
        // Each call creates a new RequestTask with its own WeeklyUpdateCallback, so a repeated
        // call sends a second request rather than reusing the first.
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new WeeklyUpdateCallback(this, requestTask));
        AppContext.getInstance().getRequestManager().requestWeeklyUpdates(requestTask);
    }

    @Override
    public void onItemSelected(int position, Parcelable item) {
        // The page is found through the adapter at the pager's current index. Only the
        // current-week fragment reacts; a selection made on the total page is ignored.
        Fragment currPage = (Fragment) pagerAdapter.getItem(viewPager.getCurrentItem());
        if (currPage instanceof WeeklyUpdateCurrentWeekFragment) {
            // Every missing piece (no column, no update list, an empty list, or no singles in the
            // first update) ends the handler quietly. Without these checks the get(0) calls below
            // would fail.
            if (updateInfo == null || updateInfo.getWeeklyUpdates() == null || updateInfo.getWeeklyUpdates().isEmpty()) {
                return;
            }
            if (((WeeklyUpdate) updateInfo.getWeeklyUpdates().get(0)).getSingles() == null) {
                return;
            }
            //本周更新的音频点播
            ContentNavigator.openItem(this, ((WeeklyUpdate) updateInfo.getWeeklyUpdates().get(0)).getSingles(), position, item);
        }
    }
}
