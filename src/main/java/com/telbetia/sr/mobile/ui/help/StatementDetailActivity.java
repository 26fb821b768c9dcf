/*
 * Shows the detail entries of one statement. The statement comes in as a serialized extra: its
 * name becomes the toolbar title and its id drives both the initial request and swipe refreshes.
 * On success the response object replaces statementInfo and its detail list is handed to
 * StatementDetailAdapter; on failure showError receives the task's retryCount.
 */
package com.telbetia.sr.mobile.ui.help;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.help.HelpStatementInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;

public class StatementDetailActivity extends BaseActivity {

    // UI references
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private StatementDetailAdapter adapter;

    /**
     * The empty object is overwritten in onCreate by the extra and later by each successful
     * response; the refresh listener reads the id from whichever is current.
     */
    private HelpStatementInfo statementInfo = new HelpStatementInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_detail);

        // The caller must supply this extra, because getId and getName are called on the result
        // right away.
        statementInfo = (HelpStatementInfo) getIntent().getSerializableExtra("INTENT_KEY_STATEMENT_INFO");

        initViews();
        onSkinChanged();
        requestStatementDetail(statementInfo.getId(), true);

    }

    /**
     * Initial all the views in this page.
     */
    private void initViews() {

        // Init swipe view
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.BaseSwipeView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe re-requests the same statement id without the loading dialog.
                requestStatementDetail(statementInfo.getId(), false);
            }
        });

        // Init detail recycler view
        recyclerView = (RecyclerView) findViewById(R.id.StatementListRecyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            adapter = new StatementDetailAdapter(this);
            recyclerView.setAdapter(adapter);
        }

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // The title is set only here, from the statementInfo held when the skin is applied.
        setToolbarTitle2(statementInfo.getName());
        ViewStyles.setSolidBackground(findViewById(R.id.StatementDetailMainFrameLayout),"color_bg_2");
        ViewStyles.refreshSwipeColors(refreshLayout);
    }

    /**
     * Refresh detail list
     */
    private void refreshDetailList() {
        // Passes the detail list of the current statementInfo, so it must run after the field has
        // been reassigned.
        adapter.setDetailList(statementInfo.getStatementDetailInfoList(), false);
    }

    /**
     * Request statement detail
     */
    private void requestStatementDetail(final String statementId, final boolean showProgress) {

        final RequestTask task = new RequestTask();
        task.listeners.add(new OurUtility.OurRequestManager.StateListener() {
            @Override
            public void onStateChanged() {
                if (task.state == OurRequest.ResRequestState.Getting) {
                    // Display progress
                    if (showProgress) {
                        showLoading(R.string.BaseLoadingMessage);
                    }
                } else {
                    if (task.isFinished()) {
                        hideLoading();
                        refreshLayout.setRefreshing(false);
                        // retryCount 0 marks success; the whole statement object from the response
                        // replaces the field, not just its detail list.
                        if (task.retryCount == 0) {

                            // Update statement info
                            statementInfo = (HelpStatementInfo)task.extras.get("RESP_MAP_KEY_HELP_STATEMENT_DETAIL");
                            refreshDetailList();

                        } else {
                            showError(task.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getHelpController().requestHelpStatementDetail(task, statementId);

    }

}
