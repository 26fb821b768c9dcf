/*
 * Shows a pulled-to-refresh list of subject read reports and opens a book read report for the row
 * the user taps. Each load builds a new GrowthPlanRequest and binds a PendingTask to this activity
 * before the controller starts the fetch. The task's doWork reads the request state to show or
 * hide the loading indicators. When the request finishes, doWork either hands the returned list to
 * the adapter or shows a hint dialog. The adapter cycles three background drawables, loads icons
 * with Glide, and starts GrowthPlanBookReadReportActivity with the task id when a row is clicked.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;

public class GrowthPlanSubjectReadReportListActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView reportsRecyclerView;
    private SubjectReadReportAdapter adapter;
    /**
     * Replaced by the list from each successful load; the adapter is given this same reference
     * rather than a copy.
     */
    private ArrayList<GrowthPlanTask> reports = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_growth_plan_subject_read_report_list);

        initViews();
        // Must run after initViews, because it recolors swipeRefreshLayout, which is still null
        // before findViewById assigns it.
        onSkinChanged();
        loadReports();
    }

    private void initViews(){
        setToolbarTitleRes(R.string.subject_read_report);
        GrowthPlanSubjectReadReportListActivity activity = this;
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Each pull runs a full new load with a fresh request; nothing from the previous request
        // is reused.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            activity.loadReports();
        });

        reportsRecyclerView = findViewById(R.id.rv_reports);
        reportsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubjectReadReportAdapter();
        reportsRecyclerView.setAdapter(adapter);
    }

    /**
     * Binds the callback first and only then asks the controller to fetch, so doWork is already
     * attached when the request changes state; doWork decides what to do from the request's state
     * alone.
     */
    private void loadReports() {
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is in Getting, both the pull spinner and the activity's
                // loading view are shown; both are cleared once isFinished is true.
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    swipeRefreshLayout.setRefreshing(true);
                    showLoading();
                }

                if (growthPlanRequest.isFinished()) {
                    hideLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    // A retryCount of 0 is treated as success; any other value, for example 2,
                    // skips the list update and is passed to showHintDialog instead.
                    if (growthPlanRequest.retryCount == 0) {
                        // Unchecked cast of the extras entry; if the key is absent, reports
                        // becomes null and getItemCount then reports zero rows.
                        reports = (ArrayList<GrowthPlanTask>) growthPlanRequest.extras.get("RESP_MAP_KEY_LIST");
                        adapter.setReports(reports);
                        adapter.notifyDataSetChanged();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanSubjectReadReportListActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        // Starts the fetch; from here on the request is reported back only through the PendingTask
        // bound above.
        AppManager.getInstance().getGrowthPlanController().getTaskPicturebookList(growthPlanRequest);
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Reapplies the refresh spinner colors whenever the skin changes, not only once at
        // creation.
        ViewStyles.refreshSwipeColors(swipeRefreshLayout);
    }

    /**
     * Static nested adapter, so it holds no reference to the activity; clicks reach a Context
     * through the clicked view instead.
     */
    private static class SubjectReadReportAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private ArrayList<GrowthPlanTask> reports;

        /**
         * Three background drawable names chosen by position modulo 3, so rows repeat the pattern
         * every three items.
         */
        private ArrayList<String> themeIcons = new ArrayList<>();

        private SubjectReadReportAdapter(){
            themeIcons.add("ic_theme_read_report_list1");
            themeIcons.add("ic_theme_read_report_list2");
            themeIcons.add("ic_theme_read_report_list3");
        }

        private void setReports(ArrayList<GrowthPlanTask> reports) {
            this.reports = reports;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewSkinViewHolder holder, int position) {
            // Reapplies skin colors first, so a recycled holder picks up the current skin before
            // its content is filled in.
            holder.updateSkin();
            GrowthPlanTask report = this.reports.get(position);
            ReportViewHolder reportViewHolder = (ReportViewHolder) holder;

            // Position 4 gives 4 % 3 = 1, so that row uses the second name in themeIcons.
            reportViewHolder.itemView.setBackgroundResource(AppManager.getInstance().getDataManager().getDrawableId(this.themeIcons.get(position % 3)));

            // Loads the report icon as a bitmap, shows the placeholder drawable until it arrives,
            // and center-crops it into the icon view.
            Glide.with(reportViewHolder.itemView.getContext())
                    .asBitmap()
                    .load(report.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"))
                    .centerCrop()
                    .into(reportViewHolder.icon);
            reportViewHolder.titleView.setText(report.getTitle());

            // The subtitle comes from the first album resource only; with none it is cleared,
            // so a recycled row does not show an older subtitle.
            if(report.getTaskAlbumResources() != null && report.getTaskAlbumResources().size() > 0)
            {
                reportViewHolder.subtitleView.setText(report.getTaskAlbumResources().get(0).getColumnName());
            }
            else
            {
                reportViewHolder.subtitleView.setText("");
            }

            // Every dash in both date strings becomes a dot, and the two are joined with " - ", so
            // "a-b" and "c-d" display as "a.b - c.d".
            reportViewHolder.dateView.setText(report.getBeginDate().replace("-", ".") + " - " + report.getEndDate().replace("-", "."));

            // The listener is set again on every bind and captures this row's report, so a
            // recycled view opens the report it currently shows.
            holder.itemView.setOnClickListener((view)->{
                openReadReport(report, view);
            });
        }

        /**
         * Uses the clicked view's Context to start the activity, and passes only the task id under
         * "INTENT_KEY_GROWTH_TASK_ID".
         */
        private static void openReadReport(GrowthPlanTask report, View view){

            Intent intent = new Intent(view.getContext(), GrowthPlanBookReadReportActivity.class);
            intent.putExtra("INTENT_KEY_GROWTH_TASK_ID", report.getId());
            view.getContext().startActivity(intent);
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent so the row gets its layout params, but without attaching
            // it, because RecyclerView adds the view itself.
            return new ReportViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_subject_read_report, parent, false));
        }

        @Override
        public int getItemCount() {
            // Before the first successful load reports is null, so the list shows no rows instead
            // of failing.
            return this.reports == null ? 0 : this.reports.size();
        }

        private static class ReportViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView iconBackground;
            private final ImageView icon;
            private final TextView titleView;
            private final TextView subtitleView;
            private final TextView dateView;

            @Override
            protected void onSkinChanged(Context context) {

                ViewStyles.setSolidTintBackground(this.itemView, "color_cell_1");
                ViewStyles.setTextColorStyle(this.titleView, "text_color_3");
                ViewStyles.setTextColorStyle(this.subtitleView, "text_color_3");
                ViewStyles.setTextColorStyle(this.dateView, "text_color_3");
            }

            private ReportViewHolder(@NonNull View itemView) {
                super(itemView);

                this.iconBackground = itemView.findViewById(R.id.iv_icon_bg);

                this.icon = itemView.findViewById(R.id.iv_icon);
                this.titleView = itemView.findViewById(R.id.tv_item_title);
                this.subtitleView = itemView.findViewById(R.id.tv_item_subtitle);
                this.dateView = itemView.findViewById(R.id.tv_item_date);
            }
        }
    }
}
