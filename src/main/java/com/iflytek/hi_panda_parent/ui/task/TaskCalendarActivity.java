/*
 * Shows a horizontally scrolling grid of daily tasks, one column of 17 hourly cells (6:00 to
 * 22:00) per day, next to a strip of weekday and date headers and a column of hour labels.
 * refreshTaskList reads the day list and today's index from the task manager and gives them to
 * RowHeaderAdapter and TaskGridAdapter. When the days change, it also scrolls to today. It runs at
 * creation and on each daily-task local broadcast. The header strip and the grid share one
 * horizontal scroll offset through two listeners that forward dx to each other. Taps reach
 * listener classes in this package, which call back into the private menu and request methods
 * through the static access methods; each request wraps a RequestTask and its callback and hands
 * it to the task or settings manager.
 */
package com.iflytek.hi_panda_parent.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.model.content.ContentItem;
import com.iflytek.hi_panda_parent.controller.task.CustomTaskInfo;
import com.iflytek.hi_panda_parent.controller.task.PlanItem;
import com.iflytek.hi_panda_parent.controller.task.ReminderTask;
import com.iflytek.hi_panda_parent.controller.task.StudyTask;
import com.iflytek.hi_panda_parent.controller.task.Task;
import com.iflytek.hi_panda_parent.controller.task.TaskDay;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.RequestTask;
import com.iflytek.hi_panda_parent.ui.base.TransparentStatusActivity;
import com.iflytek.hi_panda_parent.ui.shared.pop_dialog.ListDialog;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewGridDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.iflytek.hi_panda_parent.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.iflytek.hi_panda_parent.utility.DateUtil;
import com.iflytek.hi_panda_parent.utility.SkinUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TaskCalendarActivity extends TransparentStatusActivity {
    /**
     * Number of hourly slots per day, from 6:00 through 22:00. It is the span count of both grid
     * layout managers, the item count of the hour header, and the stride between days in
     * TaskGridAdapter positions: day i covers positions i*17 to i*17+16.
     */
    private final static int COLUMN_COUNT = 17;
    private TextView monthText;
    private ImageView calendarHeadIcon;
    private TextView autoPlayText;
    ImageView autoPlaySwitch;
    SwipeRefreshLayout refreshLayout;
    RecyclerView rowHeaderView;
    private RecyclerView columnHeaderView;
    RecyclerView taskListView;
    private TaskGridAdapter taskAdapter;
    private RecyclerViewGridDecoration taskDecoration;
    private RecyclerViewGridDecoration gridDecoration;

    /**
     * Set from the launching intent in onCreate. Being static, these hold the values of the most
     * recently created instance and are shared with every other instance and with code in this
     * package.
     */
    static String columnId;
    static String columnTitle;

    /**
     * Keeps the task grid horizontally aligned with the day header. The partner listener is
     * detached around scrollBy because scrolling the grid fires taskScrollListener, which would
     * scroll this list again, so the two would bounce without end. Only dx is forwarded; vertical
     * movement is not mirrored.
     */
    RecyclerView.OnScrollListener rowScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            taskListView.removeOnScrollListener(taskScrollListener);
            taskListView.scrollBy(dx, 0);
            taskListView.addOnScrollListener(taskScrollListener);
        }
    };

    /**
     * Mirror of rowScrollListener for scrolls that start in the task grid; it likewise detaches
     * rowScrollListener while pushing dx to the header.
     */
    RecyclerView.OnScrollListener taskScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            rowHeaderView.removeOnScrollListener(rowScrollListener);
            rowHeaderView.scrollBy(dx, 0);
            rowHeaderView.addOnScrollListener(rowScrollListener);
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; each broadcast re-reads the task manager's
     * current day list rather than issuing a new request.
     */
    private BroadcastReceiver dailyTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshTaskList();
        }
    };

    /**
     * Created during field initialisation, so it is bound to the looper of the thread that
     * constructs the activity; refreshTaskList uses it to delay the scroll to today.
     */
    private Handler handler = new Handler();
    private void registerDailyTaskReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The action string must match the one the sender broadcasts through
        // LocalBroadcastManager; a locally registered receiver never sees system-wide broadcasts.
        intentFilter.addAction("BROADCAST_ACTION_DAILY_TASK_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(dailyTaskReceiver, intentFilter);
    }

    /**
     * Starts an asynchronous load of the daily tasks; the outcome arrives at DailyTasksCallback
     * through the RequestTask.
     */
    final void requestDailyTasks() {
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new DailyTasksCallback(this, requestTask));
        AppContext.getInstance().getTaskManager().loadDailyTasks(requestTask);
    }

    private void unregisterDailyTaskReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dailyTaskReceiver);
    }

    /**
     * Both adapters get the same list and today index, so header cells and grid columns stay in
     * step. updateDays compares the new data with what it held before storing it. Example: held
     * index 0 with 7 days, new index 3 with 7 days gives true, so ScrollToTodayRunnable is posted
     * to run 200 ms later. A refresh with the same index and day count leaves the scroll position
     * alone.
     */
    final void refreshTaskList() {
        ArrayList<TaskDay> tasks = AppContext.getInstance().getTaskManager().getDailyTasks();
        int todayIndex = AppContext.getInstance().getTaskManager().getTodayIndex();
        boolean daysChanged = ((RowHeaderAdapter) rowHeaderView.getAdapter()).updateDays(todayIndex, tasks);
        rowHeaderView.getAdapter().notifyDataSetChanged();
        taskAdapter.updateTasks(todayIndex, tasks);
        taskAdapter.notifyDataSetChanged();
        if (daysChanged) {
            handler.postDelayed(new ScrollToTodayRunnable(this, todayIndex), 200);
        }
    }

    private void initView() {
        setToolbarTitleRes(R.string.all_plan);
        // Opens the study history screen, passing this class as the start_activity extra.
        setToolbarEndButton(view -> {
            Intent intent = new Intent(this, StudyHistoryActivity.class);
            intent.putExtra("start_activity", TaskCalendarActivity.class);
            startActivity(intent);
        }, R.string.study_history);
        toolbarDivider.setVisibility(View.GONE);

        getIntentExtraFile();

        monthText = findViewById(R.id.tv_month);
        // Shows the current year and month as of screen creation.
        String date = DateUtil.format(new Date(), "yyyy年MM月");
        monthText.setText(date);
        calendarHeadIcon = findViewById(R.id.iv_calendar_head);
        autoPlayText = findViewById(R.id.tv_auto_play);
        autoPlaySwitch = findViewById(R.id.iv_auto_play);
        // The switch's selected state starts from the stored auto-play setting; taps go to
        // AutoPlayClickListener.
        autoPlaySwitch.setOnClickListener(new AutoPlayClickListener(this));
        boolean autoPlay = AppContext.getInstance().getSettingsManager().getSettings().isAutoPlay();
        autoPlaySwitch.setSelected(autoPlay);

        refreshLayout = findViewById(R.id.srl_task_calendar);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        rowHeaderView = findViewById(R.id.rv_row_header);
        rowHeaderView.setHasFixedSize(true);
        rowHeaderView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Transparent size_4 gaps between day headers, plus one before the first and after the
        // last; it only adds spacing.
        RecyclerViewListDecoration rowDecoration = new RecyclerViewListDecoration.Builder(this)
                .setAllSizesRes(R.dimen.size_4).showFirst().showLast()
                .setColor(Color.TRANSPARENT).setOrientation(LinearLayoutManager.HORIZONTAL).build();
        rowHeaderView.addItemDecoration(rowDecoration);
        // Empty at first: getItemCount is 0 until refreshTaskList supplies days.
        rowHeaderView.setAdapter(new RowHeaderAdapter());
        rowHeaderView.addOnScrollListener(rowScrollListener);

        columnHeaderView = findViewById(R.id.rv_column_header);
        columnHeaderView.setHasFixedSize(true);
        // In HORIZONTAL orientation the span count is the number of rows, so the 17 items fill a
        // single column with one hour label per row.
        columnHeaderView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT, RecyclerView.HORIZONTAL, false));
        // Spacing decoration with size_4 in both directions; it is attached to the task grid below
        // and recoloured in refreshStyle.
        gridDecoration = new RecyclerViewGridDecoration(getResources()
                .getDimensionPixelSize(R.dimen.size_4), getResources()
                .getDimensionPixelSize(R.dimen.size_4));
        columnHeaderView.setAdapter(new ColumnHeaderAdapter());

        taskListView = findViewById(R.id.rv_task);
        taskListView.setHasFixedSize(true);
        // Same orientation and span count as the hour column, so grid position p lands in column p
        // / 17 (the day) and row p % 17 (the hour), beside its hour label. Example: position 37 is
        // day 2, row 3, the 9:00 slot.
        taskListView.setLayoutManager(new GridLayoutManager(this, COLUMN_COUNT, RecyclerView.HORIZONTAL, false));
        taskDecoration = new RecyclerViewGridDecoration();
        taskListView.addItemDecoration(gridDecoration);
        // TaskClickHandler receives the cell taps, with this activity available for showing the
        // menus.
        taskAdapter = new TaskGridAdapter(new TaskClickHandler(this));
        taskListView.setAdapter(taskAdapter);
        taskListView.addOnScrollListener(taskScrollListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_calendar);
        columnId = getIntent().getStringExtra("column_id");
        columnTitle = getIntent().getStringExtra("column_title");
        // initView must come before refreshTaskList and refreshStyle, which use the adapters,
        // taskListView and gridDecoration it creates; called earlier, they would throw
        // NullPointerException.
        initView();
        refreshTaskList();
        // The receiver is registered after the first synchronous refresh, so later broadcasts only
        // replace that initial data.
        registerDailyTaskReceiver();
        refreshStyle();
    }

    @Override
    protected void onDestroy() {
        // The receiver is an anonymous inner class that holds this activity. Unregistering it here
        // stops broadcasts from reaching a destroyed activity and drops the manager's reference to
        // it.
        unregisterDailyTaskReceiver();
        super.onDestroy();
    }

    @Override
    protected void refreshStyle() {
        super.refreshStyle();
        toolbarLayout.setBackgroundColor(Color.parseColor("#fdba18"));
        SkinUtils.applyTextColor(monthText, "text_color_2");
        SkinUtils.applyTextColor(toolbarTitle, "text_color_6");
        SkinUtils.applyTextColor(toolbarEndButton, "text_color_6");
        SkinUtils.applyImageSkin(TaskCalendarActivity.this, toolbarBackIcon, "ic_back_light");
        setSavingFlag(false);
        SkinUtils.applyImageSkin(this, calendarHeadIcon, "ic_task_all_plan_bg");
        SkinUtils.applyTextColor(autoPlayText, "text_color_3");
        SkinUtils.applyToggleSkin(this, autoPlaySwitch, "ic_switch_off", "ic_switch_on");

        SkinUtils.applySwipeRefreshSkin(refreshLayout);
        gridDecoration.refreshColor();
        // Full rebinds are needed because cell colours and text styles are set in
        // onBindViewHolder, not in the holders' skins.
        taskListView.getAdapter().notifyDataSetChanged();
        rowHeaderView.getAdapter().notifyDataSetChanged();
        columnHeaderView.getAdapter().notifyDataSetChanged();
    }

    /**
     * One header cell per TaskDay showing the weekday and the two-digit day of the month. Cells
     * before todayIndex, at it and after it get different colours, and today's date is bold.
     */
    private static class RowHeaderAdapter extends RecyclerView.Adapter<RowHeaderAdapter.RowHeaderViewHolder> {
        /**
         * One Calendar reused for every bind; setTime replaces its value each time, so nothing
         * carries over between positions.
         */
        Calendar calendar = Calendar.getInstance();
        /**
         * Indexed by Calendar.DAY_OF_WEEK minus 1; Sunday is 1 there, so index 0 is Sunday.
         */
        private String[] weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
        private ArrayList<TaskDay> days;
        /**
         * Starts at 0, so a first update with a nonzero index counts as a change.
         */
        private int todayIndex;

        /**
         * The change check runs against the previous values before they are overwritten. The list
         * is kept by reference, not copied.
         */
        private boolean updateDays(int todayIndex, ArrayList<TaskDay> days) {
            boolean isChanged = hasDaysChanged(todayIndex, days);
            this.todayIndex = todayIndex;
            this.days = days;
            return isChanged;
        }

        @Override
        public int getItemCount() {
            return days == null ? 0 : days.size();
        }

        /**
         * Worked cases with an unchanged index: held null, new 5 days gives true; held null, new
         * empty or null gives false; held 7, new 7 gives false; held 7, new 8 or null gives true.
         * Any change of index gives true, whatever the lists hold.
         */
        private boolean hasDaysChanged(int todayIndex, ArrayList<TaskDay> days) {
            if (this.todayIndex != todayIndex) {
                return true;
            }
            if (this.days == null && days != null && !days.isEmpty()) {
                return true;
            }
            if (this.days == null) {
                return false;
            }
            return (days != null && this.days.size() == days.size()) == false;
        }

        @NonNull
        @Override
        public RowHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.
                    item_task_grid_row_header, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHeaderViewHolder holder, int position) {
            // Every branch below sets the title text, both colours and the date typeface, so a
            // recycled holder never keeps another day's style.
            holder.refreshSkin();
            Date date = days.get(position).getDate();
            calendar.setTime(date);
            // Example: a Wednesday has DAY_OF_WEEK 4, which gives index 3.
            int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String weekName = weekNames[day];
            // Past, today and future are decided only by list position relative to todayIndex, not
            // by comparing dates.
            if (position < todayIndex) {
                holder.titleText.setText(weekName);
                SkinUtils.applyTextColor(holder.titleText, "text_color_11");
                SkinUtils.applyTextColor(holder.dateText, "text_color_11");
                holder.dateText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else if (position == todayIndex) {
                holder.titleText.setText(weekName);
                SkinUtils.applyTextColor(holder.titleText, "text_color_10");
                SkinUtils.applyTextColor(holder.dateText, "text_color_2");
                holder.dateText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.titleText.setText(weekName);
                SkinUtils.applyTextColor(holder.titleText, "text_color_10");
                SkinUtils.applyTextColor(holder.dateText, "text_color_10");
                holder.dateText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            String dateString = DateUtil.format(date, "dd");
            holder.dateText.setText(dateString);
        }

        static class RowHeaderViewHolder extends RecyclerViewSkinViewHolder {
            TextView titleText;
            TextView dateText;

            public RowHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_item_title);
                dateText = itemView.findViewById(R.id.tv_item_date);
            }

            /**
             * Left empty because these colours depend on the position relative to today and are
             * set in onBindViewHolder.
             */
            @Override
            protected void applySkin(Context context) {

            }
        }
    }

    /**
     * A fixed column of 17 hour labels that needs no task data.
     */
    private static class ColumnHeaderAdapter extends RecyclerView.Adapter<ColumnHeaderAdapter.ColumnHeaderViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ColumnHeaderViewHolder holder, int position) {
            holder.refreshSkin();
            // The first column is 6:00
            Calendar calendar = Calendar.getInstance();
            // getInstance takes the current date, but only hour and minute are shown. Example:
            // position 16 gives 22:00, the last slot, matching the offset TaskGridAdapter
            // subtracts.
            calendar.set(Calendar.HOUR_OF_DAY, position + 6);
            calendar.set(Calendar.MINUTE, 0);
            holder.titleText.setText(DateUtil.format(calendar.getTime(), "HH:mm"));
        }

        @NonNull
        @Override
        public ColumnHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ColumnHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_task_grid_column_header, parent, false));
        }

        @Override
        public int getItemCount() {
            // Always 17, even before any days are loaded.
            return COLUMN_COUNT;
        }

        static class ColumnHeaderViewHolder extends RecyclerViewSkinViewHolder {
            private TextView titleText;

            public ColumnHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void applySkin(Context context) {
                SkinUtils.applyTextColor(titleText, "text_color_10");
            }
        }
    }

    /**
     * Flattens days × hours into grid positions. updateTasks builds a position-to-task map, and
     * onBindViewHolder looks each cell up in it, showing either the task or an empty cell. Cells
     * are styled as past or not past from currentDay.
     */
    static class TaskGridAdapter extends RecyclerView.Adapter<TaskGridAdapter.TaskViewHolder> {
        /**
         * Past cells belong to days before currentDay; all other cells, today's included, use
         * VIEW_TYPE_FUTURE.
         */
        private final static int VIEW_TYPE_PAST = 1;
        private final static int VIEW_TYPE_FUTURE = 2;
        /**
         * Index of today in days; every position below currentDay * 17 belongs to an earlier day.
         */
        int currentDay;
        ArrayList<TaskDay> days;
        /**
         * Keyed by grid position; only slots that hold a task have an entry.
         */
        private SparseArray<Task> taskBySlot = new SparseArray<>();
        /**
         * days.size() * 17, for example 119 cells for 7 days; 0 when days is null.
         */
        private int itemCount;
        /**
         * Set once from the constructor; the activity passes a TaskClickHandler.
         */
        TaskClickListener rowAdapter;

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: currentDay 3 makes positions 0 to 50 past and 51 onward future, so today's
            // cells use the future view type.
            if (position < currentDay * COLUMN_COUNT) {
                return VIEW_TYPE_PAST;
            } else {
                return VIEW_TYPE_FUTURE;
            }
        }

        private TaskGridAdapter(TaskClickListener rowAdapter) {
            this.rowAdapter = rowAdapter;
        }

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Both holder classes inflate the same layout and differ only in the completed-icon
            // image their applySkin sets.
            if (viewType != VIEW_TYPE_PAST) {
                return new CompleteTaskViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_task_grid_task, parent, false));
            } else {
                return new PastCompleteTaskViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_task_grid_task, parent, false));
            }
        }

        /**
         * Rebuilds the slot map from scratch; clearing first keeps tasks from earlier data out of
         * the grid. Null days empty the grid, and a day with no task list or a task with no start
         * time contributes nothing.
         */
        private void updateTasks(int currentDay, ArrayList<TaskDay> days) {
            this.currentDay = currentDay;
            this.days = days;
            taskBySlot.clear();
            if (days == null) {
                itemCount = 0;
                return;
            }
            itemCount = days.size() * COLUMN_COUNT;
            for (int i = 0; i < days.size(); ++i) {
                TaskDay taskDay = days.get(i);
                ArrayList<Task> tasks = taskDay.getTasks();
                if (tasks == null) {
                    continue;
                }
                for (Task task : tasks) {
                    if (task.getStartTime() == null) {
                        continue;
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(task.getStartTime());
                    // A fresh Calendar in the default time zone per task, so the slot follows the
                    // local hour of day.
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    // Each day has one slot per hour, starting at 6:00
                    hour = hour - 6;
                    // Example: 5:30 gives -1 and 23:00 gives 17, and both are skipped; 22:45 gives
                    // 16 and is kept.
                    if (hour < 0 || hour >= COLUMN_COUNT) {
                        continue;
                    }
                    // Example: a task at 9:30 on day 2 goes to slot 2*17+3 = 37. When two tasks
                    // start in the same hour of the same day, put keeps the later one in list
                    // order.
                    int slot = i * COLUMN_COUNT + hour;
                    taskBySlot.put(slot, task);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            // The holder skin, which sets only the completed icon, is applied first; the per-cell
            // colours below are set after it.
            holder.refreshSkin();
            Task task = taskBySlot.get(position);
            // Each branch sets the visibility of all three child views and the click listener,
            // because holders are recycled between cells with and without tasks.
            if (task != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(task.getName());
                if (task instanceof StudyTask) {
                    StudyTask studyTask = (StudyTask) task;
                    String description = null;
                    ArrayList<ContentItem> courses = studyTask.getCourses();
                    if (courses != null) {
                        int courseCount = courses.size();
                        String descriptionTemplate = holder.itemView.getContext().getString(R.string.course_num);
                        // If the listed courses cover the whole course count, only the first
                        // course number is shown. Otherwise, with more than one course, a
                        // first-to-last range such as "3-5" is shown. This branch requires the
                        // list to be non-empty.
                        if (courseCount > 0 && courseCount == studyTask.getCourseCount()) {
                            // Example: courses numbered 3, 4, 5 with getCourseCount 3 fill the
                            // template with "3"; the same list with getCourseCount 10 gives "3-5";
                            // a single course whose count differs leaves description null.
                            description = String.format(descriptionTemplate, Integer.toString(courses.get(0).getCourseNumber()));
                        } else if (courseCount > 1) {
                            description = String.format(descriptionTemplate, String.format("%1$s-%2$s", courses.get(0).getCourseNumber(), courses.get(courseCount - 1).getCourseNumber()));
                        }
                    }
                    // The description view stays visible even when description is null;
                    // setText(null) then shows empty text.
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    holder.descriptionText.setText(description);
                } else {
                    holder.descriptionText.setVisibility(View.GONE);
                }
                if (task.isFinished()) {
                    holder.completedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.completedIcon.setVisibility(View.GONE);
                }
                // Past cells look the same for every task type: grey background, text_color_5 and
                // no click action.
                if (holder instanceof PastCompleteTaskViewHolder) {
                    holder.itemView.setOnClickListener(null);
                    SkinUtils.applyBackgroundColor(holder.itemView, Color.parseColor("#f7f7f7"), "radius_button_1");
                    SkinUtils.applyTextColor(holder.nameText, "text_color_5");
                    SkinUtils.applyTextColor(holder.descriptionText, "text_color_5");
                } else {
                    // Today and future cells are coloured by task type, and the background shade
                    // depends on isFinished; for example, an unfinished StudyTask gets #fff6c9 and
                    // a finished one #fffbe9. A tap goes to TaskItemClickListener with this
                    // adapter, the task and the holder.
                    if (task instanceof StudyTask) {
                        SkinUtils.applyBackgroundColor(holder.itemView, Color.parseColor(task.isFinished() ? "#fffbe9" : "#fff6c9"), "radius_button_1");
                        holder.nameText.setTextColor(Color.parseColor("#f99134"));
                        holder.descriptionText.setTextColor(Color.parseColor("#f99134"));
                    } else if (task instanceof ReminderTask) {
                        SkinUtils.applyBackgroundColor(holder.itemView, Color.parseColor(task.isFinished() ? "#fff6f2" : "#ffe9df"), "radius_button_1");
                        holder.nameText.setTextColor(Color.parseColor("#fe734e"));
                        holder.descriptionText.setTextColor(Color.parseColor("#fe734e"));
                    } else if (task instanceof CustomTaskInfo) {
                        SkinUtils.applyBackgroundColor(holder.itemView, Color.parseColor(task.isFinished() ? "#f5fced" : "#e7f7d3"), "radius_button_1");
                        holder.nameText.setTextColor(Color.parseColor("#6ac745"));
                        holder.descriptionText.setTextColor(Color.parseColor("#6ac745"));
                    } else {
                        SkinUtils.applyBackgroundColor(holder.itemView, Color.parseColor("#f7f7f7"), "radius_button_1");
                    }
                    holder.itemView.setOnClickListener(new TaskItemClickListener(this, task, holder));
                }
            } else {
                // An empty slot hides all content and shows the grey background. Only non-past
                // empty cells get EmptyItemClickListener.
                holder.nameText.setVisibility(View.GONE);
                holder.descriptionText.setVisibility(View.GONE);
                holder.completedIcon.setVisibility(View.GONE);
                SkinUtils.applyBackgroundColor(holder.itemView, Color.parseColor("#f7f7f7"), "radius_button_1");
                if (holder instanceof PastCompleteTaskViewHolder) {
                    holder.itemView.setOnClickListener(null);
                } else {
                    holder.itemView.setOnClickListener(new EmptyItemClickListener(this, holder));
                }
            }
        }

        final boolean isCurrentDay(int position) {
            // Example: currentDay 3 gives true for positions 51 through 67.
            return position >= currentDay * COLUMN_COUNT && position < (currentDay + 1) * COLUMN_COUNT;
        }

        interface TaskClickListener {
            /**
             * Implemented by the tap handler given to the adapter; it receives a context, the
             * task, a start and an end date, and a flag.
             */
            void onTaskClick(Context context, Task task, Date startDate, Date endDate, boolean isCurrent);
        }

        /**
         * Used for today and later; only the completed-icon image differs from the past holder.
         */
        private static class CompleteTaskViewHolder extends TaskViewHolder {

            private CompleteTaskViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);
                SkinUtils.applyImageSkin(context, completedIcon, "ic_task_tag_complete");
            }
        }

        /**
         * Used for days before today, with its own completed-icon image.
         */
        private static class PastCompleteTaskViewHolder extends TaskViewHolder {

            private PastCompleteTaskViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void applySkin(Context context) {
                super.applySkin(context);
                SkinUtils.applyImageSkin(context, completedIcon, "ic_task_tag_complete_past");
            }
        }

        /**
         * Looks up the three child views once per holder; applySkin is empty here and each
         * subclass adds its icon.
         */
        static class TaskViewHolder extends RecyclerViewSkinViewHolder {
            protected TextView nameText;
            protected TextView descriptionText;
            protected ImageView completedIcon;

            public TaskViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_item_name);
                descriptionText = itemView.findViewById(R.id.tv_item_description);
                completedIcon = itemView.findViewById(R.id.iv_item_completed);
            }

            @Override
            protected void applySkin(Context context) {

            }
        }
    }

    private ListDialog.SimpleAdapter.SimpleItem buildDeleteItem(Task task) {
        // The menu entry's action is DeleteTaskListener bound to this task.
        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.delete_task), new DeleteTaskListener(this, task));
    }

    private ListDialog.SimpleAdapter.SimpleItem buildStartItem(Task task) {
        String text;
        // Only a StudyTask that is already finished offers "study again"; every other case offers
        // "start task".
        if (task instanceof StudyTask && task.isFinished()) {
            text = getString(R.string.study_again);
        } else {
            text = getString(R.string.start_task);
        }
        return new ListDialog.SimpleAdapter.SimpleItem(text, new StartTaskListener(this, task));
    }

    private void cancelTaskCompletion(Task task) {
        // Only CustomTaskInfo and ReminderTask send a cancel request; for any other task type the
        // call does nothing.
        if (task instanceof CustomTaskInfo || task instanceof ReminderTask) {
            RequestTask requestTask = new RequestTask();
            requestTask.callbacks.add(new CancelCompletionCallback(this, requestTask));
            AppContext.getInstance().getTaskManager().cancelCompletion(requestTask, task.getId());
        }
    }

    private void removeTask(Task task) {
        // Sends the delete request; the result arrives at RemoveTaskCallback.
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new RemoveTaskCallback(this, requestTask));
        AppContext.getInstance().getTaskManager().deleteTask(requestTask, task.getId());
    }

    private void startTask(Task task) {
        // Hands the whole task, not just its id, to startTask; the result arrives at
        // StartTaskCallback.
        RequestTask requestTask = new RequestTask();
        requestTask.callbacks.add(new StartTaskCallback(this, requestTask));
        AppContext.getInstance().getTaskManager().startTask(requestTask, task);
    }

    private ListDialog.SimpleAdapter.SimpleItem buildCompleteItem(Task task) {
        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.complete_task), new CompleteTaskListener(this, task));
    }

    private void setAutoPlay(boolean autoPay) {
        RequestTask requestTask = new RequestTask();
        // AutoPlayCallback receives the requested value along with the RequestTask.
        requestTask.callbacks.add(new AutoPlayCallback(this, requestTask, autoPay));
        AppContext.getInstance().getSettingsManager().updateAutoPlay(requestTask, autoPay);
    }

    /**
     * Menu order: start (only when current), delete, then modify (only while unfinished). Study
     * tasks get no complete entry.
     */
    private void showTaskMenu(Context context, StudyTask studyTask, boolean current) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> items = new ArrayList<>();
        if (current) {
            items.add(buildStartItem(studyTask));
        }
        items.add(buildDeleteItem(studyTask));
        if (!studyTask.isFinished()) {
            items.add(buildModifyItem(studyTask));
        }
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items)).show();
    }

    /**
     * Menu order: start if current, delete, modify with the slot dates if unfinished, complete if
     * unfinished and current. Example: an unfinished reminder on a future day shows delete and
     * modify.
     */
    private void showTaskMenu(Context context, ReminderTask task, boolean current, Date startTime, Date endTime) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> items = new ArrayList<>();
        if (current) {
            items.add(buildStartItem(task));
        }
        items.add(buildDeleteItem(task));
        if (!task.isFinished()) {
            items.add(buildModifyItem(task, startTime, endTime));
        }
        if (!task.isFinished() && current) {
            items.add(buildCompleteItem(task));
        }
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items)).show();
    }

    /**
     * Follows the same rules as the ReminderTask overload.
     */
    private void showTaskMenu(Context context, CustomTaskInfo task, boolean current, Date startTime, Date endTime) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> items = new ArrayList<>();
        if (current) {
            items.add(buildStartItem(task));
        }
        items.add(buildDeleteItem(task));
        if (!task.isFinished()) {
            items.add(buildModifyItem(task, startTime, endTime));
        }
        if (!task.isFinished() && current) {
            items.add(buildCompleteItem(task));
        }
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items)).show();
    }

    /**
     * Plan items only get start (when current) and delete.
     */
    private void showTaskMenu(Context context, PlanItem planItem, boolean current) {
        ArrayList<ListDialog.SimpleAdapter.SimpleItem> items = new ArrayList<>();
        if (current) {
            items.add(buildStartItem(planItem));
        }
        items.add(buildDeleteItem(planItem));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, RecyclerView.VERTICAL, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(items)).show();
    }

    /**
     * Study tasks are modified through ModifyTaskListener without dates.
     */
    private ListDialog.SimpleAdapter.SimpleItem buildModifyItem(StudyTask task) {
        return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.modify_task), new ModifyTaskListener(this, task));
    }

    private ListDialog.SimpleAdapter.SimpleItem buildModifyItem(Task task, Date startTime, Date endTime) {
        // Returns an item only for ReminderTask or CustomTaskInfo and null otherwise; the two
        // showTaskMenu overloads that call it pass only those types.
        if (task instanceof ReminderTask || task instanceof CustomTaskInfo) {
            return new ListDialog.SimpleAdapter.SimpleItem(getString(R.string.modify_task), new ModifyTaskDatesListener(this, task, startTime, endTime));
        }
        return null;
    }

    // Entry points for the listeners and callbacks of this package
    static void accessCancelTaskCompletion(TaskCalendarActivity activity, Task task) {
        activity.cancelTaskCompletion(task);
    }

    /**
     * The accessShowTaskMenu overloads are chosen at compile time from the static type of the task
     * argument, so a caller must pass one of the four concrete types.
     */
    static void accessShowTaskMenu(TaskCalendarActivity activity, Context context, StudyTask studyTask, boolean current) {
        activity.showTaskMenu(context, studyTask, current);
    }

    static void accessRemoveTask(TaskCalendarActivity activity, Task task) {
        activity.removeTask(task);
    }

    static void accessShowTaskMenu(TaskCalendarActivity activity, Context context, ReminderTask task, boolean current,
            Date startTime, Date endTime) {
        activity.showTaskMenu(context, task, current, startTime, endTime);
    }

    static void accessShowTaskMenu(TaskCalendarActivity activity, Context context, CustomTaskInfo task, boolean current,
            Date startTime, Date endTime) {
        activity.showTaskMenu(context, task, current, startTime, endTime);
    }

    static void accessShowTaskMenu(TaskCalendarActivity activity, Context context, PlanItem planItem, boolean current) {
        activity.showTaskMenu(context, planItem, current);
    }

    static void accessStartTask(TaskCalendarActivity activity, Task task) {
        activity.startTask(task);
    }

    /**
     * Sends the auto-play update; the switch state set in initView is not changed here.
     */
    static void accessSetAutoPlay(TaskCalendarActivity activity, boolean autoPlay) {
        activity.setAutoPlay(autoPlay);
    }
}
