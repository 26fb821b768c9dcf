/*
 * Builds a home page with three sections: a horizontal strip of recommended courses, a strip of
 * growth-plan sub-column rows that snap as pages and hold up to three content cards each, and
 * today's task list with an add entry or an empty-state panel. onCreateView binds the views.
 * onViewCreated applies the skin, registers a local broadcast receiver and starts three requests
 * through the app-wide controllers, and the same three requests run again on pull-to-refresh and
 * on a device id change. Each request and the receiver are given this fragment. updateGrowthPlan
 * and updateTodayTasks read the shared fields recommendCourses, column, todayTasks and the
 * start-time window, switch section visibility and pass the data to the adapters. Tapping a task
 * opens a ListDialog whose options send start, delete, modify, reschedule or complete requests,
 * each with a fresh RequestTask and a listener that holds this fragment.
 */
package com.iflytek.hi_panda_parent.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OffsetPagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.data.model.Album;
import com.iflytek.hi_panda_parent.data.model.ColumnInfo;
import com.iflytek.hi_panda_parent.data.model.ContentItem;
import com.iflytek.hi_panda_parent.data.model.RecommendCourse;
import com.iflytek.hi_panda_parent.controller.device.DeviceInfo;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskInfo;
import com.iflytek.hi_panda_parent.controller.task.PlanItem;
import com.iflytek.hi_panda_parent.controller.task.ReminderTask;
import com.iflytek.hi_panda_parent.controller.task.StudyTask;
import com.iflytek.hi_panda_parent.controller.task.Task;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.content.ContentNavigator;
import com.iflytek.hi_panda_parent.ui.content.adapters.ColumnItem;
import com.iflytek.hi_panda_parent.ui.content.adapters.DisplayBaseViewHolder;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinAlbumAndSingleListActivity;
import com.iflytek.hi_panda_parent.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.GridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.NoBlinkItemAnimator;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.ScreenUtils;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Home page fragment that overrides the device and skin hooks of HomeFragment, several with empty
 * bodies, and resets and reloads every section when the device id changes.
 */
public class GrowthPlanFragment extends HomeFragment {

    /**
     * Window of allowed start times, passed as extras to the column and album screens;
     * updateTodayTasks sets both, and they stay null until it has run once, so a tap before then
     * sends null limits.
     */
    Date startTimeLowerLimit;
    Date startTimeUpperLimit;

    /**
     * Called by TodayTaskAdapter when a task row is tapped; start and stop are the adapter's date
     * window and are forwarded to the reschedule dialog.
     */
    interface TaskMenuListener {
        void onTaskMenuRequested(Context context, Task task, Date start, Date stop);
    }

    /**
     * Courses for the horizontal strip; onDeviceIdChanged sets this to null, and updateGrowthPlan
     * treats null like an empty list and hides the strip.
     */
    ArrayList<RecommendCourse> recommendCourses = new ArrayList<>();

    /**
     * Top growth-plan column whose sub-columns feed growthPlanAdapter; while null the whole
     * section is hidden and the "more" and row click handlers return without doing anything.
     */
    ColumnInfo column;

    /**
     * Factory taking no arguments; the fragment reads no arguments bundle.
     */
    public static GrowthPlanFragment newInstance() {
        GrowthPlanFragment fragment = new GrowthPlanFragment();
        return fragment;
    }

    /**
     * Returns today's date at the next whole hour, clamped to 06:00..22:00. At 14:30 the hour
     * becomes 15, giving 15:00:00; at 03:10 it becomes 4 and is raised to 6; at 23:20 it becomes
     * 24 and is lowered to 22, so the result lies earlier on the same day. Minutes and seconds are
     * zeroed, and milliseconds keep the current value.
     */
    static Date defaultStartTime() {
        Date startTime = new Date();
        int defaultHour = (new Date().getHours()) + 1;
        if (defaultHour < 6) {
            defaultHour = 6;
        } else if (defaultHour > 22) {
            defaultHour = 22;
        }

        startTime.setHours(defaultHour);
        startTime.setMinutes(0);
        startTime.setSeconds(0);
        return startTime;

    }

    /**
     * Pushes recommendCourses and column into the views; it dereferences view fields directly, so
     * initViews must have run. The two parts are independent: a null or empty course list hides
     * only the course strip, while a null column hides the title, tag label, "more" link and row
     * list together.
     */
    final void updateGrowthPlan() {

        if (recommendCourses == null || recommendCourses.isEmpty()) {
            recommendCourseTitle.setVisibility(View.GONE);
            recommendCourseList.setVisibility(View.GONE);
        } else {
            recommendCourseTitle.setVisibility(View.VISIBLE);
            recommendCourseList.setVisibility(View.VISIBLE);
            recommendCourseAdapter.setCourses(recommendCourses);
        }

        if (column != null) {
            growthPlanTitle.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
            growthPlanList.setVisibility(View.VISIBLE);

            growthPlanTitle.setText(column.getTitle());
            // Shows or hides the tag icon and text beside the section title according to the
            // column's tag type.
            setTagLabel(column.getTagType(), column.getTagText());

            // With no sub-columns the adapter keeps whatever rows it had, while the section is
            // still made visible.
            if (column.getSubColumns() != null && !column.getSubColumns().isEmpty()) {
                growthPlanAdapter.setColumns(column.getSubColumns());
                growthPlanAdapter.notifyDataSetChanged();
            }
        } else {
            growthPlanTitle.setVisibility(View.GONE);
            itemLabelIcon.setVisibility(View.GONE);
            itemLabelView.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            growthPlanList.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every refresh of today's list. It resets the start-time window to the current
     * moment, reads the task list from the task controller, and shows the empty-plan panel instead
     * of the list when the result is null or empty.
     */
    final void updateTodayTasks() {

        startTimeLowerLimit = new Date();
        startTimeUpperLimit = new Date();
        // upper limit: six days from now
        startTimeUpperLimit.setDate(startTimeUpperLimit.getDate() + 6);

        // Replaces the field with the controller's list, so the list handed to TodayTaskAdapter in
        // initViews is no longer the one held here.
        todayTasks = AppContext.getInstance().getTaskController().getTodayTasks();
        if (todayTasks != null && todayTasks.size() > 0) {
            todayPlanList.setVisibility(View.VISIBLE);
            emptyPlanLayout.setVisibility(View.GONE);
        } else {
            todayPlanList.setVisibility(View.GONE);
            emptyPlanLayout.setVisibility(View.VISIBLE);
        }

        // setTasks returns early on null or empty input and keeps its previous rows, so for an
        // empty result only the visibility switch above hides them. On a non-empty list setTasks
        // already notifies, so the next line refreshes a second time.
        todayTaskAdapter.setTasks(todayTasks);
        todayTaskAdapter.notifyDataSetChanged();
    }

    /**
     * Receiver built with a reference to this fragment; it is registered in onViewCreated and
     * removed in onDestroyView, so it only reacts while a view exists.
     */
    private BroadcastReceiver refreshReceiver = new GrowthPlanReceiver(this);
    private ArrayList<Task> todayTasks = new ArrayList<>();

    @Nullable
    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the page and binds every view field through initViews; the update and skin
        // methods need those fields, so they must not run before this.
        View view = inflater.inflate(R.layout.fragment_growth_plan, container, false);
        initViews(view);

        return view;
    }

    /**
     * Registers on the app-local broadcast bus for the today-task-list action and the
     * theme-list-changed action; what each one triggers is decided inside GrowthPlanReceiver.
     */
    private void registerRefreshReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_TODAY_TASK_INFO_LIST");
        intentFilter.addAction("BROADCAST_ACTION_THEME_INFO_LIST_CHANGED");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * Every load builds a new RequestTask and attaches a listener that holds this fragment and
     * that task before handing the task to the controller, so the listener is in place before the
     * request starts.
     */
    final void loadGrowthPlan() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new GrowthPlanLoadListener(this, requestTask));
        AppContext.getInstance().getTaskController().requestGrowthPlan(requestTask);
    }

    final void loadTodayTasks() {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new TodayTasksLoadListener(this, requestTask));
        AppContext.getInstance().getTaskController().requestTodayTasks(requestTask);
    }

    /**
     * Requests recommendations for the current device. The theme version is looked up with the
     * literal 6 and the device id, and it must be non-empty: otherwise no request is sent and the
     * strip keeps its current contents. The device id goes to the listener as well as to the
     * request.
     */
    final void loadRecommendCourses() {

        final String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();

        String themeVersion = AppContext.getInstance().getContentController().getThemeVersion(6, deviceId);
        if (TextUtils.isEmpty(themeVersion)) {
            return;
        }

        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new RecommendCoursesLoadListener(this, requestTask, deviceId));
        AppContext.getInstance().getContentController().requestRecommendCourses(requestTask, deviceId, themeVersion);
    }

    /**
     * Uses the same activity-scoped LocalBroadcastManager as registerRefreshReceiver, so the same
     * receiver instance is removed.
     */
    private void unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    /**
     * Unregisters in the view lifecycle, mirroring the registration in onViewCreated, so each
     * created view pairs one registration with one removal.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterRefreshReceiver();
    }

    /**
     * The order matters. onSkinReloaded styles views bound in onCreateView, and the receiver is
     * registered before the three loads start. The loads run independently of each other.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSkinReloaded();
        registerRefreshReceiver();
        loadRecommendCourses();
        loadTodayTasks();
        loadGrowthPlan();
    }

    @Override
    protected void updateToolbarState() {
        // A bright toolbar color passes true to applyLightStatusBar: the luminance of skin color
        // color_5 lies between 0 and 1 (black 0.0, white 1.0), and anything above 0.5 counts as
        // bright.
        boolean scrollChanged = ColorUtils.calculateLuminance(AppContext.getInstance().getSkinController().getColor("color_5")) > 0.5;
        applyLightStatusBar(scrollChanged);
    }

    /**
     * Switching device needs no work here; reloading happens in onDeviceIdChanged.
     */
    @Override
    protected void onDeviceChanged(final DeviceInfo deviceInfo) {

    }

    /**
     * Changes to device info leave this page unchanged.
     */
    @Override
    protected void onDeviceInfoChanged() {

    }

    /**
     * Reloads only the growth plan each time the page becomes visible to the user; tasks and
     * courses are not requested here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadGrowthPlan();
        }
    }

    /**
     * Sends a cancel request by id only for CustomTaskInfo and ReminderTask; any other task type
     * returns without a request.
     */
    final void cancelTask(Task task) {
        if (task instanceof CustomTaskInfo || task instanceof ReminderTask) {
            RequestTask requestTask = new RequestTask();
            requestTask.listeners.add(new CancelTaskListener(this, requestTask));
            AppContext.getInstance().getTaskController().requestCancelTask(requestTask, task.getId());
        }
    }

    /**
     * Delete request by task id; the tap menus offer it for every task type.
     */
    final void deleteTask(Task task) {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new DeleteTaskListener(this, requestTask));
        AppContext.getInstance().getTaskController().requestDeleteTask(requestTask, task.getId());
    }

    /**
     * Completion request receives the whole task object, unlike cancel and delete, which send only
     * the id.
     */
    final void completeTask(Task task) {
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new CompleteTaskListener(this, requestTask));
        AppContext.getInstance().getTaskController().requestCompleteTask(requestTask , task);
    }

    /**
     * Empty override, so this fragment registers no skin receiver; the skin is applied when
     * onViewCreated calls onSkinReloaded.
     */
    @Override
    protected void registerSkinReceiver() {

    }

    /**
     * Empty, like registerSkinReceiver, so nothing is unregistered.
     */
    @Override
    protected void unregisterSkinReceiver() {

    }

    /**
     * Pull-to-refresh container, bound in initViews and recolored in onSkinReloaded.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Reapplies skin colors and drawables to the fragment's own views, recomputes the light status
     * bar with the same luminance test as updateToolbarState, and then rebinds the growth-plan
     * rows so their cards pick up the current skin.
     */
    @Override
    protected void onSkinReloaded() {
        super.onSkinReloaded();

        boolean expandToolBar = ColorUtils.calculateLuminance(AppContext.getInstance().getSkinController().getColor("color_5")) > 0.5;
        applyLightStatusBar(expandToolBar);

        SkinUtils.setRefreshColors(swipeRefreshLayout);

        SkinUtils.setTextColor(recommendCourseTitle, "text_color_3");


        SkinUtils.setTextColor(growthPlanTitle, "text_color_3");

        SkinUtils.setTextColor(moreTextView, "text_color_5");
        SkinUtils.setImageDrawable(getActivity(), moreIcon, "ic_right_arrow");

        SkinUtils.setTextColor(planTodayTitle, "text_color_3");
        SkinUtils.setTextColor(allPlanButton, "text_color_5");


        SkinUtils.setTextColor(addPlanText, "text_color_3");

        SkinUtils.setImageDrawable(getActivity(), addPlanIcon, "ic_task_default_plus");
        SkinUtils.setImageDrawable(getActivity(), arrowIcon, "ic_right_arrow");


        // Rebinding makes every visible row redraw with the reloaded skin.
        growthPlanAdapter.notifyDataSetChanged();
    }

    /**
     * Binds all view fields and sets up the listeners, layout managers, decorations and adapters
     * of the three lists; it must run before any update or skin method touches those fields.
     */
    private void initViews(View view) {
        swipeRefreshLayout = view.findViewById(R.id.srl_growth_plan);
        // Pull-to-refresh runs the same three loads as onViewCreated.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTodayTasks();
                loadRecommendCourses();
                loadGrowthPlan();
            }
        });

        // Pushes the refresh layout below the status bar by the status bar height; the cast
        // requires the layout's parent to be a ConstraintLayout, or it throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight();
        swipeRefreshLayout.setLayoutParams(layoutParams);

        recommendCourseTitle = view.findViewById(R.id.tv_recommend_course);
        growthPlanTitle = view.findViewById(R.id.tv_growth_plan);
        itemLabelView = view.findViewById(R.id.tv_item_label);
        itemLabelIcon = view.findViewById(R.id.iv_item_label);


        moreTextView = view.findViewById(R.id.tv_more);
        moreIcon = view.findViewById(R.id.iv_more);
        moreLayout = view.findViewById(R.id.ll_more);
        // Opens the full screen of the current column with the default start time, the window from
        // updateTodayTasks and a flag marking entry from the growth plan; it returns early while
        // column is null.
        moreLayout.setOnClickListener(v -> {
            if (column == null) {
                return;
            }
            Context context = v.getContext();
            Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
            intent.putExtra("start_time", defaultStartTime());
            intent.putExtra("start_time_lower_limit", startTimeLowerLimit);
            intent.putExtra("start_time_upper_limit", startTimeUpperLimit);
            intent.putExtra("start_activity", MainActivity.class);
            intent.putExtra("column_id", column.getId());
            intent.putExtra("column_title", column.getTitle());
            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
            context.startActivity(intent);

        });

        planTodayTitle = view.findViewById(R.id.tv_plan_today);

        emptyPlanLayout = view.findViewById(R.id.cl_empty_plan);
        // The empty-plan panel leads to ScenesRecommendActivity.
        emptyPlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(v.getContext(), ScenesRecommendActivity.class));
            }
        });
        addPlanIcon = view.findViewById(R.id.iv_add_plan);

        addPlanText = view.findViewById(R.id.tv_add_plan);
        arrowIcon = view.findViewById(R.id.iv_arrow);

        allPlanButton = view.findViewById(R.id.tv_all_plan);
        // The "all plans" link opens PlanningAllActivity, the same target as the add entry at the
        // end of the task list.
        allPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.getContext().startActivity(new Intent(v.getContext(), PlanningAllActivity.class));
            }
        });

        recommendCourseList = view.findViewById(R.id.rv_recommend_course);

        recommendCourseList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        recommendCourseAdapter = new RecommendCourseAdapter();
        recommendCourseList.setAdapter(recommendCourseAdapter);


        // Spacing of size_8 only between courses: no divider before the first item or after the
        // last, and color 0, which is fully transparent in ARGB, so the gaps show the background.
        RecyclerViewListDecoration recyclerViewListDecoration =
                new RecyclerViewListDecoration
                        .Builder(view.getContext())
                        .spacing(R.dimen.size_8)
                        .horizontal().noFirstDivider()
                        .noLastDivider()
                        .dividerColor(0)
                        .paddingColor(0)
                        .build();
        recommendCourseList.addItemDecoration(recyclerViewListDecoration);

        growthPlanList = view.findViewById(R.id.rv_growth_plan);

        growthPlanList.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false));
        // Row spacing: start and end paddings plus size_4 dividers between rows, all transparent,
        // with no divider before the first row.
        recyclerViewListDecoration =
                new RecyclerViewListDecoration
                        .Builder(view.getContext())
                        .startPadding(R.dimen.size_11)
                        .dividerSize(R.dimen.size_4)
                        .endPadding(R.dimen.size_47)
                        .horizontal().noFirstDivider()
                        .dividerColor(0)
                        .paddingColor(0)
                        .build();
        growthPlanList.addItemDecoration(recyclerViewListDecoration);
        growthPlanList.setItemAnimator(new NoBlinkItemAnimator());


        // Each row is narrower than the screen by size_58; onCreateViewHolder applies this width
        // to every row it creates.
        growthPlanAdapter = new GrowthPlanAdapter(ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.size_58));
        growthPlanList.setAdapter(growthPlanAdapter);

        // Snap helper created with a size_18 pixel offset and attached to the row list.
        OffsetPagerSnapHelper offsetPagerSnapHelper = new OffsetPagerSnapHelper(getResources().getDimensionPixelSize(R.dimen.size_18));
        offsetPagerSnapHelper.attachToRecyclerView(growthPlanList);

        todayPlanList = view.findViewById(R.id.rv_today_plan);

        todayPlanList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off for the task list, which sits inside the refreshable
        // page.
        todayPlanList.setNestedScrollingEnabled(false);
        // The adapter starts with the initial empty todayTasks list, which setTasks ignores, so it
        // shows no rows until updateTodayTasks supplies tasks. The menu listener chooses a menu by
        // runtime type, testing ReminderTask, CustomTaskInfo, StudyTask and PlanItem in that
        // order; a task matching none of them opens no menu.
        todayTaskAdapter = new TodayTaskAdapter(todayTasks, new TaskMenuListener() {
            @Override
            public void onTaskMenuRequested(Context context, Task task, Date start, Date stop) {
                if (task instanceof ReminderTask) {
                    showScheduledTaskMenu(context, (ReminderTask) task, start, stop);
                } else if (task instanceof CustomTaskInfo) {
                    showFreeTaskMenu(context, (CustomTaskInfo) task, start, stop);
                } else if (task instanceof StudyTask) {
                    showTaskMenu(context, (StudyTask) task);
                } else if (task instanceof PlanItem) {
                    showItemMenu(context, (PlanItem) task);
                }
            }
        });
        todayPlanList.setAdapter(todayTaskAdapter);
    }

    /**
     * Adapter for the course strip. It keeps its own list of courses and skips rebinds when the
     * new data matches what it already holds.
     */
    private static class RecommendCourseAdapter extends RecyclerView.Adapter<RecommendCourseAdapter.RecommendCourseViewHolder> {
        private ArrayList<RecommendCourse> courses = new ArrayList<>();

        public RecommendCourseAdapter() {

        }

        /**
         * Null clears the list and refreshes. A list of the same size whose elements are pairwise
         * equal in order by Objects.equals returns early: [A,B] after [A,B] does nothing, while
         * [B,A] after [A,B] refreshes, and an empty list while already empty also returns.
         * Otherwise the references are copied into this adapter's own list, so later changes to
         * the caller's list do not reach it.
         */
        public void setCourses(ArrayList<RecommendCourse> courses) {
            if (courses == null) {
                this.courses.clear();
                this.notifyDataSetChanged();
                return;
            }

            if (courses.size() == this.courses.size()) {
                boolean differ = false;
                for (int i = 0; i < this.courses.size(); i++) {
                    if (!Objects.equals(this.courses.get(i), courses.get(i))) {
                        differ = true;
                        break;
                    }
                }
                if (!differ) {
                    return;
                }
            }

            this.courses.clear();
            this.courses.addAll(courses);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return courses == null ? 0 : courses.size();
        }

        @NonNull
        @Override
        public RecommendCourseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new RecommendCourseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recommend_course, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecommendCourseViewHolder viewHolder, int i) {
            RecommendCourse course = this.courses.get(i);
            // Glide loads the cover into the single image view; a tap opens the course URL through
            // ScreenUtils.openUrl.
            Glide.with(viewHolder.itemView.getContext()).load(course.getImageUrl()).into(viewHolder.coverIcon);
            viewHolder.itemView.setOnClickListener(v -> {
                ScreenUtils.openUrl(v.getContext(), course.getUrl());
            });
        }

        private static class RecommendCourseViewHolder extends RecyclerView.ViewHolder {
            private final ImageView coverIcon;

            private RecommendCourseViewHolder(View itemView) {
                super(itemView);
                coverIcon = itemView.findViewById(R.id.iv_item_icon);
            }
        }
    }

    /**
     * Inner, non-static adapter, because its click handlers read the fragment's column and
     * start-time window. It keeps the list passed to setColumns by reference without copying, and
     * callers must call notifyDataSetChanged themselves.
     */
    private class GrowthPlanAdapter extends RecyclerView.Adapter<GrowthPlanAdapter.ColumnRowViewHolder> {


        List<ColumnInfo> columns;

        int itemWidth;

        public GrowthPlanAdapter(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        public void setColumns(List<ColumnInfo> columns) {
            this.columns = columns;
        }

        public int getItemCount() {
            return this.columns == null ? 0 : columns.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ColumnRowViewHolder holder, int i) {
            holder.getDialog2();
            final ColumnInfo info = this.columns.get(i);

            holder.titleView.setText(info.getTitle());

            holder.setTagLabel(info.getTagType(), info.getTagText());
            // The list built by buildItems goes through setCards, which removes hidden cards from
            // it in place; at most the first three remaining cards are bound.
            holder.columnAdapter.setCards(ContentNavigator.buildItems(info, false));
            holder.columnAdapter.notifyDataSetChanged();
            // A row tap opens the parent column's screen with this row's sub-column preselected
            // through selected_column_id; the fragment's column is read at tap time, not at bind
            // time.
            holder.itemView.setOnClickListener(v -> {
                if (column == null) {
                    return;
                }
                Context context = v.getContext();
                Intent intent = new Intent(context, ObsaLinColumnInfoSpecialActivity.class);
                intent.putExtra("start_time", defaultStartTime());
                intent.putExtra("start_time_lower_limit", startTimeLowerLimit);
                intent.putExtra("start_time_upper_limit", startTimeUpperLimit);
                intent.putExtra("start_activity", MainActivity.class);
                intent.putExtra("column_id", column.getId());
                intent.putExtra("column_title", column.getTitle());

                intent.putExtra("selected_column_id", info.getId());
                intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
                context.startActivity(intent);
            });
        }

        @NonNull
        @Override
        public ColumnRowViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Overrides the inflated width with the fixed itemWidth, so every row has the same
            // width whatever the layout declares.
            ColumnRowViewHolder holder = new ColumnRowViewHolder(viewGroup, R.layout.item_growth_plan_column);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            holder.itemView.setLayoutParams(layoutParams);
            return holder;
        }

        /**
         * Cards inside one row, shown in a three-span grid; placeholderRes is set from the skin by
         * the row's applySkin before cards are rebound.
         */
        class ColumnCardAdapter extends RecyclerView.Adapter<DisplayBaseViewHolder> {

            private List<ColumnItem> cards;
            private int placeholderRes;

            public void setPlaceholder(int placeholderRes) {
                this.placeholderRes = placeholderRes;
            }

            public int getItemCount() {
                // Capped at three: with five visible cards only positions 0 to 2 are bound, which
                // fills the three-span grid exactly once.
                return this.cards == null ? 0 : Math.min(cards.size(), 3);
            }

            /**
             * Walks backwards so that removing index i leaves the indexes still to be visited
             * unchanged; a forward walk would skip the element that follows each removal. The
             * passed list is changed in place and then kept by reference, and a null list throws
             * NullPointerException at size().
             */
            public void setCards(List<ColumnItem> cards) {
                for (int i = cards.size() - 1; i >= 0; i--) {
                    ColumnItem card = cards.get(i);
                    if (card.isHidden()) {
                        cards.remove(i);
                    }
                }
                this.cards = cards;
            }

            @NonNull
            @Override
            public DisplayBaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new DisplayBaseViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_growth_plan, viewGroup, false), 0);
            }

            @Override
            public void onBindViewHolder(@NonNull DisplayBaseViewHolder holder, int i) {
                holder.getDialog2();
                final ColumnItem item = this.cards.get(i);
                Glide
                        .with(holder.itemView.getContext())
                        .asBitmap()
                        .load(item.getImageUrl())
                        .placeholder(placeholderRes)
                        .centerCrop()
                        .into(holder.icon);
                // The custom-voice mark appears only when the card has a custom voice and the
                // device's voice_train entry is enabled; INVISIBLE keeps its layout space.
                if (item.hasCustomVoice() && AppContext.getInstance().getDeviceController().isEntryEnabled("voice_train")) {
                    holder.customVoice.setVisibility(View.VISIBLE);
                } else {
                    holder.customVoice.setVisibility(View.INVISIBLE);
                }
                if (item.isColumn()) {
                    // This local column hides the fragment's column field inside this block.
                    ColumnInfo column = (ColumnInfo) item.getData();
                    holder.setTagLabel(column.getTagType(), column.getTagText());
                }
                if (item.isAlbum()) {
                    Album album = (Album) item.getData();
                    holder.setTagLabel(album.getTagType(), album.getTagText());
                }
                holder.name.setText(item.getName());
                // Tap routing depends on the card kind; a card that is neither a column nor an
                // album does nothing.
                holder.itemView.setOnClickListener(v -> {
                    if (item.isColumn()) {
                        ColumnInfo column = (ColumnInfo) item.getData();
                        // Columns with sub-columns open the column screen with the start-time
                        // window; leaf columns open the album-and-single list with only the id and
                        // title.
                        if (column.getSubColumnCount() > 0) {
                            Intent intent = new Intent(v.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                            intent.putExtra("start_time", defaultStartTime());
                            intent.putExtra("start_time_lower_limit", startTimeLowerLimit);
                            intent.putExtra("start_time_upper_limit", startTimeUpperLimit);
                            intent.putExtra("start_activity", MainActivity.class);
                            intent.putExtra("column_id", column.getId());
                            intent.putExtra("column_title", column.getTitle());
                            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), ObsaLinAlbumAndSingleListActivity.class);
                            intent.putExtra("column_id", column.getId());
                            intent.putExtra("column_title", column.getTitle());
                            v.getContext().startActivity(intent);
                        }
                    } else if (item.isAlbum()) {
                        // Albums open the album screen with the start-time window, the album id
                        // and the album type.
                        Album album = (Album) item.getData();
                        Intent intent = new Intent(v.getContext(), ObsaLinAlbumActivity.class);
                        intent.putExtra("start_time", defaultStartTime());
                        intent.putExtra("start_time_lower_limit", startTimeLowerLimit);
                        intent.putExtra("start_time_upper_limit", startTimeUpperLimit);
                        intent.putExtra("start_activity", MainActivity.class);
                        intent.putExtra("album_id", album.getId());
                        intent.putExtra("album_type", album.getType());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * Row holder that builds its own three-span card grid once; later binds only swap the
         * cards through setCards.
         */
        class ColumnRowViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleView;
            private TextView labelView;
            private ImageView labelIcon;
            private ImageView moreIcon;
            private ColumnCardAdapter columnAdapter;

            public ColumnRowViewHolder(@NonNull ViewGroup parent, int layout) {
                super(parent, layout);
                titleView = itemView.findViewById(R.id.tv_title);
                labelView = itemView.findViewById(R.id.tv_item_label);
                labelIcon = itemView.findViewById(R.id.iv_item_label);
                moreIcon = itemView.findViewById(R.id.iv_more);
                RecyclerView columnList = itemView.findViewById(R.id.rv_column);
                columnList.setItemAnimator(new NoBlinkItemAnimator());

                columnList.setNestedScrollingEnabled(false);

                // Three spans, matching ColumnCardAdapter's cap of three, so a row holds one line
                // of cards.
                columnList.setLayoutManager(new GridLayoutManager(this.itemView.getContext(), 3));
                GridDecoration gridDecoration = new GridDecoration(3, 1, this.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.size_18), 0, true, true, false, true);
                columnList.addItemDecoration(gridDecoration);

                columnAdapter = new ColumnCardAdapter();
                columnList.setAdapter(columnAdapter);

            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.of(moreIcon).setDrawable("ic_right_arrow_large");
                columnAdapter.setPlaceholder(AppContext.getInstance().getSkinController().getDrawableId("ic_content_placeholder"));
                columnAdapter.notifyDataSetChanged();
            }

            /**
             * Maps the tag type to the row's label views: 0 hides both, 1, 2 and 3 choose the new,
             * hot and recommend icons each with a fixed text color, and any other value, negatives
             * included, uses the normal icon.
             */
            private void setTagLabel(int topicType, String topicName) {
                switch (topicType) {
                    case 0:
                        labelIcon.setVisibility(View.GONE);
                        labelView.setVisibility(View.GONE);
                        break;
                    case 1:
                        labelView.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        SkinUtils.setImageDrawable(this.itemView.getContext(), labelIcon, "ic_tag_title_new");
                        labelView.setTextColor(Color.parseColor("#FFF66E00"));
                        labelView.setText(topicName);
                        break;
                    case 2:
                        labelView.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        SkinUtils.setImageDrawable(this.itemView.getContext(), labelIcon, "ic_tag_title_hot");
                        labelView.setTextColor(Color.parseColor("#FFF15A38"));
                        labelView.setText(topicName);
                        break;
                    case 3:
                        labelView.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        SkinUtils.setImageDrawable(this.itemView.getContext(), labelIcon, "ic_tag_title_recommend");
                        labelView.setTextColor(Color.parseColor("#FFF9425B"));
                        labelView.setText(topicName);
                        break;
                    default:
                        labelView.setVisibility(View.VISIBLE);
                        labelIcon.setVisibility(View.VISIBLE);
                        SkinUtils.setImageDrawable(this.itemView.getContext(), labelIcon, "ic_tag_title_normal");
                        labelView.setTextColor(Color.parseColor("#FFF13838"));
                        labelView.setText(topicName);
                        break;
                }

            }
        }
    }

    /**
     * View references bound in initViews; they belong to the current view and are rebound when the
     * view is recreated.
     */
    private TextView recommendCourseTitle;
    private TextView growthPlanTitle;
    private TextView itemLabelView;
    private TextView moreTextView;
    private TextView planTodayTitle;
    private TextView allPlanButton;
    private TextView addPlanText;

    private ImageView itemLabelIcon;
    private ImageView moreIcon;
    private ImageView addPlanIcon;
    private ImageView arrowIcon;

    private RecyclerView recommendCourseList;
    private RecyclerView growthPlanList;
    private GrowthPlanAdapter growthPlanAdapter;

    private RecyclerView todayPlanList;
    private ConstraintLayout emptyPlanLayout;
    private LinearLayout moreLayout;

    private RecommendCourseAdapter recommendCourseAdapter;


    private TodayTaskAdapter todayTaskAdapter;

    /**
     * Tag label beside the section title, using the same mapping as the row holder's setTagLabel;
     * for example, type 7 falls to the default branch and shows ic_tag_title_normal with
     * topicName.
     */
    private void setTagLabel(int topicType, String topicName) {
        switch (topicType) {
            case 0:
                itemLabelIcon.setVisibility(View.GONE);
                itemLabelView.setVisibility(View.GONE);
                break;
            case 1:
                itemLabelView.setVisibility(View.VISIBLE);
                itemLabelIcon.setVisibility(View.VISIBLE);
                SkinUtils.setImageDrawable(getContext(), itemLabelIcon, "ic_tag_title_new");
                itemLabelView.setTextColor(Color.parseColor("#FFF66E00"));
                itemLabelView.setText(topicName);
                break;
            case 2:
                itemLabelView.setVisibility(View.VISIBLE);
                itemLabelIcon.setVisibility(View.VISIBLE);
                SkinUtils.setImageDrawable(getContext(), itemLabelIcon, "ic_tag_title_hot");
                itemLabelView.setTextColor(Color.parseColor("#FFF15A38"));
                itemLabelView.setText(topicName);
                break;
            case 3:
                itemLabelView.setVisibility(View.VISIBLE);
                itemLabelIcon.setVisibility(View.VISIBLE);
                SkinUtils.setImageDrawable(getContext(), itemLabelIcon, "ic_tag_title_recommend");
                itemLabelView.setTextColor(Color.parseColor("#FFF9425B"));
                itemLabelView.setText(topicName);
                break;
            default:
                itemLabelView.setVisibility(View.VISIBLE);
                itemLabelIcon.setVisibility(View.VISIBLE);
                SkinUtils.setImageDrawable(getContext(), itemLabelIcon, "ic_tag_title_normal");
                itemLabelView.setTextColor(Color.parseColor("#FFF13838"));
                itemLabelView.setText(topicName);
                break;
        }

    }

    /**
     * Adapter whose item list mixes Task objects with a trailing Integer marker: tasks bind as
     * task rows and the marker binds as the add-entry row.
     */
    class TodayTaskAdapter extends RecyclerView.Adapter<RecyclerViewSkinViewHolder> {
        private static final int TYPE_TASK = 1;
        private static final int TYPE_ADD = 2;


        /**
         * Date window fixed when the adapter is built, from that moment to six days later, unlike
         * the fragment's limits, which updateTodayTasks recomputes; every menu request receives
         * this window unchanged.
         */
        Date startDate;
        Date endDate;

        TaskMenuListener listener;
        private ArrayList<Object> items;

        public TodayTaskAdapter(ArrayList<Task> taskInfoList, TaskMenuListener listener) {
            this.listener = listener;
            this.startDate = new Date();

            this.endDate = new Date();
            this.endDate.setDate(this.endDate.getDate() + 6);

            setTasks(taskInfoList);
        }

        @Override
        public int getItemCount() {
            return this.items == null ? 0 : this.items.size();
        }

        /**
         * An Integer item returns its own value as the view type, which is how the boxed TYPE_ADD
         * becomes view type 2; any other non-Task object falls back to TYPE_TASK.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = this.items.get(position);

            if (item instanceof Task) {
                return TYPE_TASK;
            } else if (item instanceof Integer) {
                return ((int) item);
            } else {
                return TYPE_TASK;
            }
        }

        /**
         * Rebuilds the items from scratch: every task in order, then the add entry. Null or empty
         * input returns before touching items, so the previous rows stay. For example, 3 tasks
         * give 4 items, with tasks at positions 0 to 2 and the add entry at 3.
         */
        public void setTasks(ArrayList<Task> taskInfoList) {
            if (taskInfoList == null || taskInfoList.isEmpty()) {
                return;
            }

            items = new ArrayList<>();
            items.addAll(taskInfoList);

            // no add entry when the list holds exactly 17 tasks
            if (taskInfoList.size() != 17) {
                // Autoboxed to Integer, which getItemViewType relies on to tell the entry apart
                // from tasks.
                items.add(TYPE_ADD);
            }

            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerViewSkinViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every view type other than TYPE_TASK inflates the add-entry layout.
            switch (i) {
                case TYPE_TASK:
                    return new TaskViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_list_task, viewGroup, false));
                default:
                    return new AddTaskViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_task_list_add, viewGroup, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerViewSkinViewHolder holder, int position) {
            holder.getDialog2();
            if (holder instanceof TaskViewHolder) {
                TaskViewHolder viewHolder = (TaskViewHolder) holder;
                Task task = (Task) this.items.get(position);

                // INVISIBLE keeps the check mark's space in the layout, unlike GONE.
                if (task.isCompleted()) {
                    viewHolder.completedIcon.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.completedIcon.setVisibility(View.INVISIBLE);
                }

                // Time shown as 24-hour HH:mm, so 7:05 pm reads 19:05.
                viewHolder.timeView.setText(DateUtil.format(task.getTime(), "HH:mm"));

                viewHolder.nameView.setText(task.getName());

                // Row content depends on the subtype. Reminders show a red category badge and a
                // fixed skin cover; CustomTaskInfo shows another fixed cover and no badge; study
                // tasks show a lesson range and a cover loaded by Glide; other types show only the
                // name and time.
                if (task instanceof ReminderTask) {
                    ReminderTask reminderTask = (ReminderTask) task;
                    viewHolder.descriptionView.setText(reminderTask.getDescription());
                    viewHolder.categoryView.setText(reminderTask.getCategory());
                    viewHolder.categoryView.setVisibility(View.VISIBLE);
                    viewHolder.categoryView.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.red_fe734e));
                    SkinUtils.setBackground(viewHolder.categoryView, holder.itemView.getContext().getResources().getColor(R.color.red_ffe9df), "radius_pop_view_1");
                    SkinUtils.setImageDrawable(viewHolder.itemView.getContext(), viewHolder.coverIcon, "ic_cover_system_request");
                } else if (task instanceof CustomTaskInfo) {
                    CustomTaskInfo taskInfo = (CustomTaskInfo) task;
                    viewHolder.descriptionView.setText(taskInfo.getDescription());
                    viewHolder.categoryView.setVisibility(View.GONE);
                    SkinUtils.setImageDrawable(viewHolder.itemView.getContext(), viewHolder.coverIcon, "ic_cover_free_request");
                } else if (task instanceof StudyTask) {
                    StudyTask studyInfo = (StudyTask) task;
                    ArrayList<ContentItem> resources = studyInfo.getContents();
                    if (resources != null) {
                        int count = resources.size();
                        String timesFormat = holder.itemView.getContext().getString(R.string.course_num);
                        // One content item shows its own index, so index 4 gives course_num filled
                        // with "4". Several items show the first and last index joined by a dash,
                        // so indexes 3 through 7 give "3-7"; the list's ends are used, not its
                        // minimum and maximum. An empty list clears the text.
                        if (count == 1) {

                            viewHolder.descriptionView.setText(String.format(timesFormat, Integer.toString(resources.get(0).getIndex())));


                        } else if (count > 1) {
                            viewHolder.descriptionView.setText(String.format(timesFormat, String.format("%1$s-%2$s", resources.get(0).getIndex(), resources.get(count - 1).getIndex())));
                        } else {
                            viewHolder.descriptionView.setText(null);
                        }

                    } else {
                        viewHolder.descriptionView.setText(null);
                    }

                    viewHolder.categoryView.setVisibility(View.GONE);
                    Glide
                            .with(viewHolder.itemView.getContext())
                            .asBitmap()
                            .load(studyInfo.getCoverUrl())
                            .placeholder(AppContext.getInstance().getSkinController().getDrawableId("ic_content_placeholder"))
                            .fitCenter()
                            .into(viewHolder.coverIcon);

                } else {
                    viewHolder.descriptionView.setText(null);
                    viewHolder.categoryView.setVisibility(View.GONE);
                }


                // The tap hands the adapter's start and end window to the fragment's menu
                // listener; the null check covers an adapter built without a listener.
                viewHolder.itemView.setOnClickListener(v -> {

                    if (listener != null) {
                        listener.onTaskMenuRequested(v.getContext(), task, startDate, endDate);
                    }
                });

                viewHolder.moreIcon.setVisibility(View.VISIBLE);

            } else if (holder instanceof AddTaskViewHolder) {
                AddTaskViewHolder viewHolder = (AddTaskViewHolder) holder;
                // The add entry opens PlanningAllActivity.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = view.getContext();

                        context.startActivity(new Intent(context, PlanningAllActivity.class));
                    }
                });
            }
        }

        /**
         * Caches the task row's views; applySkin colors the background, texts and icons from the
         * skin.
         */
        private class TaskViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView timeView;
            private final TextView nameView;
            private final TextView descriptionView;
            private final TextView categoryView;
            private final ImageView coverIcon;
            private final ImageView completedIcon;
            private final ImageView moreIcon;
            private final ImageView dotIcon;

            private TaskViewHolder(@NonNull View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.tv_item_time);
                nameView = itemView.findViewById(R.id.tv_item_name);
                descriptionView = itemView.findViewById(R.id.tv_item_description);
                categoryView = itemView.findViewById(R.id.tv_item_category);
                coverIcon = itemView.findViewById(R.id.iv_item_icon);
                completedIcon = itemView.findViewById(R.id.iv_item_completed);
                moreIcon = itemView.findViewById(R.id.iv_item_more);
                dotIcon = itemView.findViewById(R.id.iv_item_dot);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");

                SkinUtils.setTextColor(timeView, "text_color_10");
                SkinUtils.setTextColor(nameView, "text_color_3");
                SkinUtils.setTextColor(descriptionView, "text_color_5");

                SkinUtils.setImageDrawable(context, completedIcon, "ic_big_complete");
                SkinUtils.setImageDrawable(context, moreIcon, "ic_btn_voice_character_more");
                SkinUtils.setImageDrawable(context, dotIcon, "ic_task_spot");
            }

        }

        /**
         * Caches the add entry's title and icon; the icon is drawn tinted from the skin.
         */
        private class AddTaskViewHolder extends RecyclerViewSkinViewHolder {

            private final TextView titleView;
            private final ImageView iconView;

            @Override
            protected void applySkin(Context context) {
                SkinUtils.setBackgroundColor(itemView, "color_cell_1");

                SkinUtils.setTextColor(titleView, "text_color_3");
                SkinUtils.setTintedImageDrawable(context, iconView, "ic_task_plus");

            }

            private AddTaskViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                iconView = itemView.findViewById(R.id.iv_item_icon);
            }

        }
    }

    /**
     * Clears data bound to the previous device before reloading, so the old device's courses and
     * plan are not shown meanwhile. Today's tasks and the plan are reloaded as well.
     */
    @Override
    protected void onDeviceIdChanged(String deviceId) {
        recommendCourses = null;
        column = null;
        // Both fields are now null, so updateGrowthPlan takes its hide branches for the course
        // strip and the whole growth-plan section until new responses arrive.
        updateGrowthPlan();
        loadRecommendCourses();
        loadTodayTasks();
        loadGrowthPlan();
    }

    /**
     * Delete option whose tap sends a delete request for this task through deleteTask.
     */
    private ListDialog.SimpleAdapter.SimpleItem createDeleteOption(final Task taskInfo) {
        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.delete_task), view -> {
            deleteTask(taskInfo);
        });
    }

    /**
     * Menu for CustomTaskInfo: start and delete always, then modify and complete only while the
     * task is not completed; start and stop go to the modify dialog.
     */
    private void showFreeTaskMenu(Context context, final CustomTaskInfo taskInfo, Date start, Date stop) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> menuItems = new ArrayList<ListDialog.SimpleAdapter.SimpleItem>();
        menuItems.add(createStartOption(taskInfo));
        menuItems.add(createDeleteOption(taskInfo));
        if (!taskInfo.isCompleted())
            menuItems.add(createRescheduleOption(taskInfo, start , stop));
        if (!taskInfo.isCompleted())
            menuItems.add(createCompleteOption(taskInfo));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(menuItems)).show();
    }

    /**
     * Returns null for task types other than ReminderTask and CustomTaskInfo; both menus that call
     * it pass only those two types, so they never add a null item. When the dialog calls back,
     * today's tasks are reloaded and then cancelTask is sent for the original task.
     */
    private ListDialog.SimpleAdapter.SimpleItem createRescheduleOption(final Task taskInfo,Date start , Date stop) {
        if (!(taskInfo instanceof ReminderTask) && !(taskInfo instanceof CustomTaskInfo)) {
            return null;
        }

        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.modify_task), view -> {

            ModifyBottomDialog addCustomDialog = new ModifyBottomDialog(view.getContext(), taskInfo,start , stop);
            addCustomDialog.setCallBack((tasks, task) -> {
                loadTodayTasks();
                cancelTask(taskInfo);
            });
            addCustomDialog.show();
        });
    }

    /**
     * Modify option for study tasks; it opens ModifyTodayDialog and reloads today's tasks when the
     * dialog's callback fires.
     */
    private ListDialog.SimpleAdapter.SimpleItem createModifyOption(final StudyTask studyTask) {
        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.modify_task), view -> {

            ModifyTodayDialog addCustomDialog = new ModifyTodayDialog(view.getContext(), studyTask);
            addCustomDialog.setCallback(() -> loadTodayTasks());
            addCustomDialog.show();
        });
    }

    /**
     * Study-task menu: start, or study again once completed, and delete; modify only while not
     * completed; there is no complete option.
     */
    private void showTaskMenu(Context context, StudyTask studyTask) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> menuItems = new ArrayList<ListDialog.SimpleAdapter.SimpleItem>();
        menuItems.add(createStartOption(studyTask));
        menuItems.add(createDeleteOption(studyTask));
        if (!studyTask.isCompleted())
            menuItems.add(createModifyOption(studyTask));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(menuItems)).show();
    }

    /**
     * The label switches to study_again only for a completed StudyTask; completed tasks of other
     * kinds still read start_task. StartTaskClickListener receives this fragment and the task and
     * handles the tap.
     */
    private ListDialog.SimpleAdapter.SimpleItem createStartOption(final Task taskInfo) {
        String optionText;
        if (taskInfo instanceof StudyTask && taskInfo.isCompleted()) {
            optionText = getString(R.string.study_again);
        } else {
            optionText = getString(R.string.start_task);
        }

        return new ListDialog.SimpleAdapter.SimpleItem(optionText, new StartTaskClickListener(this, taskInfo));
    }

    /**
     * Reminder menu with the same options and conditions as the CustomTaskInfo menu: reschedule
     * and complete appear only while the task is not completed.
     */
    private void showScheduledTaskMenu(Context context, ReminderTask scheduledTaskInfo, Date start , Date stop) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> menuItems = new ArrayList<ListDialog.SimpleAdapter.SimpleItem>();
        menuItems.add(createStartOption(scheduledTaskInfo));
        menuItems.add(createDeleteOption(scheduledTaskInfo));
        if (!scheduledTaskInfo.isCompleted())
            menuItems.add(createRescheduleOption(scheduledTaskInfo ,start , stop));
        if (!scheduledTaskInfo.isCompleted())
            menuItems.add(createCompleteOption(scheduledTaskInfo));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(menuItems)).show();
    }

    /**
     * Complete option whose tap sends the whole task through completeTask.
     */
    private ListDialog.SimpleAdapter.SimpleItem createCompleteOption(final Task taskInfo) {
        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.complete_task), view -> {
            completeTask(taskInfo);
        });

    }

    /**
     * PlanItem menu offers only start and delete, whether or not the item is completed.
     */
    private void showItemMenu(Context context, PlanItem planInfoInfo) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> menuItems = new ArrayList<ListDialog.SimpleAdapter.SimpleItem>();
        menuItems.add(createStartOption(planInfoInfo));
        menuItems.add(createDeleteOption(planInfoInfo));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(menuItems)).show();
    }

    /**
     * Collects the column ids in list order into an array and sends them with the current device
     * id and a true flag. The listener receives the same device id, the original columns and
     * toPlanning. An empty list sends an empty id array.
     */
    private void addColumnsToPlan(ArrayList<ColumnInfo> columns, boolean toPlanning) {
        String deviceId = AppContext.getInstance().getDeviceController().getCurrentDeviceId();
        RequestTask requestTask = new RequestTask();
        requestTask.listeners.add(new AddColumnsToPlanListener(this, requestTask, deviceId, columns, toPlanning));
        ArrayList<String> ids = new ArrayList<>();
        for (ColumnInfo column : columns) {
            ids.add(column.getId());
        }

        AppContext.getInstance().getContentController().requestAddColumnsToPlan(requestTask, deviceId, true, ids.toArray(new String[0]));
    }
}
