/*
 * Lists subjects for reading on two pages: this month's subjects and past ones. reloadData
 * requests both lists from the content controller for the current month, then showPages builds a
 * new pager adapter from the response. The tab strip is linked to the pager once in onCreate, and
 * it takes its tabs from whichever adapter is set later. reloadData is public so the page
 * fragments can trigger it on a pull. Each successful call replaces both pages, while a failure
 * shows a hint dialog and keeps the pages already shown.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.os.Bundle;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.Subject;
import com.telbetia.sr.mobile.databinding.ActivityGrowthPlanSubjectReadBinding;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.DefaultFragmentPagerAdapter;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;

import java.util.ArrayList;
import java.util.Date;

/**
 * Subject reading: one page with this month's subjects and one with the past ones, each a
 * GrowthPlanSubjectReadFragment. A pull on either page calls reloadData.
 */
public class GrowthPlanSubjectReadActivity extends BaseActivity {

    private ActivityGrowthPlanSubjectReadBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGrowthPlanSubjectReadBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setToolbarTitle2(getString(R.string.growth_plan));
        // Linked before any adapter exists. The tabs appear once showPages sets an adapter, titled
        // by its page titles.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        onSkinChanged();
        // Runs after styling, so the loading indicator and pages appear on an already-styled
        // screen.
        reloadData();
    }

    /**
     * Loads the subject reading lists of the current month and rebuilds both pages from them.
     */
    public void reloadData() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is in flight, the activity's loading view is shown; any
                // finished state hides it.
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    // A retryCount of zero is success. Either list may be missing from the extras,
                    // and showPages handles null.
                    if (request.retryCount == 0) {
                        @SuppressWarnings("unchecked")
                        ArrayList<Subject> current = (ArrayList<Subject>) request.extras.get("RESP_MAP_KEY_CURRENT_SUBJECT_READING_LIST");
                        @SuppressWarnings("unchecked")
                        ArrayList<Subject> past = (ArrayList<Subject>) request.extras.get("RESP_MAP_KEY_PAST_SUBJECT_READING_LIST");
                        showPages(current, past);
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSubjectReadActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The month is formatted as a four-digit year followed by a zero-padded two-digit month,
        // so month 3 ends in "03".
        AppManager.getInstance().getContentController().getSubjectReadList(request, DateUtils.format(new Date(), "yyyyMM"));
    }

    /**
     * A null list is replaced by an empty one, so each fragment always receives a list.
     */
    private void showPages(ArrayList<Subject> current, ArrayList<Subject> past) {
        // A new adapter on every load, so a reload rebuilds both pages instead of updating them.
        DefaultFragmentPagerAdapter adapter = new DefaultFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addTitledFragment(getString(R.string.current_week_course), GrowthPlanSubjectReadFragment.newInstance(
                GrowthPlanSubjectReadFragment.TYPE_DEFAULT, null, null, current == null ? new ArrayList<>() : current));
        adapter.addTitledFragment(getString(R.string.previous_update), GrowthPlanSubjectReadFragment.newInstance(
                GrowthPlanSubjectReadFragment.TYPE_SECOND, null, null, past == null ? new ArrayList<>() : past));
        // Setting the adapter also rebuilds the linked tabs from its two titles.
        binding.viewPager.setAdapter(adapter);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.viewBuilder(binding.container).setFillColor("color_4");
        // The two named colors style the tab texts.
        ViewStyles.setTabColors(binding.tabLayout, "text_color_tab_1", "text_color_tab_2");
    }
}
