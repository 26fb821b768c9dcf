/*
 * Shows the plan items for one day, named by the date text in the launching intent.
 * loadPlanDetails binds a PendingTask to a new BaseApiRequest and asks the S01 controller for that
 * date's report. When the request finishes with retryCount 0, the list under "RESP_MAP_KEY_LIST"
 * goes to the adapter; otherwise a hint dialog is shown. Pull to refresh runs the same load again.
 */
package com.telbetia.sr.mobile.ui.s01;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.statistics.TitledStatus;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.PendingTask;

import java.util.List;

@SuppressLint("NotifyDataSetChanged")
public class S01HistoryPlanDetailActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private PlanDetailAdapter adapter;

    private void initViews() {
        // The extra is the MM月dd日 text built by the list screen; here it becomes the title prefix,
        // and below it becomes the request date.
        String dateText = getIntent().getStringExtra("INTENT_KEY_STRING");
        setToolbarTitle2(String.format("%s%s", dateText, getString(R.string.plan_detail)));

        refreshLayout = findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::loadPlanDetails);

        RecyclerView recyclerView = findViewById(R.id.rv_plan_items);
        adapter = new PlanDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    private void loadPlanDetails() {
        final BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // doWork may run for other request states, so the views are touched only once the
                // request has finished.
                if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // retryCount 0 is treated as success; any other value is passed on to the hint
                    // dialog.
                    if (request.retryCount == 0) {
                        List<TitledStatus> list = (List<TitledStatus>) request.extras.get("RESP_MAP_KEY_LIST");
                        adapter.setItems(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(S01HistoryPlanDetailActivity.this, request.retryCount);
                    }
                }
            }
        });
        // The controller receives the intent text with " 00:00:00" appended, so the format chosen
        // by the list screen decides what date string is sent.
        String dateText = getIntent().getStringExtra("INTENT_KEY_STRING") + " 00:00:00";
        AppManager.getInstance().getS01Controller().requestStudyPlanReportByDate(request, dateText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s01_history_plan_detail);
        initViews();
        // onSkinChanged uses refreshLayout and adapter, so it must run after initViews has created
        // them.
        onSkinChanged();
        loadPlanDetails();
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        ViewStyles.swipeRefreshBuilder(refreshLayout)
                .applyColorScheme();
        adapter.notifyDataSetChanged();
    }

    private static final class PlanDetailViewHolder extends S01PlanItemViewHolder {

        public PlanDetailViewHolder(@NonNull ViewGroup itemParent) {
            super(itemParent, R.layout.item_s01_history_plan_item);
        }
    }

    private static class PlanDetailAdapter extends RecyclerView.Adapter<PlanDetailViewHolder> {

        /**
         * Stays null until the first successful load; getItemCount reports that as zero rows.
         */
        private List<TitledStatus> items;

        @NonNull
        @Override
        public PlanDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PlanDetailViewHolder(parent);
        }

        private void setItems(List<TitledStatus> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(@NonNull PlanDetailViewHolder holder, int position) {
            holder.updateSkin();
            TitledStatus status = items.get(position);
            holder.nameText.setText(status.getTitle());
            holder.descriptionText.setText(status.getDesc());
            // isDone sets both the selected state of the state text and which label it shows.
            holder.stateText.setSelected(status.isDone());
            if (status.isDone()) {
                holder.stateText.setText(R.string.complete);
            } else {
                holder.stateText.setText(R.string.uncompleted);
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }
    }
}
