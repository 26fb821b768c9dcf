/*
 * Shows a weekly planning grid for a growth plan task: a header row of seven weekday names and
 * dates starting from today, a column of seventeen hour labels from 06:00 to 22:00, and a
 * GrowthPlanTableRecyclerView holding the cells. The intent's table type picks the screen: types 0
 * and 1 show a confirmation banner with pull-to-refresh disabled, and any other type lets the user
 * pick times and returns the modified task through setResult. onCreate reads the intent extras
 * before building views, because initViews and the grid setup depend on them. It then loads task
 * records from the controller and hands the grid the normal tasks plus completed tasks ending
 * today. The weekday header and the grid mirror each other's scrolling through two listeners, and
 * a deprecated nested adapter holds the slot-selection logic.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.TaskResource;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanRequest;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.PlanSchedule;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.framework.ActivityStack;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.ui.base.BaseActivity;
import com.telbetia.sr.mobile.ui.shared.recycler_view.GridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewGridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.ui.view.VerticalScrollView;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Screen hosting the growth plan time grid. Its behaviour is driven by tableType, taskInfo and
 * defaultStudyDuration, which come from the launching intent.
 */
public class GrowthPlanTableActivity extends BaseActivity {

    /**
     * Read from the intent with a default of 2. Values 0 and 1 show the success banner; 0 also
     * closes the growth plan activity stack on back; 2 is the only value for which fixedPeriodFlag
     * is computed.
     */
    private int tableType;
    /**
     * Replaced in onCreate by the parcelable intent extra, and again by the grid's modified copy
     * when the toolbar end action is pressed.
     */
    private GrowthPlanTask taskInfo = new GrowthPlanTask();

    private RecyclerView rowHeaderRecycler;
    private RecyclerView columnHeaderRecycler;

    /**
     * One label per hour: positions 0 to 16 plus 6 give 06:00 through 22:00.
     */
    private static final int COLUMN_COUNT = 17;
    /**
     * Span count for both the weekday header and the grid, so each header cell lines up above one
     * grid column.
     */
    private static final int DAYS_PER_WEEK = 7;

    private RecyclerViewGridDecoration rowDecoration;
    private RecyclerViewGridDecoration columnDecoration;

    private GrowthPlanTableRecyclerView growthPlanRecycler;

    // 默认学习时长
    private int defaultStudyDuration;
    // 默认时长提示
    private TextView durationHintText;
    // 日程图标
    private ImageView dateTimeIcon;

    // 固定周期flag
    private boolean fixedPeriodFlag = false;

    private SwipeRefreshLayout refreshLayout;

    private ConstraintLayout addSuccessLayout;
    private ImageView bannerImage;
    private TextView addSuccessText;
    private TextView taskTitleText;
    private TextView hintText;

    private GrowthPlanTableDecoration decoration;

    private VerticalScrollView taskScrollView;

    /**
     * Filled from the "RESP_MAP_KEY_LIST" extra of a successful range request.
     */
    private ArrayList<ScheduleDetail> taskList = new ArrayList<>();
    private SparseArray<ArrayList<ScheduleDetail>> taskListMap = new SparseArray<>();

    /**
     * Scrolls the vertical task container by y pixels with no horizontal movement.
     */
    public void scrollTaskView(int y) {
        taskScrollView.scrollBy(0, y);
    }

    private void initViews() {
        View toolbarDivider = findViewById(R.id.iv_toolbar_divider);
        toolbarDivider.setVisibility(View.GONE);

        durationHintText = findViewById(R.id.tv_default_duration_hint);

        dateTimeIcon = findViewById(R.id.iv_date_time);

        refreshLayout = findViewById(R.id.srl_growth_plan);
        // Pull-to-refresh only reloads data; it is enabled only in the editing branch below.
        refreshLayout.setOnRefreshListener(() -> GrowthPlanTableActivity.this.refreshData());

        taskScrollView = findViewById(R.id.sv_task);

        rowHeaderRecycler = findViewById(R.id.rv_row_header);
        rowHeaderRecycler.setHasFixedSize(true);

        // Vertical grid with seven spans and seven items, so the whole weekday header fits in one
        // row.
        GridLayoutManager grid = new GridLayoutManager(this, DAYS_PER_WEEK);

        rowHeaderRecycler.setLayoutManager(grid);

        RowHeaderAdapter rowAdapter = new RowHeaderAdapter();
        rowHeaderRecycler.setAdapter(rowAdapter);

        // 添加滚动监听
        rowHeaderRecycler.addOnScrollListener(rowHeaderScrollListener);

        columnHeaderRecycler = findViewById(R.id.rv_column_header);
        columnHeaderRecycler.setHasFixedSize(true);

        // Horizontal orientation makes the span count a row count, so seventeen spans with
        // seventeen items stack every hour label in a single column.
        GridLayoutManager linear = new GridLayoutManager(this, COLUMN_COUNT, GridLayoutManager.HORIZONTAL, false);
        columnHeaderRecycler.setLayoutManager(linear);

        int width = getResources().getDimensionPixelSize(R.dimen.size_1);
        // Draws dividers between hour labels using the size_1 dimension and the divider colour.
        columnHeaderRecycler.addItemDecoration(new GridDecoration(1, 1, width, width, 0, 0, getResources().getColor(R.color.divider), false, true, false, false));

        ColumnHeaderAdapter columnAdapter = new ColumnHeaderAdapter();
        columnHeaderRecycler.setAdapter(columnAdapter);

        growthPlanRecycler = findViewById(R.id.rv_growth_plan);
        growthPlanRecycler.setHasFixedSize(true);
        GridLayoutManager verticalLayoutManager = new GridLayoutManager(this, DAYS_PER_WEEK);
        growthPlanRecycler.setLayoutManager(verticalLayoutManager);
        // Must run after onCreate has set tableType, fixedPeriodFlag and defaultStudyDuration,
        // because these values are passed to the grid here.
        growthPlanRecycler.setup(taskInfo, tableType, fixedPeriodFlag, defaultStudyDuration);

        addSuccessLayout = findViewById(R.id.cl_add_task_success);
        bannerImage = findViewById(R.id.iv_banner_bg);
        addSuccessText = findViewById(R.id.tv_add_success);
        taskTitleText = findViewById(R.id.tv_task_title);
        hintText = findViewById(R.id.tv_hint);

        // Result mode: shows what was just added (type 0) or edited (type 1) instead of offering a
        // time selection.
        if (tableType == 0 || tableType == 1) {
            refreshLayout.setEnabled(false);
            addSuccessLayout.setVisibility(View.VISIBLE);
            // The toolbar title depends only on tableType; the banner text below depends on the
            // task's own type.
            final int titleRes = tableType == 0 ?
                    R.string.add_success : R.string.edit_success;
            setToolbarTitleRes(titleRes);
            // 根据type显示
            String title = "";
            // Only task types 1, 5 and 6 set banner text. Any other type leaves the title empty,
            // and taskTitleText and hintText keep their layout defaults.
            switch (taskInfo.getType()) {
                case 1: {
                    title = getString(R.string.growth_audio);
                    taskTitleText.setText(taskInfo.getTitle());
                    taskTitleText.setVisibility(View.VISIBLE);
                    hintText.setText(R.string.remember_study_on_time);
                    break;
                }
                case 6: {
                    title = getString(R.string.free_read);
                    taskTitleText.setVisibility(View.GONE);
                    hintText.setText(R.string.remember_read_picture_book_on_time);
                    break;
                }
                case 5: {
                    title = getString(R.string.theme_read);
                    taskTitleText.setText(taskInfo.getTitle());
                    taskTitleText.setVisibility(View.VISIBLE);
                    hintText.setText(R.string.remember_read_picture_book_on_time);
                    break;
                }
            }
            // Shows the label chosen by the switch, or an empty string if the type matched no
            // case.
            addSuccessText.setText(title);

            // The default-duration hint is meaningful only while picking times, so it is hidden in
            // result mode.
            durationHintText.setVisibility(View.GONE);
        } else {
            refreshLayout.setEnabled(true);
            addSuccessLayout.setVisibility(View.GONE);

            setToolbarTitleRes(R.string.choose_times);
            // 编辑状态，toolbar右侧点击后返回修改结果
            setToolbarEndDefault(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Takes the grid's edited task, so the returned extra reflects the user's
                    // selections rather than the task the screen was opened with.
                    taskInfo = growthPlanRecycler.getModifiedTaskInfo();

                    // 保存修改结果
                    Intent intent = new Intent();
                    // Uses the same key the task was read with in onCreate, so the caller can read
                    // the result back symmetrically.
                    intent.putExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO", taskInfo);
                    setResult(Activity.RESULT_OK, intent);

                    GrowthPlanTableActivity.this.finish();
                }
            });

            // 没有时段时显示默认时长说明
            if (taskInfo.getTaskPeriods() == null || taskInfo.getTaskPeriods().size() == 0) {
                // With no chosen periods the grid falls back to a default length, so the hint
                // shows defaultStudyDuration (30 unless the intent supplied one).
                durationHintText.setVisibility(View.VISIBLE);
                // Task type 1 gets the study wording; every other type gets the reading wording,
                // with the same minute value.
                if (taskInfo.getType() == 1) {
                    durationHintText.setText(String.format(getString(R.string.default_study_duration_hint), defaultStudyDuration));
                } else {
                    durationHintText.setText(String.format(getString(R.string.default_read_duration_hint), defaultStudyDuration));
                }
            } else {
                durationHintText.setVisibility(View.GONE);
            }
        }
    }

    private void refreshData() {
        // Stops the swipe spinner at once; progress is then shown by the request callback's
        // showLoading and hideLoading.
        refreshLayout.setRefreshing(false);
        loadData();
    }

    private void loadData() {
        // 获取任务列表
        requestTaskList();
    }

    private void updateTaskList() {
        // A null result from the controller is turned into an empty list, so setTaskInfoList
        // always receives a list.
        ArrayList<GrowthPlanTask> tasks = AppManager.getInstance().getGrowthPlanController().getNormalTasks();
        if (tasks == null) {
            tasks = new ArrayList<>();
        }

        // 添加今天当天结束的任务
        ArrayList<GrowthPlanTask> allTasks = AppManager.getInstance().getGrowthPlanController().getCompletedTasks();
        // Completed tasks that end today and are not deleted are added to the list so today's column still
        // shows them.
        if (allTasks != null && allTasks.size() > 0) {
            // Today's date as a "yyyy-MM-dd" string. The match below is a string comparison, so
            // getEndDate must use this exact format to count as today.
            String currentTime = DateUtils.format(new Date(), "yyyy-MM-dd");
            for (GrowthPlanTask task : allTasks) {
                // compareTo == 0 means exact string equality; tasks marked deleted are left out
                // even if they end today.
                if (task.getEndDate().compareTo(currentTime) == 0 && !task.isDeleted()) {
                    tasks.add(task);
                }
            }
        }

        // Hands the combined list to the grid, which owns the drawing of these tasks.
        growthPlanRecycler.setTaskInfoList(tasks);
    }

    /**
     * 获取指定日期范围内的任务列表
     */
    private void requestTasksInRange(String beginTime, String endTime) {
        // A new request object per call; the PendingTask below is bound to this activity and
        // checks the request's state each time it runs.
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                // While the request is in the Getting state the loading indicator is shown; once
                // finished it is hidden, whatever the outcome.
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    GrowthPlanTableActivity.this.showLoading();
                } else if (growthPlanRequest.isFinished()) {
                    GrowthPlanTableActivity.this.hideLoading();
                    // A retryCount of zero is treated as success; any other value is passed to the
                    // hint dialog, and the grid is left untouched.
                    if (growthPlanRequest.retryCount == 0) {
                        // Unchecked cast of the response extra. On success the grid is refreshed
                        // from the controller's task lists, not from this list.
                        taskList = (ArrayList<ScheduleDetail>) growthPlanRequest.extras.get("RESP_MAP_KEY_LIST");
                        updateTaskList();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanTableActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        // Starts the range query; results arrive through the bound PendingTask, not as a return
        // value.
        AppManager.getInstance().getGrowthPlanController().getTaskScheduleListV2(growthPlanRequest, beginTime, endTime);
    }

    private void requestTaskList(){
        // Same pattern as requestTasksInRange, but fetches the full record list and only refreshes
        // the grid on success.
        GrowthPlanRequest growthPlanRequest = new GrowthPlanRequest();
        growthPlanRequest.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (growthPlanRequest.state == OurRequest.ResRequestState.Getting) {
                    GrowthPlanTableActivity.this.showLoading();
                }
                // Checked independently of the Getting branch, so a single run can both show and
                // hide loading if the state is already finished.
                if (growthPlanRequest.isFinished()) {
                    GrowthPlanTableActivity.this.hideLoading();
                    if (growthPlanRequest.retryCount == 0) {
                        updateTaskList();
                    } else {
                        DialogUtil.showHintDialog(GrowthPlanTableActivity.this, growthPlanRequest.retryCount);
                    }
                }
            }
        });
        // Called from onCreate and from pull-to-refresh through loadData.
        AppManager.getInstance().getGrowthPlanController().getTaskRecordList(growthPlanRequest);
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen first. After adding a task (type 0), the
        // whole growth plan flow is closed as well.
        super.onBackPressed();
        if (tableType == 0) {
            ActivityStack.finishGrowthPlanActivities();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_growth_plan_table);

        // Extras are read before initViews because view setup branches on tableType and passes
        // these values to the grid.
        tableType = getIntent().getIntExtra("INTENT_KEY_GROWTH_PLAN_TABLE_TYPE", 2);
        taskInfo = getIntent().getParcelableExtra("INTENT_KEY_GROWTH_PLAN_TASK_INFO");
        // Defaults to 30 when the caller supplies no duration; this number is shown in the
        // duration hint.
        defaultStudyDuration = getIntent().getIntExtra("INTENT_KEY_GROWTH_DEFAULT_STUDY_DURATION", 30);

        // 判断是否固定周期
        if (tableType == 2) {
            // Only type 1 tasks in editing mode consult the first album resource, so such tasks
            // must carry at least one album resource or get(0) throws.
            if (taskInfo.getType() == 1) {
                // A content repeat type of 1 marks the period as fixed; any other value leaves
                // fixedPeriodFlag false.
                TaskResource album = taskInfo.getTaskAlbumResources().get(0);
                fixedPeriodFlag = album.getContentRepeatType() == 1 ? true : false;
            }
        }

        // initViews must precede onSkinChanged, which styles views that initViews looks up.
        initViews();
        onSkinChanged();

        // Data is requested last, once the grid exists to receive setTaskInfoList.
        loadData();

    }

    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        // Applies skin colours and images to the views found in initViews, and is called again
        // whenever the skin changes.
        ViewStyles.setTextColorStyle(durationHintText, "text_color_2");
        ViewStyles.setImageFromResource(this, dateTimeIcon, "ic_task_date_time");
        ViewStyles.refreshSwipeColors(refreshLayout);
        ViewStyles.setImageFromResource(this, bannerImage, "ic_task_add_success");
        ViewStyles.setTextColorStyle(addSuccessText, "text_color_2");
        ViewStyles.setTextColorStyle(taskTitleText, "text_color_3");
        ViewStyles.setTextColorStyle(hintText, "text_color_5");
    }

    /**
     * Mirrors weekday-header scrolling onto the grid.
     */
    private RecyclerView.OnScrollListener rowHeaderScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Removing the grid's listeners first stops its own callback from scrolling the header
            // back, which would bounce between the two views forever. This clears every scroll
            // listener on the grid, not just the mirror.
            growthPlanRecycler.clearOnScrollListeners();
            // The same dx and dy are applied, so both views keep the same offset.
            growthPlanRecycler.scrollBy(dx, dy);
            // Re-attached after the programmatic scroll so that user scrolling of the grid is
            // mirrored again.
            growthPlanRecycler.addOnScrollListener(growthPlanScrollListener);
        }
    };

    /**
     * The reverse mirror: grid scrolling drives the weekday header, with the same detach, scroll,
     * re-attach order.
     */
    private RecyclerView.OnScrollListener growthPlanScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            rowHeaderRecycler.clearOnScrollListeners();
            rowHeaderRecycler.scrollBy(dx, dy);
            rowHeaderRecycler.addOnScrollListener(rowHeaderScrollListener);
        }
    };

    /**
     * Binds the seven weekday header cells. Position 0 is today, and each further position is one
     * day later.
     */
    private static class RowHeaderAdapter extends RecyclerView.Adapter<RowHeaderAdapter.RowHeaderViewHolder> {

        private int count;

        @Override
        public void onBindViewHolder(@NonNull RowHeaderViewHolder holder, int position) {
            holder.updateSkin();
            // Starts from the current moment on every bind, so the reused calendar field carries
            // no state between positions.
            Date currentDate = new Date();
            calendar.setTime(currentDate);
            // Calendar is lenient by default, so adding past the month's end rolls over, e.g. the
            // 31st plus 1 becomes the 1st of the next month.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + position);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives an index from
            // 0 to 6 into weekDayNames, with Sunday first.
            final int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String weekDayName = weekDayNames[dayOfWeek];
            // Today's cell uses text_color_2 and a bold date. Every other day uses text_color_10
            // and a normal typeface, set explicitly because holders are recycled.
            if (position == 0) {
                holder.titleView.setText(weekDayName);
                ViewStyles.setTextColorStyle(holder.titleView, "text_color_2");
                ViewStyles.setTextColorStyle(holder.dateView, "text_color_2");
                holder.dateView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleView.setText(weekDayName);
                ViewStyles.setTextColorStyle(holder.titleView, "text_color_10");
                ViewStyles.setTextColorStyle(holder.dateView, "text_color_10");
                holder.dateView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            // Only the day of the month is shown, e.g. "5", not the full date.
            holder.dateView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        }

        @NonNull
        @Override
        public RowHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_grid_row_header, parent, false));
        }

        /**
         * Shared by all binds; safe to reuse because onBindViewHolder resets it before use.
         */
        Calendar calendar = Calendar.getInstance();

        @Override
        public int getItemCount() {
            // Always seven cells, one per grid column.
            return DAYS_PER_WEEK;
        }

        /**
         * Colours are set per bind depending on whether the cell is today, so the skin hook is
         * left empty.
         */
        static class RowHeaderViewHolder extends RecyclerViewSkinViewHolder {
            TextView titleView;
            TextView dateView;

            public RowHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
                dateView = itemView.findViewById(R.id.tv_item_date);
            }

            @Override
            protected void onSkinChanged(Context context) {

            }
        }

        /**
         * Indexed by DAY_OF_WEEK - 1, so index 0 corresponds to Calendar.SUNDAY.
         */
        private String[] weekDayNames = {"日", "一", "二", "三", "四", "五", "六"};

    }

    /**
     * Binds the hour labels on the left of the grid, one per hour row.
     */
    private static class ColumnHeaderAdapter extends RecyclerView.Adapter<ColumnHeaderAdapter.ColumnHeaderViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ColumnHeaderViewHolder holder, int position) {
            holder.updateSkin();
            // A fresh calendar per bind; only the hour and minute are set, so the date part is
            // irrelevant to the "HH:mm" output.
            Calendar calendar = Calendar.getInstance();
            // Position 0 becomes 06:00 and position 16 becomes 22:00.
            calendar.set(Calendar.HOUR_OF_DAY, position + 6);
            calendar.set(Calendar.MINUTE, 0);

            // "HH:mm" is zero-padded 24-hour time, e.g. "09:00".
            holder.titleView.setText(DateUtils.format(calendar.getTime(), "HH:mm"));
        }

        @NonNull
        @Override
        public ColumnHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColumnHeaderViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_grid_column_header, parent, false));
        }

        @Override
        public int getItemCount() {
            // Seventeen labels match the seventeen hour rows assumed by the grid cell arithmetic.
            return COLUMN_COUNT;
        }

        /**
         * Hour labels always use text_color_10, so the colour is applied on skin change rather
         * than per bind.
         */
        static class ColumnHeaderViewHolder extends RecyclerViewSkinViewHolder {

            private TextView titleView;

            public ColumnHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(titleView, "text_color_10");
            }
        }
    }

    /**
     * Grid adapter holding the time-slot selection rules. Cells are laid out hour row by day
     * column, and a click selects or deselects a slot of slotMinutes minutes within the clicked
     * hour.
     */
    @Deprecated
    private static class GrowthPlanAdapter extends RecyclerView.Adapter<GrowthPlanAdapter.GrowthPlanViewHolder> {

        /**
         * A value of 0 makes every cell ignore clicks.
         */
        int mode;
        /**
         * Other tasks whose periods count as occupied time when looking for a free slot.
         */
        ArrayList<GrowthPlanTask> taskInfos = new ArrayList<>();
        /**
         * Drawable blocks passed to the decoration, one per run of consecutive selected days in a
         * period.
         */
        ArrayList<SchedulePeriodInfo> periodInfos = new ArrayList<>();

        // 当前用户已选择的时段
        ArrayList<PlanSchedule> periods = new ArrayList<>();

        /**
         * Today's weekday with Monday as 1 and Sunday as 7, as set in the constructor; this is the
         * weekday of grid column 0.
         */
        int startWeekDay = 0;
        /**
         * Length of a new period in minutes; stored on PlanSchedule as seconds (slotMinutes × 60).
         */
        int slotMinutes = 0; // 以分钟为单位的时隙时间

        /**
         * Receives periodInfos to draw; when null, selections still change periods but nothing is
         * redrawn or rebound.
         */
        GrowthPlanTableDecoration decoration;
        SchedulePeriodInfo lastPeriodInfo;

        /**
         * The task being edited. Its title and type tag every SchedulePeriodInfo built here, and
         * the title is used to find those infos again.
         */
        GrowthPlanTask task;

        /**
         * When true, only one period is allowed and it always covers all seven weekdays.
         */
        boolean singlePeriodMode = false;

        @NonNull
        @Override
        public GrowthPlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GrowthPlanViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_growth_plan_grid, parent, false));
        }

        /**
         * startWeekDay is fixed when the adapter is built, so column 0 stays the weekday on which
         * the adapter was created.
         */
        public GrowthPlanAdapter(GrowthPlanTableDecoration decoration, int mode, int slotMinutes, GrowthPlanTask task, boolean singlePeriodMode) {
            this.task = task;
            this.singlePeriodMode = singlePeriodMode;
            this.decoration = decoration;
            this.mode = mode;
            this.slotMinutes = slotMinutes;

            Date currentDate = new Date();

            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(currentDate);
            // DAY_OF_WEEK - 1 gives Sunday 0 and Monday to Saturday 1 to 6; Sunday's 0 is replaced
            // with 7, so the result runs from 1 (Monday) to 7 (Sunday).
            startWeekDay = calendarStart.get(Calendar.DAY_OF_WEEK) - 1 > 0 ? calendarStart.get(Calendar.DAY_OF_WEEK) - 1 : 7;

        }

        @Override
        public void onBindViewHolder(@NonNull GrowthPlanViewHolder holder, int position) {
            // The listener captures the bound position, so it refers to the right cell until the
            // next rebind.
            holder.itemView.setOnClickListener(v -> onSlotClicked(position, holder, v));
        }

        @Override
        public int getItemCount() {
            // 17 hour rows × 7 day columns = 119 cells.
            return 119;
        }

        static class GrowthPlanViewHolder extends RecyclerViewSkinViewHolder {

            public GrowthPlanViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {

            }
        }

        /**
         * Gathers the periods of the other tasks that apply to the given weekday (1 to 7), or all
         * of them in single-period mode.
         */
        private ArrayList<PlanSchedule> collectPeriodsForDay(int day) {
            ArrayList<PlanSchedule> periods = new ArrayList<>();
            for (GrowthPlanTask task : taskInfos) {
                for (PlanSchedule schedule : task.getTaskPeriods()) {
                    // In single-period mode every existing period counts as blocking, whatever its
                    // weekdays.
                    if (singlePeriodMode || schedule.getWeekdays().contains(day)) {
                        periods.add(schedule);
                    }
                }
            }
            // Sorted into PlanSchedule's natural order, because findFreeSlot only ever moves its
            // start forward and relies on meeting blocking periods in sequence.
            Collections.sort(periods);
            return periods;
        }

        /**
         * Searches for a slotMinutes-long start inside [beginDate, endData), first skipping other
         * tasks' periods, then the user's own selections. Returns the adjusted start, or null once
         * the start reaches endData.
         */
        private Calendar findFreeSlot(Date beginDate, Date endData, int weekDay) {
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(beginDate);

            Calendar endCalendar = Calendar.getInstance();
            // The candidate window is [begin, begin + slotMinutes); e.g. with a 30-minute slot, a
            // click on the 09:00 cell first tests 09:00 to 09:30.
            endCalendar.setTime(beginCalendar.getTime());
            endCalendar.add(Calendar.MINUTE, this.slotMinutes);

            // Round 1. Check against the periods of the existing tasks
            ArrayList<PlanSchedule> taskPeriods = this.collectPeriodsForDay(weekDay);
            // Times are compared as zero-padded "HH:mm" strings, where lexical order equals time
            // order.
            for (PlanSchedule period : taskPeriods){
                // Reformatted on every pass because earlier passes may have moved the candidate
                // start.
                String beginTime = DateUtils.format(beginCalendar.getTime(), "HH:mm");
                String endTime = DateUtils.format(endCalendar.getTime(), "HH:mm");

                if (period != null) {
                    // Covers two overlap cases: the start falls inside [period begin, period end),
                    // or the candidate window begins before the period and ends after it starts.
                    // Either way the start jumps to the period's end, e.g. period 09:00 to 09:20
                    // moves a 09:00 start to 09:20.
                    if (beginTime.compareTo(period.getBeginTime()) >= 0 && beginTime.compareTo(period.getEndTime()) < 0) {
                        // 在周期时间段内，直接移动到当前周期下一个可用时间
                        if (this.singlePeriodMode || period.getWeekdays().contains(weekDay)) {
                            // Only hour and minute are copied from the period end, so the
                            // candidate keeps the clicked date.
                            beginCalendar.set(Calendar.HOUR_OF_DAY, period.getEndDate().getHours());
                            beginCalendar.set(Calendar.MINUTE, period.getEndDate().getMinutes());

                            endCalendar.setTime(beginCalendar.getTime());
                            endCalendar.add(Calendar.MINUTE, this.slotMinutes);
                        }
                    } else if (beginTime.compareTo(period.getBeginTime()) <= 0 && endTime.compareTo(period.getBeginTime()) > 0) {
                        if (this.singlePeriodMode || period.getWeekdays().contains(weekDay)) {
                            beginCalendar.set(Calendar.HOUR_OF_DAY, period.getEndDate().getHours());
                            beginCalendar.set(Calendar.MINUTE, period.getEndDate().getMinutes());

                            endCalendar.setTime(beginCalendar.getTime());
                            endCalendar.add(Calendar.MINUTE, this.slotMinutes);
                        }
                    }
                    // Once the start reaches the end of the clicked hour there is no room left in
                    // this cell, so the search gives up.
                    if (!beginCalendar.getTime().before(endData)) {
                        return null;
                    }
                }
            }

            // Round 2. Check against the periods already selected.
            Collections.sort(this.periods);
            // Sorted in place, so the selection list itself changes order here.
            for (PlanSchedule period : this.periods){
                String beginTime = DateUtils.format(beginCalendar.getTime(), "HH:mm");
                String endTime = DateUtils.format(endCalendar.getTime(), "HH:mm");

                if (period != null) {
                    if (beginTime.compareTo(period.getBeginTime()) >= 0 && beginTime.compareTo(period.getEndTime()) < 0) {
                        // 在周期时间段内，直接移动到当前周期下一个可用时间
                        if (this.singlePeriodMode || period.getWeekdays().contains(weekDay)) {
                            beginCalendar.set(Calendar.HOUR_OF_DAY, period.getEndDate().getHours());
                            beginCalendar.set(Calendar.MINUTE, period.getEndDate().getMinutes());

                            endCalendar.setTime(beginCalendar.getTime());
                            endCalendar.add(Calendar.MINUTE, this.slotMinutes);
                        }
                    } else if (beginTime.compareTo(period.getBeginTime()) <= 0 && endTime.compareTo(period.getBeginTime()) > 0) {
                        if (this.singlePeriodMode || period.getWeekdays().contains(weekDay)) {
                            beginCalendar.set(Calendar.HOUR_OF_DAY, period.getEndDate().getHours());
                            beginCalendar.set(Calendar.MINUTE, period.getEndDate().getMinutes());

                            endCalendar.add(Calendar.MINUTE, this.slotMinutes);
                        }
                    }
                    // Same cut-off as in the first round: a start at or past the end of the
                    // clicked hour means no slot.
                    if (!beginCalendar.getTime().before(endData)) {
                        return null;
                    }
                }
            }
            // Reaching here means the start lies before the end of the clicked hour and no checked
            // period overlapped it.
            return beginCalendar;
        }

        /**
         * Handles a cell click: first tries to deselect an existing selection in that hour;
         * otherwise finds a free slot and either adds a weekday to a matching period or creates a
         * new one, then redraws.
         */
        private void onSlotClicked(int position, GrowthPlanViewHolder holder, View v) {

            // Mode 0 is display only.
            if (this.mode == 0) {
                return;// 此模式下不可选择
            }
            Calendar calendar = Calendar.getInstance();
            // 计算行索引（第几天）
            int dayOfWeek = this.startWeekDay + position % DAYS_PER_WEEK;
            // startWeekDay (1 to 7) plus a column offset (0 to 6) can reach 14; modulo 7 wraps it,
            // e.g. Saturday (6) plus 2 gives 8, and 8 % 7 = 1, Monday.
            if (dayOfWeek > 7) {
                dayOfWeek = dayOfWeek % DAYS_PER_WEEK;
            }
            calendar.setTime(new Date());
            // Cell index to date: position 23 gives column 23 % 7 = 2, i.e. two days after today.
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + position % DAYS_PER_WEEK); // 计算行索引（第几天）
            // Cell index to hour: position 23 gives row 23 / 7 = 3, so the hour is 3 + 6 = 09:00.
            calendar.set(Calendar.HOUR_OF_DAY, position / DAYS_PER_WEEK + 6); // 计算列索引（第几行）
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            Date beginDate = calendar.getTime();

            // The clicked cell spans exactly one hour, so endDate is the cut-off for findFreeSlot.
            calendar.add(Calendar.MINUTE, 60);

            Date endDate = calendar.getTime();

            // 对已选中的时段进行判断，看是否有点击到
            PlanSchedule selectPeriod = this.findOverlappingPeriod(beginDate, endDate, dayOfWeek);
            // A click on an hour that already holds a selection for this weekday deselects it
            // instead of adding a new one, and applyPeriod redraws the reduced period.
            if (selectPeriod != null) {
                this.applyPeriod(selectPeriod);
                return;
            }

            // 单时段模式下只允许选择一个时段
            if (this.singlePeriodMode && this.periods.size() > 0) {
                // Shown for three seconds when a second period is requested in single-period mode.
                new TimeRangeFullDialog.Builder(holder.itemView.getContext())
                        .setMessage(v.getContext().getString(R.string.ebbinghaus_can_only_have_one_period))
                        .setTimeout(3000L)
                        .show();
                return;
            }

            // A null result means the clicked hour has no free slotMinutes window left.
            Calendar startCalendar = findFreeSlot(beginDate, endDate, dayOfWeek);
            if (startCalendar != null){
                String beginTime = DateUtils.format(startCalendar.getTime(), "HH:mm");
                PlanSchedule currentPeriod = new PlanSchedule();

                // The single period starts at the free slot's time and is applied to every
                // weekday.
                if (this.singlePeriodMode) {
                    // 艾宾浩斯复习固定一个时间段
                    currentPeriod.setBeginTime(beginTime);

                    // Advances by slotMinutes to format the end time, then the next step undoes
                    // the move so startCalendar again holds the start.
                    startCalendar.add(Calendar.MINUTE, this.slotMinutes);
                    currentPeriod.setEndTime(DateUtils.format(startCalendar.getTime(), "HH:mm"));
                    startCalendar.add(Calendar.MINUTE, -this.slotMinutes);
                    // Weekdays 1 to 7, the same numbering as startWeekDay and dayOfWeek.
                    for (int i = 1; i <= DAYS_PER_WEEK; i++) {
                        currentPeriod.getWeekdays().add(i);
                    }
                    // Stored in seconds, e.g. a 30-minute slot becomes 1800.
                    currentPeriod.setDuringTime(this.slotMinutes * 60);
                    currentPeriod.updateRepeatWeek();

                    periods.add(currentPeriod);
                } else {
                    // Periods are matched by begin time, so the same time on another day extends
                    // the existing period rather than creating a duplicate.
                    boolean isExists = false;
                    for (PlanSchedule period : this.periods) {
                        if (period.getBeginTime().equals(beginTime)) {

                            ArrayList<Integer> weekDays = period.getWeekdays();
                            // Toggles the day: an existing weekday is removed, a missing one is
                            // added. remove is cast to Integer so the value is removed, not the
                            // element at that index.
                            if (weekDays.contains(dayOfWeek)) {
                                weekDays.remove((Integer)dayOfWeek);
                            } else {
                                weekDays.add(dayOfWeek);
                            }

                            currentPeriod = period;
                            currentPeriod.updateRepeatWeek();
                            isExists = true;
                            break;
                        }
                    }

                    // No period starts at this time yet, so a new one is created for just the
                    // clicked weekday.
                    if (!isExists) {
                        PlanSchedule planSchedule = new PlanSchedule();
                        planSchedule.setBeginTime(beginTime);

                        // Same advance-then-undo step as in single-period mode, used to format the
                        // end time.
                        startCalendar.add(Calendar.MINUTE, this.slotMinutes);

                        planSchedule.setEndTime(DateUtils.format(startCalendar.getTime(), "HH:mm"));
                        startCalendar.add(Calendar.MINUTE, -this.slotMinutes);

                        planSchedule.getWeekdays().add(dayOfWeek);
                        planSchedule.setDuringTime(this.slotMinutes * 60); // 以秒为单位
                        planSchedule.updateRepeatWeek();
                        periods.add(planSchedule);

                        currentPeriod = planSchedule;

                    }
                }

                // Redraws whichever period was created or changed.
                applyPeriod(currentPeriod);

            } else {
                // no more slot
                new TimeRangeFullDialog.Builder(holder.itemView.getContext())
                        .setTimeout(3000L)
                        .show();
            }
        }

        /**
         * Rebuilds the drawn blocks of one period: its old infos are removed, then regenerated
         * from the current weekdays. A period whose weekdays are now empty leaves no blocks, which
         * is how a deselection disappears.
         */
        private void applyPeriod(PlanSchedule period) {

            // 先清除所有此时段的周期信息，再重新添加
            Iterator<SchedulePeriodInfo> iterator = periodInfos.iterator();

            // An iterator is used so matching infos can be removed while walking the list.
            while (iterator.hasNext()) {
                SchedulePeriodInfo info = iterator.next();
                // In infos built by addPeriodInfos, timeRange holds the task title and title holds
                // the period's begin time, so this pair identifies the period's blocks.
                if (info.getTimeRange().equals(task.getTitle())) {
                    if (info.getTitle().equals(period.getBeginTime())) {
                        iterator.remove();
                    }
                }
            }

            // Infos are rebuilt from scratch because a weekday toggle can split or merge runs of
            // consecutive days.
            addPeriodInfos(period);
            // Without a decoration the period data still changes, but nothing is redrawn or
            // rebound.
            if (this.decoration != null) {
                this.decoration.setCurrentPeriods(this.periodInfos);
                this.notifyDataSetChanged();
            }
        }

        /**
         * Finds a selection that begins inside the clicked hour on the given weekday and removes
         * that weekday from it. Returns the changed period, or null if nothing matched.
         */
        private PlanSchedule findOverlappingPeriod(Date beginDate, Date endDate, int dayOfWeek) {

            // Both bounds are compared as "HH:mm" strings; the end bound is exclusive, so a period
            // starting exactly at the next hour is not matched.
            String beginTime = DateUtils.format(beginDate, "HH:mm");
            String endTime = DateUtils.format(endDate, "HH:mm");

            Iterator<PlanSchedule> iterator = periods.iterator(); // 使用迭代器遍历并移除元素

            while (iterator.hasNext()) {
                PlanSchedule period = iterator.next();

                // 检查时间段的开始时间是否在给定的beginDate和endDate之间（精确到小时和分）
                if (beginTime.compareTo(period.getBeginTime()) <= 0 && endTime.compareTo(period.getBeginTime()) > 0) {
                    // 找到匹配的时间段
                    if (this.singlePeriodMode) {
                        // 艾宾浩斯复习固定一个时间段，同时固定周期，因此直接移除
                        period.getWeekdays().clear();
                        iterator.remove();
                        return period;
                    } else {
                        // A period at this time that does not include the clicked weekday is
                        // skipped, so the search continues with the next period.
                        if (period.getWeekdays().contains(dayOfWeek)) {
                            period.getWeekdays().remove((Integer)dayOfWeek);

                            // A period left with no weekdays is dropped from the selection list,
                            // but the changed object is still returned so applyPeriod can clear
                            // its blocks.
                            if (period.getWeekdays().size() == 0) {
                                // 从列表中移除这个PlanSchedule对象
                                iterator.remove();
                            }
                            // Only the first match is changed per click.
                            return period;
                        }
                    }
                }
            }
            // Null tells onSlotClicked to try adding a new slot instead.
            return null;
        }

        /**
         * Turns one period into drawable blocks by walking the seven grid columns from today. Each
         * run of consecutive selected weekdays becomes one SchedulePeriodInfo. Nothing is added
         * when the period has no weekdays.
         */
        private void addPeriodInfos(PlanSchedule period) {

            // An empty weekday set produces no blocks, which is relied on when a deselection
            // empties a period.
            if (period.getWeekdays().size() > 0) {

                int beginWeekDay = this.startWeekDay;
                // Index of column 0 in the period's hour row, e.g. a 09:30 period gives 7 × (9 −
                // 6) = 21.
                int sortIndex = DAYS_PER_WEEK * (period.getBeginDate().getHours() - 6) + 0;
                int startRecord = sortIndex;

                int currentRecordCount = 0;
                for (int i = 0; i < DAYS_PER_WEEK; i++) {

                    // Example with today Monday and weekdays {1, 2, 4}: columns 0 and 1 form a run
                    // starting at 21, and column 3 starts another at 24.
                    if (period.getWeekdays().contains(beginWeekDay)) {
                        if (currentRecordCount == 0) {
                            sortIndex = startRecord + i; // 开始统计了，修改初始值
                        }
                        currentRecordCount++;
                    }

                    // A run ends at the first unselected day or at the last column. In the example
                    // this emits a block with sortOrder 21 and taskCount 2, then one with
                    // sortOrder 24 and taskCount 1.
                    if (currentRecordCount > 0 && (!period.getWeekdays().contains(beginWeekDay) || i == DAYS_PER_WEEK - 1)) {
                        // 连续的天数结束，生成PeriodInfo对象
                        SchedulePeriodInfo info = new SchedulePeriodInfo();
                        info.setTimeRange(task.getTitle());

                        // Fraction of the hour before the period starts, e.g. 30 minutes gives
                        // 0.5, used as the block's offset within its cell.
                        float progress = (float) (period.getBeginDate().getMinutes()) / 60;

                        info.setProgress(progress);
                        info.setPeriodId(task.getType());
                        info.setTitle(period.getBeginTime());
                        // sortOrder is the grid cell index where the block starts, matching the
                        // position / 7 and position % 7 layout used for clicks.
                        info.setSortOrder(sortIndex);

                        info.setDuration(period.getDuringTime() / 60); // 以分钟为单位
                        // Number of consecutive days the block spans.
                        info.setTaskCount(currentRecordCount);
                        info.setState(SchedulePeriodInfo.PeriodState.NEW);
                        periodInfos.add(info);
                        currentRecordCount = 0;
                    }

                    // Weekdays wrap from 7 (Sunday) back to 1 (Monday), matching the numbering of
                    // startWeekDay.
                    beginWeekDay++;

                    if (beginWeekDay > 7) {
                        beginWeekDay = 1;
                    }
                }
            }
        }

        /**
         * Returns the live selection list, not a copy.
         */
        public ArrayList<PlanSchedule> getPeriods() {
            return periods;
        }

        /**
         * Replaces the blocking tasks used by findFreeSlot and rebinds every cell.
         */
        public void setTaskInfos(ArrayList<GrowthPlanTask> taskInfos) {
            this.taskInfos = taskInfos;
            this.notifyDataSetChanged();
        }

        // 初始设置周期
        public void setPeriods(ArrayList<PlanSchedule> periods) {
            // The given list becomes the live selection list, and its periods are turned into
            // blocks once, adding to any infos already present.
            this.periods = periods;

            for (PlanSchedule period : this.periods) {
                addPeriodInfos(period);
            }
            if (this.decoration != null) {
                this.decoration.setCurrentPeriods(this.periodInfos);
                this.notifyDataSetChanged();
            }
        }
    }
}
