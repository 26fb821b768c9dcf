/*
 * Shows a multi-day task calendar: a horizontal strip of day headers, a column of hour labels, and
 * a grid in which each day is a column of 17 hourly cells starting at 06:00. The day list and
 * today's index come from the task controller. refreshDailyTaskList pushes them into both
 * adapters, and it runs again whenever the daily-task broadcast arrives. Tapping a filled cell
 * opens an action dialog whose items start, delete, edit or complete the task through request
 * calls. Tapping an empty cell from today onward opens column content preset to that hour.
 */
package com.telbetia.sr.mobile.ui.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.content.AlbumResource;
import com.telbetia.sr.mobile.controller.task.AlbumTask;
import com.telbetia.sr.mobile.controller.task.GenericTask;
import com.telbetia.sr.mobile.controller.task.NotificationTask;
import com.telbetia.sr.mobile.controller.task.Task;
import com.telbetia.sr.mobile.controller.task.TaskListPayload;
import com.telbetia.sr.mobile.controller.task.TemplateTask;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.framework.BaseApiRequest;
import com.telbetia.sr.mobile.ui.base.TransparentStatusActivity;
import com.telbetia.sr.mobile.ui.content.obsalin.ObsaLinColumnInfoSpecialActivity;
import com.telbetia.sr.mobile.ui.shared.pop_dialog.ListDialog;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewGridDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.RecyclerViewListDecoration;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;
import com.telbetia.sr.mobile.utility.DialogUtil;
import com.telbetia.sr.mobile.utility.ViewStyles;
import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.PendingTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 所有任务
 */
public class TaskCalendarActivity extends TransparentStatusActivity {

    private TextView monthText;
    private ImageView calendarHeadView;
    private TextView autoPlayText;
    private ImageView autoPlayView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView rowHeaderView;
    private RecyclerView columnHeaderView;
    private RecyclerView taskGridView;
    private RecyclerViewGridDecoration gridDecoration;
    private TaskGridAdapter taskAdapter;

    private RecyclerViewGridDecoration emptyDecoration;

    /**
     * These are static so the static TaskGridAdapter can read them when an empty cell is clicked.
     * Each onCreate overwrites them from its launching intent, so every live instance sees the
     * values of the most recently created one.
     */
    private static String columnId;
    private static String columnTitle;

    /**
     * This is the number of rows per day column in the task grid and the number of labels in the
     * hour column. Cell position p maps to day p / 17 and hour 6 + p % 17, so 17 rows cover 06:00
     * through 22:00.
     */
    private static final int HOURS_PER_DAY = 17;

    /**
     * Bound to the looper of the thread that constructs the activity; used only to post the
     * delayed scroll to today.
     */
    private Handler handler = new Handler();

    /**
     * Attached to the day header strip, it copies each header scroll onto the task grid with the
     * same dx and dy. The grid's listeners are cleared first so the copied scroll does not fire
     * rowScrollListener and bounce back, then rowScrollListener is reattached.
     * clearOnScrollListeners drops every listener on the grid, not just this pair.
     */
    private RecyclerView.OnScrollListener taskScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            taskGridView.clearOnScrollListeners();
            taskGridView.scrollBy(dx, dy);
            taskGridView.addOnScrollListener(rowScrollListener);
        }
    };

    /**
     * Works like taskScrollListener in the other direction: grid scrolls are copied to the header
     * strip while the strip's own listener is detached, then taskScrollListener is put back.
     */
    private RecyclerView.OnScrollListener rowScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            rowHeaderView.clearOnScrollListeners();
            rowHeaderView.scrollBy(dx, dy);
            rowHeaderView.addOnScrollListener(taskScrollListener);
        }
    };

    /**
     * Every task dialog gets this delete entry. Its click opens a confirm dialog whose confirm
     * button calls markTaskComplete for this task.
     */
    private ListDialog.SimpleAdapter.ActionItem createDeleteAction(Task task) {
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.delete_task), new DeleteClickListener(this, task));
    }

    /**
     * A completed AlbumTask gets the study-again label and anything else the start label; either
     * way the click goes to startTask.
     */
    private ListDialog.SimpleAdapter.ActionItem createStartAction(Task task) {
        String startString;
        if (task instanceof AlbumTask && task.isCompleted()) {
            startString = getString(R.string.study_again);
        } else {
            startString = getString(R.string.start_task);
        }
        return new ListDialog.SimpleAdapter.ActionItem(startString, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTask(task);
            }
        });
    }

    /**
     * completeTask ignores tasks that are neither NotificationTask nor TemplateTask, and the two
     * dialogs that add this item pass only those types.
     */
    private ListDialog.SimpleAdapter.ActionItem createCompleteAction(Task task) {
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.complete_task), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeTask(task);
            }
        });
    }

    /**
     * Opens the study-task editor with the task under the task_info extra.
     */
    private ListDialog.SimpleAdapter.ActionItem createModifyAction(AlbumTask task) {
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.modify_task), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TaskAddOrModifyStudyActivity.class);
                intent.putExtra("task_info", task);
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Returns null for any task that is not a TemplateTask or NotificationTask. Both callers pass
     * only those types, so a null never reaches their lists. The limits are the selected day's
     * date and the last loaded day's date, passed on as start_time_lower_limit and
     * start_time_upper_limit.
     */
    private ListDialog.SimpleAdapter.ActionItem createEditAction(Task task, Date lowerLimitTime, Date upperLimitTime) {
        if (!(task instanceof TemplateTask) && !(task instanceof NotificationTask)) {
            return null;
        }
        return new ListDialog.SimpleAdapter.ActionItem(getString(R.string.modify_task), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), TaskModifyStartTimeActivity.class);
                intent.putExtra("task_info", task);
                intent.putExtra("start_time_lower_limit", lowerLimitTime);
                intent.putExtra("start_time_upper_limit", upperLimitTime);
                view.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Must run after setContentView and before refreshDailyTaskList and onSkinChanged, which use
     * the views, adapters and gridDecoration created here.
     */
    private void initViews() {
        setToolbarTitleRes(R.string.all_plan);
        setToolbarEndAction(this::openStudyHistory, R.string.study_history);
        toolbarDivider.setVisibility(View.GONE);
        setToolbarPadding();

        monthText = findViewById(R.id.tv_month);
        // The month label shows the current month from the device clock, not the month of the
        // loaded days.
        String month = DateUtils.format(new Date(), "yyyy年MM月");
        monthText.setText(month);

        calendarHeadView = findViewById(R.id.iv_calendar_head);

        autoPlayText = findViewById(R.id.tv_auto_play);
        autoPlayView = findViewById(R.id.iv_auto_play);
        autoPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the opposite of the device's current auto-play state. The switch's
                // selected state changes only when the request succeeds, inside setAutoPlay.
                setAutoPlay(!AppManager.getInstance().getDeviceController().getDeviceState().isAutoPlay());
            }
        });
        autoPlayView.setSelected(AppManager.getInstance().getDeviceController().getDeviceState().isAutoPlay());

        refreshLayout = findViewById(R.id.srl_task_calendar);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshTasks();
            }
        });

        rowHeaderView = findViewById(R.id.rv_row_header);
        rowHeaderView.setHasFixedSize(true);
        rowHeaderView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RecyclerViewListDecoration rowHeaderDecoration = new RecyclerViewListDecoration.DecorationBuilder(this)
                .setAllSizesRes(R.dimen.size_4)
                .drawBeforeFirst()
                .drawAfterLast()
                .setInsetRes(R.dimen.size_0)
                .build();
        rowHeaderView.addItemDecoration(rowHeaderDecoration);
        rowHeaderView.setAdapter(new DayHeaderAdapter());
        // This listener, together with rowScrollListener on the grid, keeps the header strip and
        // the task grid scrolled together horizontally.
        rowHeaderView.addOnScrollListener(taskScrollListener);

        columnHeaderView = findViewById(R.id.rv_column_header);
        columnHeaderView.setHasFixedSize(true);
        // With HORIZONTAL orientation the span count is the number of rows, so the 17 items fill a
        // single column of hour labels.
        columnHeaderView.setLayoutManager(new GridLayoutManager(this, HOURS_PER_DAY, RecyclerView.HORIZONTAL, false));
        // gridDecoration is built here but attached only to taskGridView; onSkinChanged later
        // updates its paint color.
        gridDecoration = new RecyclerViewGridDecoration(getResources().getDimensionPixelSize(R.dimen.size_4),
                getResources().getDimensionPixelSize(R.dimen.size_4));
        columnHeaderView.setAdapter(new ColumnHeaderAdapter());

        taskGridView = findViewById(R.id.rv_task);
        taskGridView.setHasFixedSize(true);
        // Seventeen spans in a horizontal grid make each day a column of 17 cells. Items fill top
        // to bottom and then move to the next column, which gives the day * 17 + hour layout that
        // setDays relies on.
        taskGridView.setLayoutManager(new GridLayoutManager(this, HOURS_PER_DAY, RecyclerView.HORIZONTAL, false));
        emptyDecoration = new RecyclerViewGridDecoration();
        taskGridView.addItemDecoration(gridDecoration);
        // Routes a click on a filled, non-past cell to the dialog for the task's type. A task of
        // none of these four types gets no dialog.
        taskAdapter = new TaskGridAdapter(new TaskGridAdapter.TaskClickListener() {
            @Override
            public void onTaskClick(Context context, Task task, Date startDate, Date endDate, boolean canStart) {
                if (task instanceof AlbumTask) {
                    showStudyTaskDialog(context, (AlbumTask) task, canStart);
                } else if (task instanceof TemplateTask) {
                    showPlanTaskDialog(context, (TemplateTask) task, canStart, startDate, endDate);
                } else if (task instanceof NotificationTask) {
                    showScheduledTaskDialog(context, (NotificationTask) task, canStart, startDate, endDate);
                } else if (task instanceof GenericTask) {
                    showCustomTaskDialog(context, (GenericTask) task, canStart);
                }
            }
        });
        taskGridView.setAdapter(taskAdapter);
        taskGridView.addOnScrollListener(rowScrollListener);

    }

    private void openStudyHistory(View view) {
        Intent intent = new Intent(this, StudyHistoryActivity.class);
        // The launching class is passed under start_activity.
        intent.putExtra("start_activity", TaskCalendarActivity.class);
        startActivity(intent);
    }

    /**
     * A fixed list of 17 hour labels that ignores the task data; only its styling changes, on skin
     * updates.
     */
    private static class ColumnHeaderAdapter extends RecyclerView.Adapter<ColumnHeaderAdapter.ColumnHeaderViewHolder> {
        static class ColumnHeaderViewHolder extends RecyclerViewSkinViewHolder {
            private TextView timeText;

            public ColumnHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                timeText = itemView.findViewById(R.id.tv_item_title);
            }

            @Override
            protected void onSkinChanged(Context context) {
                ViewStyles.setTextColorStyle(timeText, "text_color_10");
            }
        }

        @NonNull
        @Override
        public ColumnHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_grid_column_header, parent, false);
            return new ColumnHeaderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColumnHeaderViewHolder holder, int position) {
            // The skin is reapplied on every bind, so notifyDataSetChanged in onSkinChanged
            // restyles the visible labels.
            holder.updateSkin();
            Calendar calendar = Calendar.getInstance();
            // Position 0 gives 06:00 and position 16 gives 22:00, using the same hour offset as
            // setDays and the empty-cell click. The date part is today, and only the hour and
            // minute are formatted.
            calendar.set(Calendar.HOUR_OF_DAY, position + 8 - 2);
            calendar.set(Calendar.MINUTE, 0);
            String time = DateUtils.format(calendar.getTime(), "HH:mm");
            holder.timeText.setText(time);
        }

        @Override
        public int getItemCount() {
            return HOURS_PER_DAY;
        }
    }

    /**
     * A header strip with one item per loaded day. Days before selectedIndex are styled as past,
     * selectedIndex as today and later ones as future.
     */
    private static class DayHeaderAdapter extends RecyclerView.Adapter<DayHeaderAdapter.DayHeaderViewHolder> {
        /**
         * One calendar is shared across binds and reset by setTime each time, so it carries no
         * state between positions.
         */
        Calendar calendar = Calendar.getInstance();
        /**
         * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday (1) maps to index 0.
         */
        private String[] weekdayNames = new String[] { "日", "一", "二", "三", "四", "五", "六" };
        private ArrayList<TaskListPayload> dayList;
        private int selectedIndex;

        static class DayHeaderViewHolder extends RecyclerViewSkinViewHolder {
            TextView weekdayText;
            TextView dateText;

            public DayHeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                weekdayText = itemView.findViewById(R.id.tv_item_title);
                dateText = itemView.findViewById(R.id.tv_item_date);
            }

            @Override
            protected void onSkinChanged(Context context) {

            }
        }

        /**
         * Returns true when today's index changed, when the list went from null to non-empty, or
         * when it went from non-null to null or to a different size. A new list of the same size
         * with the same index returns false, and so does a change from null to empty. Example: a
         * first load of 7 days with index 0 returns true through the null-to-non-empty test.
         */
        private boolean needsRefresh(int selectedIndex, ArrayList<TaskListPayload> dayList) {
            if (this.selectedIndex != selectedIndex) {
                return true;
            }

            if (this.dayList == null && dayList != null && !dayList.isEmpty()) {
                return true;
            }

            if (this.dayList != null && (dayList == null || dayList.size() != this.dayList.size())) {
                return true;
            }

            return false;
        }

        /**
         * Compares before storing, so the result reflects the previous state; refreshDailyTaskList
         * uses it to decide whether to scroll to today.
         */
        private boolean updateDays(int selectedIndex, ArrayList<TaskListPayload> dayList) {
            boolean needsRefresh = needsRefresh(selectedIndex, dayList);
            this.selectedIndex = selectedIndex;
            this.dayList = dayList;
            return needsRefresh;
        }

        @NonNull
        @Override
        public DayHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_grid_row_header, parent, false);
            return new DayHeaderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHeaderViewHolder holder, int position) {
            holder.updateSkin();
            // This needs dayList to be non-null. getItemCount returns 0 when it is null, so no
            // bind happens in that case.
            TaskListPayload payload = dayList.get(position);
            Date date = payload.getDate();
            calendar.setTime(date);
            int weekdayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String weekday = weekdayNames[weekdayIndex];

            if (position < selectedIndex) {
                // 过去的任务
                holder.weekdayText.setText(weekday);
                ViewStyles.setTextColorStyle(holder.weekdayText, "text_color_11");
                ViewStyles.setTextColorStyle(holder.dateText, "text_color_11");
                holder.dateText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else if (position == selectedIndex) {
                // 今天
                holder.weekdayText.setText(weekday);
                ViewStyles.setTextColorStyle(holder.weekdayText, "text_color_10");
                ViewStyles.setTextColorStyle(holder.dateText, "text_color_2");
                holder.dateText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                // 未来的任务
                holder.weekdayText.setText(weekday);
                ViewStyles.setTextColorStyle(holder.weekdayText, "text_color_10");
                ViewStyles.setTextColorStyle(holder.dateText, "text_color_10");
                holder.dateText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            String day = DateUtils.format(date, "dd");
            holder.dateText.setText(day);
        }

        @Override
        public int getItemCount() {
            return dayList == null ? 0 : dayList.size();
        }
    }

    /**
     * Holds the cells for all days, laid out day by day at position = dayIndex * 17 + (hour - 6).
     * Each cell holds at most one task, precomputed by setDays. Positions before the selected day
     * use the past view type, which shows tasks but handles no clicks.
     */
    private static class TaskGridAdapter extends RecyclerView.Adapter<TaskGridAdapter.TaskViewHolder> {
        private static final int TYPE_PAST = 1;
        private static final int TYPE_FUTURE = 2;

        private ArrayList<TaskListPayload> days;
        private int selectedDayIndex;
        /**
         * Equals days.size() * 17, or 0 when days is null; setDays keeps it in step with days.
         */
        private int itemCount;
        /**
         * Maps a cell position to its task. A later task in the same day and hour replaces an
         * earlier one, because put overwrites.
         */
        private SparseArray<Task> tasksByPosition = new SparseArray<>();
        private TaskClickListener clickListener;

        /**
         * Example: selectedDayIndex 2 gives positions 34 through 50 inclusive.
         */
        private boolean isInSelectedDay(int position) {
            int start = selectedDayIndex * HOURS_PER_DAY;
            int end = (selectedDayIndex + 1) * HOURS_PER_DAY;
            return position >= start && position < end;
        }

        private interface TaskClickListener {
            void onTaskClick(Context context, Task task, Date startDate, Date endDate, boolean canStart);
        }

        private TaskGridAdapter(TaskClickListener taskClickListener) {
            this.clickListener = taskClickListener;
        }

        static class TaskViewHolder extends RecyclerViewSkinViewHolder {
            protected TextView nameText;
            protected TextView descText;
            protected ImageView completedIcon;

            public TaskViewHolder(@NonNull View itemView) {
                super(itemView);
                nameText = itemView.findViewById(R.id.tv_item_name);
                descText = itemView.findViewById(R.id.tv_item_description);
                completedIcon = itemView.findViewById(R.id.iv_item_completed);
            }

            @Override
            protected void onSkinChanged(Context context) {

            }
        }

        /**
         * Holder for cells before the selected day; it uses the same layout with a different
         * completion icon resource.
         */
        private static class PastCompleteTaskViewHolder extends TaskViewHolder {
            private PastCompleteTaskViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.setImageFromResource(context, completedIcon, "ic_task_tag_complete_past");
            }
        }

        private static class CompleteTaskViewHolder extends TaskViewHolder {
            private CompleteTaskViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void onSkinChanged(Context context) {
                super.onSkinChanged(context);
                ViewStyles.setImageFromResource(context, completedIcon, "ic_task_tag_complete");
            }
        }

        /**
         * Rebuilds the whole position map, so it must be followed by notifyDataSetChanged, as
         * refreshDailyTaskList does. Tasks with no start time get no cell, and neither do tasks
         * starting before 06:00 or at 23:00 or later. Example: a 09:30 task on day index 2 gives
         * hour 9 - 6 = 3 and position 2 * 17 + 3 = 37.
         */
        private void setDays(int selectedDayIndex, ArrayList<TaskListPayload> days) {
            this.selectedDayIndex = selectedDayIndex;
            this.days = days;
            tasksByPosition.clear();
            if (days == null) {
                itemCount = 0;
                return;
            }
            itemCount = days.size() * HOURS_PER_DAY;
            for (int i = 0; i < days.size(); ++i) {
                TaskListPayload payload = days.get(i);
                ArrayList<Task> taskList = payload.getTaskList();
                if (taskList != null) {
                    for (Task task: taskList) {
                        Date startTime = task.getStartTime();
                        if (startTime == null) {
                            continue;
                        }
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(startTime);
                        // HOUR_OF_DAY is read in the device's default time zone and shifted so
                        // 06:00 becomes row 0. Minutes are ignored, so tasks at 09:00 and 09:59
                        // share a cell.
                        int hour = calendar.get(Calendar.HOUR_OF_DAY) - (8 - 2);
                        // only hours covered by the grid row of this day
                        if (hour < 0 || hour >= HOURS_PER_DAY) {
                            continue;
                        }
                        int position = i * HOURS_PER_DAY + hour;
                        tasksByPosition.put(position, task);
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
            holder.updateSkin();
            // A null task means an empty cell. Both branches set the visibility of all three
            // views, because holders are recycled between filled and empty cells.
            Task task = tasksByPosition.get(position);
            if (task != null) {
                holder.nameText.setVisibility(View.VISIBLE);
                holder.nameText.setText(task.getTaskName());
                if (task instanceof AlbumTask) {
                    AlbumTask albumTask = (AlbumTask) task;
                    ArrayList<AlbumResource> valueResList = albumTask.getResList();
                    String descText = null;
                    if (valueResList != null) {
                        int resItemCount = valueResList.size();
                        Context context = holder.itemView.getContext();
                        String courseNumText = context.getString(R.string.course_num);
                        // When the resource count equals the repeat count, only the first
                        // resource's order number is shown. Otherwise, with two or more resources,
                        // the first and last order numbers form a range. Example: order numbers 3,
                        // 4 and 5 with a repeat count of 1 give 3-5 in the course_num format. A
                        // single resource with a different repeat count leaves the text null.
                        if (resItemCount == albumTask.getRepeatCountPerRes()) {
                            descText = String.format(courseNumText, Integer.toString(valueResList.get(0).getOrderNum()));
                        } else if (resItemCount > 1) {
                            String courseRangeText = String.format("%1$s-%2$s",
                                    valueResList.get(0).getOrderNum(), valueResList.get(resItemCount - 1).getOrderNum());
                            descText = String.format(courseNumText, courseRangeText);
                        }
                    }
                    // The description is made visible even when descText stayed null, in which
                    // case it shows as empty.
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(descText);
                } else {
                    holder.descText.setVisibility(View.GONE);
                }

                if (task.isCompleted()) {
                    holder.completedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.completedIcon.setVisibility(View.GONE);
                }

                // Past cells get a flat background, fixed text styles and no click handler.
                if (holder instanceof PastCompleteTaskViewHolder) {
                    holder.itemView.setOnClickListener(null);
                    ViewStyles.setColorRadiusBackground(holder.itemView, Color.parseColor("#f7f7f7"), "radius_button_1");
                    ViewStyles.setTextColorStyle(holder.nameText, "text_color_5");
                    ViewStyles.setTextColorStyle(holder.descText, "text_color_5");
                } else {
                    // Each of the three task types gets its own background, with a separate shade
                    // when completed, and a matching text color. Any other type only has its
                    // background set.
                    if (task instanceof AlbumTask) {
                        String colorString = task.isCompleted() ? "#fffbe9" : "#fff6c9";
                        ViewStyles.setColorRadiusBackground(holder.itemView, Color.parseColor(colorString), "radius_button_1");
                        holder.nameText.setTextColor(Color.parseColor("#f99134"));
                        holder.descText.setTextColor(Color.parseColor("#f99134"));
                    } else if (task instanceof TemplateTask) {
                        String colorString = task.isCompleted() ? "#fff6f2" : "#ffe9df";
                        ViewStyles.setColorRadiusBackground(holder.itemView, Color.parseColor(colorString), "radius_button_1");
                        holder.nameText.setTextColor(Color.parseColor("#fe734e"));
                        holder.descText.setTextColor(Color.parseColor("#fe734e"));
                    } else if (task instanceof NotificationTask) {
                        String colorString = task.isCompleted() ? "#f5fced" : "#e7f7d3";
                        ViewStyles.setColorRadiusBackground(holder.itemView, Color.parseColor(colorString), "radius_button_1");
                        holder.nameText.setTextColor(Color.parseColor("#6ac745"));
                        holder.descText.setTextColor(Color.parseColor("#6ac745"));
                    } else {
                        ViewStyles.setColorRadiusBackground(holder.itemView, Color.parseColor("#f7f7f7"), "radius_button_1");
                    }

                    // Dates and canStart are read at click time. The bounds are the selected day's
                    // date and the last loaded day's date. canStart is true only when the cell
                    // lies in the selected day's column, so later days open the dialog without the
                    // start and complete items.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                Date startDate = days.get(selectedDayIndex).getDate();
                                Date endDate = days.get(days.size() - 1).getDate();
                                clickListener.onTaskClick(view.getContext(), task, startDate, endDate, isInSelectedDay(holder.getAdapterPosition()));
                            }
                        }
                    });
                }
            } else {
                holder.nameText.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
                holder.completedIcon.setVisibility(View.GONE);
                ViewStyles.setColorRadiusBackground(holder.itemView, Color.parseColor("#f7f7f7"), "radius_button_1");
                if (holder instanceof PastCompleteTaskViewHolder) {
                    holder.itemView.setOnClickListener(null);
                } else {
                    // Empty cells from the selected day onward open
                    // ObsaLinColumnInfoSpecialActivity, preset to that day and hour. Without a
                    // column id from the launching intent, the click does nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(columnId)) {
                                return;
                            }

                            // Example: position 20 gives day 20 / 17 = 1 and hour 6 + 20 % 17 = 9,
                            // so day 1 at 09:00. Only the hour and minutes are overwritten, on a
                            // copy of the day's date.
                            int clickPosition = holder.getAdapterPosition();
                            int dayIndex = clickPosition / HOURS_PER_DAY;
                            Date dayTime = days.get(dayIndex).getDate();
                            Date startTime = new Date(dayTime.getTime());
                            startTime.setHours(8 - 2 + (clickPosition % HOURS_PER_DAY));
                            startTime.setMinutes(0);

                            // These are the same bounds the task dialogs receive: the selected
                            // day's date and the last loaded day's date.
                            Date lowerLimitTime = days.get(selectedDayIndex).getDate();
                            Date upperLimitTime = days.get(days.size() - 1).getDate();

                            Intent intent = new Intent(view.getContext(), ObsaLinColumnInfoSpecialActivity.class);
                            intent.putExtra("start_time", startTime);
                            intent.putExtra("start_time_lower_limit", lowerLimitTime);
                            intent.putExtra("start_time_upper_limit", upperLimitTime);
                            intent.putExtra("start_activity", TaskCalendarActivity.class);
                            intent.putExtra("column_id", columnId);
                            intent.putExtra("column_title", columnTitle);
                            intent.putExtra("INTENT_KEY_IS_ENTER_FROM_GROWTH_PLAN", true);
                            view.getContext().startActivity(intent);
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        /**
         * Example: with selectedDayIndex 2, positions 0 through 33 are TYPE_PAST and everything
         * from 34 on is TYPE_FUTURE, including later days.
         */
        @Override
        public int getItemViewType(int position) {
            // 过去的任务
            if (position < selectedDayIndex * HOURS_PER_DAY) {
                return TYPE_PAST;
            }

            return TYPE_FUTURE;
        }

        @NonNull
        @Override
        public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TaskViewHolder holder;
            if (viewType == TYPE_PAST) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_grid_task, parent, false);
                holder = new PastCompleteTaskViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task_grid_task, parent, false);
                holder = new CompleteTaskViewHolder(view);
            }
            return holder;
        }
    }

    /**
     * The items appear in this order: start (if canStart), delete, edit (if not completed), and
     * complete (if not completed and canStart).
     */
    private void showScheduledTaskDialog(Context context, NotificationTask task, boolean canStart, Date lowerLimitTime, Date upperLimitTime) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        if (canStart) {
            list.add(createStartAction(task));
        }
        list.add(createDeleteAction(task));
        if (!task.isCompleted()) {
            list.add(createEditAction(task, lowerLimitTime, upperLimitTime));
        }
        if (!task.isCompleted() && canStart) {
            list.add(createCompleteAction(task));
        }

        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Generic tasks get only start (if canStart) and delete.
     */
    private void showCustomTaskDialog(Context context, GenericTask task, boolean canStart) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        if (canStart) {
            list.add(createStartAction(task));
        }
        list.add(createDeleteAction(task));
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Uses the same items and order as showScheduledTaskDialog.
     */
    private void showPlanTaskDialog(Context context, TemplateTask task, boolean canStart, Date lowerLimitTime, Date upperLimitTime) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        if (canStart) {
            list.add(createStartAction(task));
        }
        list.add(createDeleteAction(task));
        if (!task.isCompleted()) {
            list.add(createEditAction(task, lowerLimitTime, upperLimitTime));
        }
        if (!task.isCompleted() && canStart) {
            list.add(createCompleteAction(task));
        }

        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Study tasks use the study editor in place of the start-time editor and have no complete
     * item.
     */
    private void showStudyTaskDialog(Context context, AlbumTask task, boolean canStart) {
        ArrayList<ListDialog.SimpleAdapter.ActionItem> list = new ArrayList<>();
        if (canStart) {
            list.add(createStartAction(task));
        }
        list.add(createDeleteAction(task));
        if (!task.isCompleted()) {
            list.add(createModifyAction(task));
        }
        new ListDialog.Builder(context)
                .setLayoutManager(new LinearLayoutManager(context))
                .setItemDecoration(new RecyclerViewListDecoration(context, 1, false, false))
                .setAdapter(new ListDialog.SimpleAdapter(list))
                .show();
    }

    /**
     * Only a NotificationTask or TemplateTask is sent; any other task returns without a request.
     * The callback shows loading while the request state is Getting. Once the request is finished
     * it hides loading. A zero retryCount with device Wi-Fi off then shows the Wi-Fi-unconnected
     * hint, and a non-zero retryCount shows the hint dialog for that count.
     */
    private void completeTask(Task task) {
        if (task instanceof NotificationTask || task instanceof TemplateTask) {
            BaseApiRequest request = new BaseApiRequest();
            request.bindToActivity(this, new PendingTask() {
                @Override
                public void doWork() {
                    if (request.state == OurRequest.ResRequestState.Getting) {
                        showLoading();
                    } else if (request.isFinished()) {
                        hideLoading();
                        if (request.retryCount == 0
                                && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                            DialogUtil.showTextDialog(TaskCalendarActivity.this, request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                        } else if (request.retryCount != 0) {
                            DialogUtil.showHintDialog(TaskCalendarActivity.this, request.retryCount);
                        }
                    }
                }
            });
            AppManager.getInstance().getTaskController().completeTaskChain(request, task.getTaskId());
        }

    }

    /**
     * Called from the delete dialog's confirm button with any task type. It makes the same
     * completeTaskChain call, with the same loading and hint handling, as completeTask, but
     * without the type check. It is package-private so ConfirmDeleteListener can reach it.
     */
    final void markTaskComplete(Task task) {

        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0
                            && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                        DialogUtil.showTextDialog(TaskCalendarActivity.this, request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                    } else if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(TaskCalendarActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getTaskController().completeTaskChain(request, task.getTaskId());
    }

    /**
     * Drives only the swipe spinner and the error hint; this method does not touch the adapters.
     * They change only in refreshDailyTaskList, which the daily-task broadcast triggers.
     */
    private void refreshTasks() {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    refreshLayout.setRefreshing(true);
                } else if (request.isFinished()) {
                    refreshLayout.setRefreshing(false);
                    // Unlike the other requests, this one has no Wi-Fi check; only a non-zero
                    // retryCount shows a hint.
                    if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(TaskCalendarActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getTaskController().fetchDailyTasks(request);
    }

    /**
     * The switch is flipped only on success (retryCount 0), with a text dialog naming the new
     * state. On failure the switch keeps its state and the hint dialog is shown.
     */
    private void setAutoPlay(final boolean autoPlay) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0) {
                        if (autoPlay) {
                            autoPlayView.setSelected(true);
                            DialogUtil.showTextDialog(TaskCalendarActivity.this, request.retryCount, getString(R.string.task_auto_play_is_on));
                        } else {
                            autoPlayView.setSelected(false);
                            DialogUtil.showTextDialog(TaskCalendarActivity.this, request.retryCount, getString(R.string.task_auto_play_is_off));
                        }
                    } else {
                        DialogUtil.showHintDialog(TaskCalendarActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getDeviceController().setAutoPlay(request, autoPlay);
    }

    /**
     * Sends the task to the task controller's cancelTask call, with the same loading and hint
     * handling as completeTask.
     */
    private void startTask(Task task) {
        BaseApiRequest request = new BaseApiRequest();
        request.bindToActivity(this, new PendingTask() {
            @Override
            public void doWork() {
                if (request.state == OurRequest.ResRequestState.Getting) {
                    showLoading();
                } else if (request.isFinished()) {
                    hideLoading();
                    if (request.retryCount == 0
                            && !AppManager.getInstance().getDeviceController().getDeviceState().isWifiOn()) {
                        DialogUtil.showTextDialog(TaskCalendarActivity.this, request.retryCount, getString(R.string.device_wifi_unconnected_hint));
                    } else if (request.retryCount != 0) {
                        DialogUtil.showHintDialog(TaskCalendarActivity.this, request.retryCount);
                    }
                }
            }
        });
        AppManager.getInstance().getTaskController().cancelTask(request, task);
    }


    /**
     * Only the daily-task list action does anything, and it re-reads the list from the controller
     * rather than from the intent.
     */
    private final BroadcastReceiver taskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "BROADCAST_ACTION_DAILY_TASK_INFO_LIST":
                    refreshDailyTaskList();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Pulls the day list and today's index from the task controller and pushes both into the
     * header and grid adapters. When the header adapter reports a change, it posts a scroll that
     * runs after 200 ms. The scroll puts today at the start of both lists: header item
     * selectedIndex and grid item selectedIndex * 17, the top cell of today's column. Example:
     * index 3 scrolls the grid to position 51.
     */
    private void refreshDailyTaskList() {
        ArrayList<TaskListPayload> days = AppManager.getInstance().getTaskController().getDailyTaskList();
        int selectedDayIndex = AppManager.getInstance().getTaskController().getTodayIndex();
        DayHeaderAdapter dayAdapter = (DayHeaderAdapter) rowHeaderView.getAdapter();
        int selectedIndex = selectedDayIndex;
        boolean onInitialized = dayAdapter.updateDays(selectedIndex, days);
        dayAdapter.notifyDataSetChanged();
        taskAdapter.setDays(selectedIndex, days);
        taskAdapter.notifyDataSetChanged();
        if (onInitialized) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager yLayoutManager = (LinearLayoutManager) rowHeaderView.getLayoutManager();
                    yLayoutManager.scrollToPositionWithOffset(selectedIndex, 0);
                    GridLayoutManager xLayoutManager = (GridLayoutManager) taskGridView.getLayoutManager();
                    xLayoutManager.scrollToPositionWithOffset(selectedIndex * HOURS_PER_DAY, 0);
                }
            }, 200);
        }
    }

    /**
     * Balances registerSkinReceiver; it is called from onDestroy.
     */
    private void unregisterSkinReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(taskReceiver);
    }

    /**
     * Registers taskReceiver for the daily-task list action with the app-local broadcast manager.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_ACTION_DAILY_TASK_INFO_LIST");
        LocalBroadcastManager.getInstance(this).registerReceiver(taskReceiver, intentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_calendar);

        Intent intent = getIntent();
        // These values go into the static fields that empty-cell clicks read. getStringExtra
        // returns null when the extra is absent, and a null column id makes those clicks do
        // nothing.
        columnId = intent.getStringExtra("column_id");
        columnTitle =  intent.getStringExtra("column_title");

        // Order matters here. Views and adapters come first, then the first data load, then the
        // receiver for later loads, then styling, which uses gridDecoration and all three
        // adapters.
        initViews();
        refreshDailyTaskList();
        registerSkinReceiver();
        onSkinChanged();
    }

    @Override
    protected void onDestroy() {
        unregisterSkinReceiver();
        super.onDestroy();
    }

    /**
     * Restyles the toolbar, header, switch and refresh colors and updates the grid line paint. It
     * then rebinds all three lists so each visible holder runs updateSkin again.
     */
    @Override
    protected void onSkinChanged() {
        super.onSkinChanged();
        toolbarView.setBackgroundColor(Color.parseColor("#fdba18"));
        ViewStyles.setTextColorStyle(monthText, "text_color_2");
        ViewStyles.setTextColorStyle(titleView, "text_color_6");
        ViewStyles.setTextColorStyle(endTextView, "text_color_6");
        ViewStyles.setImageFromResource(this, backButton, "ic_back_light");
        setLightStatusBar(false);

        ViewStyles.setImageFromResource(this, calendarHeadView, "ic_task_all_plan_bg");

        ViewStyles.setTextColorStyle(autoPlayText, "text_color_3");
        ViewStyles.setSelectedBackground(this, autoPlayView, "ic_switch_off", "ic_switch_on");
        ViewStyles.refreshSwipeColors(refreshLayout);

        gridDecoration.updatePaintColor();

        taskGridView.getAdapter().notifyDataSetChanged();
        rowHeaderView.getAdapter().notifyDataSetChanged();
        columnHeaderView.getAdapter().notifyDataSetChanged();
    }
}
