/*
 * Shows a swipe-to-refresh list of growth plan study tasks. The list holds either the ongoing
 * tasks or the finished ones, chosen by the page type that newInstance stores and onCreate reads
 * back. Once the view exists, loadTasks sends a request whose bound callback toggles the refresh
 * spinner. When the request finishes with no retries, the callback hands the matching task list to
 * showTasks. showTasks copies the list, switches between the empty placeholder and the list, and
 * passes a copy to TaskAdapter. Each row shows a cover, title, date range, progress and a day
 * counter, and tapping it opens a detail screen for that task.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.base.BaseFragment;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.CircleProgressView;
import com.telbetia.sr.mobile.utility.CommonUtils;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GrowthPlanStudyHistoryFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the page type and onCreate reads it.
     */
    public static final String ARGS_PAGE_TYPE_KEY = "ARGS_PAGE_TYPE";

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_COMPLETE = 1;

    /**
     * Defaults to TYPE_NORMAL when there are no arguments. Every check below compares against
     * TYPE_NORMAL only, so any other value is treated as the finished-task page.
     */
    private int pageType = 0;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * The fragment's copy of the last loaded list. showTasks replaces its whole content on each
     * load, and the adapter keeps its own separate copy.
     */
    private final ArrayList<GrowthPlanTask> tasks = new ArrayList<>();
    private TaskAdapter adapter;

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.srl_history);
        // Pulling down reruns the same request as the first load, so a refresh replaces the list
        // rather than appending to it.
        refreshLayout.setOnRefreshListener(this::loadTasks);

        emptyLayout = view.findViewById(R.id.ll_empty);
        emptyIcon = view.findViewById(R.id.iv_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        // The empty-state message depends on the page type, so the user is told whether there is
        // no history at all or no finished history.
        if (pageType == TYPE_NORMAL) {
            emptyText.setText(R.string.no_study_history_hint);
        } else {
            emptyText.setText(R.string.no_finished_study_history_hint);
        }

        recyclerView = view.findViewById(R.id.rv_history);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter takes the page type at construction, so it must be built after onCreate has
        // read the arguments; onCreateView always runs after onCreate.
        adapter = new TaskAdapter(pageType);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Puts the page type in the arguments bundle rather than a field, so onCreate can read it back
     * whenever the fragment instance is created.
     */
    public static GrowthPlanStudyHistoryFragment newInstance(int pageType) {

        GrowthPlanStudyHistoryFragment fragment = new GrowthPlanStudyHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGS_PAGE_TYPE_KEY, pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The list must be non-null, because addAll throws on null. An empty list shows the
     * placeholder and hides the recycler; a non-empty list does the reverse. notifyDataSetChanged
     * redraws every row, since no per-item difference is computed.
     */
    private void showTasks(ArrayList<GrowthPlanTask> list) {

        tasks.clear();
        tasks.addAll(list);

        if (tasks.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        adapter.setItems(tasks);
        adapter.notifyDataSetChanged();
    }

    /**
     * The PendingTask callback can run several times for one request. While the state is Getting
     * it turns the spinner on; once the request is finished it turns the spinner off and then
     * shows either the data or a hint dialog. Binding happens before the controller call, so the
     * callback is attached when the request is handed over.
     */
    private void loadTasks() {

        GrowthPlanRequest request = new GrowthPlanRequest();
        request.bindToFragment(this, new PendingTask() {
            @SuppressWarnings("unchecked")
            @Override
            public void doWork() {

                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                }

                if (request.isFinished()) {

                    refreshLayout.setRefreshing(false);

                    // A retry count of zero counts as success. Any other count goes to the hint
                    // dialog instead, and the list shown before stays unchanged.
                    if (request.retryCount == 0) {
                        if (pageType == TYPE_NORMAL) {
                            // The unchecked cast depends on this extras entry holding an ArrayList
                            // of tasks; the key is picked by page type.
                            ArrayList<GrowthPlanTask> list = (ArrayList<GrowthPlanTask>) request.extras.get("tasksNormal");
                            showTasks(list);
                        } else {
                            ArrayList<GrowthPlanTask> list = (ArrayList<GrowthPlanTask>) request.extras.get("tasksComplete");
                            showTasks(list);
                        }
                    } else {
                        DialogUtil.showHintDialog((BaseActivity) getActivity(), request.retryCount);
                    }

                }

            }
        });

        AppManager.getInstance().getGrowthPlanController().getTaskRecordListV2(request);
    }

    /**
     * Drops the view references when the view is destroyed, because the fragment instance can
     * outlive its view. initViews sets them again when a new view is created.
     */
    private void clearViews() {
        refreshLayout = null;
        recyclerView = null;
        emptyLayout = null;
        emptyIcon = null;
        emptyText = null;
        adapter = null;
    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();

        // Without a view, the fields set in initViews may be null, so styling is skipped.
        final View view = getView();
        if (view == null) {
            return;
        }

        ViewStyles.refreshSwipeColors(refreshLayout);

        ViewStyles.setImageFromResource(view.getContext(), emptyIcon, "ic_task_record_default");
        ViewStyles.setTextColorStyle(emptyText, "text_color_3");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            pageType = getArguments().getInt(ARGS_PAGE_TYPE_KEY);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_study_history, container, false);

        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        clearViews();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skin styling runs before super and before the first load, so the spinner and the empty
        // placeholder are styled before either can appear.
        onSkinChanged();
        super.onViewCreated(view, savedInstanceState);

        loadTasks();
    }

    /**
     * Static, so it holds no reference to the fragment; it knows only the page type and its own
     * copy of the items.
     */
    private static class TaskAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {

        private final int pageType;
        private final ArrayList<GrowthPlanTask> items = new ArrayList<>();

        /**
         * Set once at construction to the current day with hour and minute set to zero. Every
         * row's day count is measured against this moment, which stays fixed for the adapter's
         * lifetime.
         */
        private final Calendar todayCalendar;
        /**
         * Reused for every bind instead of allocating a Calendar per row. It holds only the begin
         * date of the row currently being bound.
         */
        private final Calendar taskCalendar;

        private TaskAdapter(int pageType) {
            this.pageType = pageType;

            this.todayCalendar = Calendar.getInstance();
            this.todayCalendar.setTime(new Date());
            this.todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            this.todayCalendar.set(Calendar.MINUTE, 0);

            this.taskCalendar = Calendar.getInstance();
        }

        private void setItems(ArrayList<GrowthPlanTask> tasks) {
            this.items.clear();
            this.items.addAll(tasks);
        }

        @Override
        @NonNull
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TaskViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_growth_plan_task_state, parent, false));
        }

        private static class TaskViewHolder extends RecyclerViewSkinViewHolder {

            private final ImageView coverView;
            private final TextView titleView;
            private final TextView subtitleView;
            private final TextView dateView;
            private final TextView percentView;
            private final CircleProgressView progressView;

            private final TextView daysNumberView;

            /**
             * Reapplies the row background, the text colors and the progress ring colors from the
             * current skin keys.
             */
            @Override
            protected void onSkinChanged(final Context c) {

                ViewStyles.setSolidTintBackground(itemView, "color_cell_1");

                ViewStyles.setTextColorStyle(titleView, "text_color_3");
                ViewStyles.setTextColorStyle(subtitleView, "text_color_10");
                ViewStyles.setTextColorStyle(dateView, "text_color_5");
                ViewStyles.setTextColorStyle(percentView, "text_color_3");
                ViewStyles.setTextColorStyle(daysNumberView, "text_color_5");

                progressView.applyColors();
            }

            private TaskViewHolder(View view) {
                super(view);

                coverView = view.findViewById(R.id.iv_item_icon);
                titleView = view.findViewById(R.id.tv_item_title);
                subtitleView = view.findViewById(R.id.tv_item_subtitle);
                dateView = view.findViewById(R.id.tv_item_date);
                percentView = view.findViewById(R.id.tv_item_percent);
                progressView = view.findViewById(R.id.pb_item_percent);
                // The ring colors are given as skin keys rather than fixed colors, so applyColors
                // in onSkinChanged can resolve them again after a skin change.
                progressView.setColorKeys("color_4", "color_2", null);
                progressView.setStrokeWidth(view.getContext().getResources().getDimension(R.dimen.size_3));
                daysNumberView = view.findViewById(R.id.tv_days_number);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {

            // updateSkin runs first, so a recycled holder picks up the current skin before its
            // content is set.
            holder.updateSkin();

            final GrowthPlanTask task = items.get(position);

            final TaskViewHolder viewHolder = (TaskViewHolder) holder;

            final RequestBuilder<Bitmap> builder = Glide.with(viewHolder.itemView.getContext())
                    .asBitmap()
                    .load(task.getIcon())
                    .placeholder(AppManager.getInstance().getDataManager().getDrawableId("ic_content_placeholder"));
            builder
                    .centerCrop()
                    .into(viewHolder.coverView);
            viewHolder.titleView.setText(task.getTitle());

            // Types 5 and 1 show the percent, the progress ring and a subtitle naming the kind of
            // task. Type 6 hides all three and sets a local cover resource. Any other type leaves
            // these views' visibility as it is.
            switch (task.getType()) {
                case 5:
                    viewHolder.percentView.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.subtitleView.setVisibility(View.VISIBLE);
                    viewHolder.subtitleView.setText(R.string.theme_read);
                    break;
                case 1:
                    viewHolder.percentView.setVisibility(View.VISIBLE);
                    viewHolder.progressView.setVisibility(View.VISIBLE);
                    viewHolder.subtitleView.setVisibility(View.VISIBLE);
                    viewHolder.subtitleView.setText(R.string.growth_audio);
                    break;
                case 6:
                    viewHolder.subtitleView.setVisibility(View.INVISIBLE);
                    viewHolder.percentView.setVisibility(View.INVISIBLE);
                    viewHolder.progressView.setVisibility(View.INVISIBLE);
                    ViewStyles.setImageFromResource(viewHolder.itemView.getContext(), viewHolder.coverView, "ic_cover_free_request");
                    break;
            }

            // Both dates come as yyyy-MM-dd and are shown with dots, joined by " - ", for example
            // yyyy.MM.dd - yyyy.MM.dd.
            viewHolder.dateView.setText(task.getBeginDate().replace("-", ".") + " - " + task.getEndDate().replace("-", "."));

            // The same progress number feeds both the label and the ring, so a rate of 40 shows
            // "40%" and fills the ring to 40.
            viewHolder.percentView.setText(task.getRateOfProgress() + "%");
            viewHolder.progressView.setProgress(task.getRateOfProgress());

            // 计算任务开始时间与当前时间的天数差
            taskCalendar.setTime(DateUtils.parseDate(task.getBeginDate(), "yyyy-MM-dd"));
            // Integer division truncates the millisecond difference to whole days, and the +1
            // makes the begin day itself day 1. For example, a difference of exactly one day gives
            // 86400000 / 86400000 + 1 = 2.
            long days = (todayCalendar.getTimeInMillis() - taskCalendar.getTimeInMillis()) / (1000 * 60 * 60 * 24) + 1;

            // Only the ongoing page shows the day counter. The finished page hides it with
            // INVISIBLE, so the row layout keeps its space.
            if (pageType == TYPE_NORMAL) {
                viewHolder.daysNumberView.setText(String.format(holder.itemView.getContext().getString(R.string.day_index), days));
            } else {
                viewHolder.daysNumberView.setVisibility(View.INVISIBLE);
            }

            // The lambda captures this row's task, and each rebind replaces the listener, so a tap
            // always opens the task currently shown.
            holder.itemView.setOnClickListener(view -> openDetail(task, view));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Reports a statistics event first, then starts the detail activity with the task as an
         * intent extra, so the task must be a type an Intent extra can carry.
         */
        private static void openDetail(GrowthPlanTask task, View view) {
            CommonUtils.reportHomeFunctionStatistic("click_r2_task_history_detail");

            Intent intent = new Intent(view.getContext(), GrowthPlanStudyDetailActivity.class);
            intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", task);
            view.getContext().startActivity(intent);
        }
    }
}
