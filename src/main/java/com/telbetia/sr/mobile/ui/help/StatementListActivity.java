/*
 * Lists the statements of one help category as rounded-corner rows, each showing a two-digit index
 * and a name, and opens StatementDetailActivity for a tapped row with that HelpStatementInfo under
 * INTENT_KEY_STATEMENT_INFO. The category comes from the INTENT_KEY_HELP_TYPE_INFO extra,
 * defaulting to an empty HelpTypeInfo, and its id drives the initial request and swipe refreshes.
 * A successful response replaces the statements list, which is sorted before the adapter redraws,
 * and a failure reports the task's retryCount through showError.
 */
package com.telbetia.sr.mobile.ui.help;

import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.help.HelpStatementInfo;
import com.telbetia.sr.mobile.controller.help.HelpTypeInfo;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.RequestTask;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatementListActivity extends BaseActivity {

    // UI references
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Kept so onSkinChanged can remove the previous divider before adding a new one.
     */
    private RecyclerViewListDecoration itemDecoration;
    private StatementAdapter adapter;

    private HelpTypeInfo helpType;
    /**
     * Starts empty, so the adapter shows no rows until the first response arrives.
     */
    private List<HelpStatementInfo> statements = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statement_list);

        helpType = (HelpTypeInfo) getIntent().getSerializableExtra("INTENT_KEY_HELP_TYPE_INFO");
        // Falls back to an empty HelpTypeInfo so getId can be called even when the extra is
        // absent.
        if (helpType == null) {
            helpType = new HelpTypeInfo();
        }

        initViews();
        onSkinChanged();
        requestStatements(true, helpType.getId());

    }

    /**
     * Initial all the views in this page.
     */
    private void initViews() {

        // Init statement list
        recyclerView = (RecyclerView) findViewById(R.id.StatementListRecyclerView);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // setHasFixedSize tells the RecyclerView its own size does not depend on its content,
            // and nested scrolling is off so the list does not dispatch nested scroll events to
            // its parent.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setFocusableInTouchMode(false);
            adapter = new StatementAdapter();
            recyclerView.setAdapter(adapter);
        }

        // Init swipe view
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.BaseSwipeView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads the same category without the loading dialog.
                requestStatements(false, helpType.getId());
            }
        });

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        setToolbarTitleRes(R.string.StatementListTitle);
        ViewStyles.setSolidBackground(findViewById(R.id.StatementListMainFrameLayout),"color_bg_2");
        ViewStyles.refreshSwipeColors(refreshLayout);

        // Init divider
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizes((int) getResources().getDimension(R.dimen.BaseSpanHeight))
                .setColorKey("color_cell_1")
                .build();
        recyclerView.addItemDecoration(itemDecoration);

    }

    /**
     * Refresh statement list
     */
    private void refreshStatementList() {
        // Sorts in place by HelpStatementInfo's natural ordering before the full redraw.
        Collections.sort(statements);
        adapter.notifyDataSetChanged();
    }

    /**
     * Request statement list
     */
    private void requestStatements(final boolean showProgress, String helpTypeId) {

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
                        // retryCount 0 marks success; the response list replaces the field as a
                        // whole.
                        if (task.retryCount == 0) {

                            // Update statement list
                            statements = (List<HelpStatementInfo>)task.extras.get("RESP_MAP_KEY_HELP_STATEMENT_LIST");
                            refreshStatementList();

                        } else {
                            showError(task.retryCount);
                        }
                    }
                }
            }
        });
        AppManager.getInstance().getHelpController().requestHelpStatementList(task, helpTypeId);

    }

    /**
     * Extension adapter for statements
     *
     */
    private class StatementAdapter extends RecyclerView.Adapter<StatementAdapter.StatementViewHolder>{

        @Override
        public StatementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatementViewHolder(LayoutInflater.from(parent.getContext())
                                                .inflate(R.layout.cell_basic_2, parent, false));
        }

        @Override
        public void onBindViewHolder(StatementViewHolder holder, int position) {

            // With three rows, position 0 rounds its top corners, position 2 its bottom corners
            // and position 1 none; a single row is both topmost and bottommost and gets all four.
            boolean isTopmost = (position == 0);
            boolean isBottommost = (position == (statements.size() - 1));
            // The four flags set the corners in the order top-left, top-right, bottom-right,
            // bottom-left; the top pair follows isTopmost and the bottom pair follows isBottommost.
            // The row has one fill colour, so it is given for both selection states.
            ViewStyles.setCornerSelectorBackground(holder.itemView, "color_cell_1", "color_cell_1",
                    "radius_pop_view_1",
                    isTopmost, isTopmost, isBottommost, isBottommost);

            // Styles are reapplied on every bind so recycled rows follow the current skin.
            ViewStyles.setTextColorAndSize(holder.indexView,
                    "text_size_cell_1",
                    "text_color_cell_6");
            ViewStyles.setTextColorAndSize(holder.titleView,
                    "text_size_cell_1",
                    "text_color_cell_1");

            final HelpStatementInfo statement = statements.get(position);
            if (statement != null) {
                // Pads to at least two digits, so index 7 shows as 07.
                holder.indexView.setText(String.format("%02d", statement.getIndex()));
                holder.titleView.setText(statement.getName());

                // A fresh listener on each bind makes a recycled row open the statement now bound
                // to it.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StatementListActivity.this, StatementDetailActivity.class);
                        intent.putExtra("INTENT_KEY_STATEMENT_INFO", statement);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Reads the field at call time, so a list replaced by a response is counted after the
            // next notify.
            return statements.size();
        }

        /**
         * Looks up the two label views of cell_basic_2 once per row, so binding only sets text and
         * styles.
         */
        protected class StatementViewHolder extends RecyclerView.ViewHolder {

            TextView indexView;
            TextView titleView;

            public StatementViewHolder(View itemView) {
                super(itemView);

                indexView = (TextView) itemView.findViewById(R.id.GridRegionDetailName);
                titleView = (TextView) itemView.findViewById(R.id.HospitalName);
            }
        }
    }
}
