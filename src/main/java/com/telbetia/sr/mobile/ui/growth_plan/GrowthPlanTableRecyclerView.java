/*
 * A week grid view with 17 hourly rows from 6:00 and seven day columns, the first column being
 * today; it places other tasks' saved periods, the current task's periods and newly tapped periods
 * on the grid. setup must run first, because it creates the adapter, the decoration and the tap
 * listener that the other methods use. setTaskInfoList turns tasks into runs of cells
 * (SchedulePeriodInfo) for the decoration. A tap goes through removeNewPeriod, isSlotOccupied and
 * findValidStartTime, then creates or toggles a PlanSchedule in newTaskPeriodList, and
 * refreshPeriods redraws it. getModifiedTaskInfo merges those new periods into the current task.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.controller.growth_plan.GrowthPlanTask;
import com.telbetia.sr.mobile.controller.growth_plan.PlanSchedule;
import com.telbetia.sr.mobile.controller.growth_plan.ScheduleDetail;
import com.telbetia.sr.mobile.ui.shared.recycler_view.viewholder.RecyclerViewSkinViewHolder;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class GrowthPlanTableRecyclerView extends RecyclerView {
    // One row per hour starting at 6:00, one column per day
    private static final int VISIBLE_ROWS = 17;
    private static final int DAYS_PER_WEEK = 7;

    /**
     * Fixed 17 x 7 grid of empty cells laid out row by row, so position = row * 7 + column. The
     * cells themselves show nothing; period data is passed to the decoration instead.
     */
    private static class GridAdapter extends Adapter<GridAdapter.GridViewHolder> {
        @Override
        public GridViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
            return new GridViewHolder(LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_growth_plan_grid, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final GridViewHolder holder, final int position) {
        }

        @Override
        public int getItemCount() {
            return VISIBLE_ROWS * DAYS_PER_WEEK;
        }

        static class GridViewHolder extends RecyclerViewSkinViewHolder {
            public GridViewHolder(@NonNull final View itemView) {
                super(itemView);
            }

            @Override
            protected void onSkinChanged(final Context context) {
            }
        }
    }

    private Context context;
    /**
     * All tasks given by setTaskInfoList, including the current one. Entries that share the
     * current task's group id are skipped when drawing saved periods, but isSlotOccupied still
     * checks them.
     */
    private ArrayList<GrowthPlanTask> taskInfoList = new ArrayList<GrowthPlanTask>();
    /**
     * Task being edited; setup replaces null with an empty task, because nearly every method reads
     * its periods, title or group id.
     */
    private GrowthPlanTask currentTaskInfo;
    /**
     * The code reads 0, 1 and 2: on pages 0 and 1 taps are ignored and the grid scrolls to the
     * current task; on pages 0 and 2 the current task's cells ignore its end date.
     */
    private int pageType;
    /**
     * When true, a tap makes one period repeated on all seven weekdays and only one period is
     * allowed; when false, each tap toggles a single weekday.
     */
    private boolean editable;

    private int minDuration;//分钟为单位
    /**
     * Only read by getTaskPeriodListByScheduleList.
     */
    private ArrayList<ScheduleDetail> scheduleList = new ArrayList<ScheduleDetail>();
    /**
     * Periods added by taps and not yet merged into currentTaskInfo; weekdays use 1 = Monday to 7
     * = Sunday.
     */
    private ArrayList<PlanSchedule> newTaskPeriodList = new ArrayList<PlanSchedule>();
    /**
     * Cell runs drawn as NEW for the periods in newTaskPeriodList; refreshPeriods keeps this list
     * in step with them.
     */
    private ArrayList<SchedulePeriodInfo> periodInfoList = new ArrayList<SchedulePeriodInfo>();

    // Day of week of today: 1 = Monday ... 7 = Sunday
    private int todayIndex;

    private GridAdapter adapter;
    private GrowthPlanTableDecoration decoration;
    private GrowthPlanTableOnItemTouchListener touchListener;

    private boolean enabled = true;

    public GrowthPlanTableRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public GrowthPlanTableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Must be called before setTaskInfoList and before any tap, since decoration, adapter and
     * touchListener are only created here.
     */
    public void setup(GrowthPlanTask currentTaskInfo, int pageType, boolean editable, int minDuration) {
        this.currentTaskInfo = currentTaskInfo != null ? currentTaskInfo : new GrowthPlanTask();
        this.pageType = pageType;
        this.editable = editable;
        this.minDuration = minDuration;

        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // DAY_OF_WEEK counts Sunday = 1 to Saturday = 7; subtracting one gives Monday = 1 to
        // Saturday = 6, and Sunday's 0 becomes 7.
        todayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1 > 0 ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : 7;

        adapter = new GridAdapter();
        decoration = new GrowthPlanTableDecoration(DAYS_PER_WEEK, 1,
                getResources().getDimensionPixelSize(R.dimen.divider), getResources().getDimensionPixelSize(R.dimen.divider), 0, 0,
                getResources().getColor(R.color.divider), true, false, false, false);
        addItemDecoration(decoration);
        decoration.setDisplayMode(pageType);
        setAdapter(adapter);
        touchListener = new GrowthPlanTableOnItemTouchListener(context, this, new GrowthPlanTableOnItemTouchListener.ItemTapListener() {
            @Override
            public void onItemTap(final View itemView, final int position, final float offsetY) {
                // Pages 0 and 1 only display; taps change nothing.
                if (pageType == 0 || pageType == 1) return;

                // Column offset from today mapped back to a weekday in 1..7: today Friday (5) and
                // column 3 gives 8, and 8 % 7 = 1, Monday. The largest sum is 7 + 6 = 13, so % 7
                // never gives 0 here.
                int day = todayIndex + (position % DAYS_PER_WEEK);
                if (day > 7) {
                    day = day % DAYS_PER_WEEK;
                }
                Calendar clickTime = Calendar.getInstance();
                clickTime.setTime(new Date());
                // Calendar rolls the day over month ends in its default lenient mode, so column 6
                // near the 28th still gives a valid date.
                clickTime.set(Calendar.DAY_OF_MONTH, clickTime.get(Calendar.DAY_OF_MONTH) + (position % DAYS_PER_WEEK));
                clickTime.set(Calendar.HOUR_OF_DAY, position / DAYS_PER_WEEK + 6);
                // offsetY is used as a fraction of the tapped cell's hour: 0.5 gives minute 30.
                clickTime.set(Calendar.MINUTE, (int) (60 * offsetY));
                clickTime.set(Calendar.SECOND, 0);
                clickTime.set(Calendar.MILLISECOND, 0);

                // A tap inside a period that is still unsaved undoes it first, before any
                // occupancy check, so new periods can be removed again.
                PlanSchedule taskPeriod = removeNewPeriod(clickTime, day);
                if (taskPeriod != null) {
                    refreshPeriods(taskPeriod);
                }
                else if (isSlotOccupied(position % DAYS_PER_WEEK, day, clickTime)) {
                    new TimeRangeFullDialog.Builder(context).setTimeout(3000L).show();
                }
                else {
                    // Editable mode allows one period in total, whether it is new or already on
                    // the current task.
                    if (editable && (newTaskPeriodList.size() > 0 || GrowthPlanTableRecyclerView.this.currentTaskInfo.getTaskPeriods().size() > 0)) {
                        new TimeRangeFullDialog.Builder(context).setMessage(context.getString(R.string.ebbinghaus_can_only_have_one_period)).setTimeout(3000L).show();
                        return;
                    }
                    boolean isExist = false;
                    // Start of the tapped hour, such as 09:00 for row 3; findValidStartTime starts
                    // from here and may move the start to the end of an earlier period.
                    Calendar beginDate = Calendar.getInstance();
                    beginDate.setTime(new Date());
                    beginDate.set(Calendar.DAY_OF_MONTH, beginDate.get(Calendar.DAY_OF_MONTH) + (position % DAYS_PER_WEEK));
                    beginDate.set(Calendar.HOUR_OF_DAY, position / DAYS_PER_WEEK + 6);
                    beginDate.set(Calendar.MINUTE, 0);
                    beginDate.set(Calendar.SECOND, 0);
                    beginDate.set(Calendar.MILLISECOND, 0);
                    Calendar fixedStartTime = findValidStartTime(day, clickTime, beginDate);
                    if (fixedStartTime == null) {
                        new TimeRangeFullDialog.Builder(context).setMessage(context.getString(R.string.empty_time_too_short)).setTimeout(3000L).show();
                        return;
                    }
                    // The end check covers both a late end and a wrap past midnight: start 22:30
                    // with 45 minutes ends 23:15, which is after "23:00"; start 23:30 with 60
                    // minutes gives "00:30", which falls in the 00:00–06:00 range.
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(fixedStartTime.getTime());
                    endTime.add(Calendar.MINUTE, minDuration);
                    String newEndTime = DateUtils.format(endTime.getTime(), "HH:mm");
                    if (newEndTime.compareTo("23:00") > 0 || (newEndTime.compareTo("00:00") >= 0 && newEndTime.compareTo("06:00") < 0)) {
                        new TimeRangeFullDialog.Builder(context).setMessage(context.getString(R.string.end_time_too_late_hint)).setTimeout(3000L).show();
                        return;
                    }
                    String beginTimeStr = DateUtils.format(fixedStartTime.getTime(), "HH:mm");
                    taskPeriod = new PlanSchedule();
                    // Non-editable: a new period with the same begin time has the tapped weekday
                    // toggled, so taps on several days build one period; otherwise a new
                    // single-day period is created.
                    if (!editable) {
                        for (PlanSchedule info : newTaskPeriodList) {
                            if (info.getBeginTime().equals(beginTimeStr)) {
                                ArrayList<Integer> weekdays = info.getWeekdays();
                                if (weekdays.contains(day)) {
                                    weekdays.remove((Integer) day);
                                } else {
                                    weekdays.add(day);
                                }
                                info.updateRepeatWeek();
                                isExist = true;
                                taskPeriod = info;
                                break;
                            }
                        }
                        if (!isExist) {
                            taskPeriod = new PlanSchedule();
                            taskPeriod.setBeginTime(beginTimeStr);
                            // The end time is computed by moving the calendar forward and then
                            // back, so fixedStartTime ends up unchanged.
                            fixedStartTime.add(Calendar.MINUTE, minDuration);
                            taskPeriod.setEndTime(DateUtils.format(fixedStartTime.getTime(), "HH:mm"));
                            fixedStartTime.add(Calendar.MINUTE, -minDuration);
                            taskPeriod.getWeekdays().add(day);
                            // Duration is stored in seconds here, and the period info divides it
                            // by 60 to get minutes again.
                            taskPeriod.setDuringTime(minDuration * 60);
                            taskPeriod.updateRepeatWeek();
                            newTaskPeriodList.add(taskPeriod);
                        }
                    }
                    else {
                        // Editable: the new period covers every weekday 1..7.
                        taskPeriod.setBeginTime(beginTimeStr);
                        fixedStartTime.add(Calendar.MINUTE, minDuration);
                        taskPeriod.setEndTime(DateUtils.format(fixedStartTime.getTime(), "HH:mm"));
                        fixedStartTime.add(Calendar.MINUTE, -minDuration);
                        for (int i = 1; i <= DAYS_PER_WEEK; i++) {
                            taskPeriod.getWeekdays().add(i);
                        }
                        taskPeriod.setDuringTime(minDuration * 60);
                        taskPeriod.updateRepeatWeek();
                        newTaskPeriodList.add(taskPeriod);
                    }
                    // Redraws only this period's cells, from the weekdays it now has.
                    refreshPeriods(taskPeriod);
                }
            }
        });
        addOnItemTouchListener(touchListener);
    }

    /**
     * Accepts null, unlike setup; later calls that read its periods or group id need a task here.
     */
    public void setCurrentTaskInfo(GrowthPlanTask currentTaskInfo) {
        this.currentTaskInfo = currentTaskInfo;
    }

    public void setPageType(final int pageType) {
        this.pageType = pageType;
    }

    /**
     * A null list is stored, but nothing is redrawn.
     */
    public void setTaskInfoList(final ArrayList<GrowthPlanTask> taskInfoList) {
        this.taskInfoList = taskInfoList;
        if (this.taskInfoList == null) return;
        // Other tasks become SAVED runs, and the current task's own periods become CURRENT runs.
        ArrayList<SchedulePeriodInfo> periods = getSchedulePeriodListByTaskInfoList();
        ArrayList<SchedulePeriodInfo> newPeriods = buildPeriodInfos(currentTaskInfo, true);
        decoration.setSavedPeriods(periods);
        decoration.setNewPeriods(newPeriods);
        adapter.notifyDataSetChanged();

        // Scrolls the host activity to the earliest cell of the current task. Sorting orders by
        // SchedulePeriodInfo's own comparison, and getChildAt reads among the child views attached
        // at that moment; if there is none at that index, nothing scrolls.
        if ((pageType == 0 || pageType == 1) && !newPeriods.isEmpty()) {
            Collections.sort(newPeriods);
            View viewByPosition = getChildAt(newPeriods.get(0).getSortOrder());
            if (viewByPosition == null) return;
            final float y = viewByPosition.getY();
            if (context instanceof GrowthPlanTableActivity) {
                ((GrowthPlanTableActivity) context).scrollTaskView((int) y);
            }
        }
    }

    /**
     * Tasks in the current task's group are left out, so its periods are not also drawn as SAVED.
     */
    private ArrayList<SchedulePeriodInfo> getSchedulePeriodListByTaskInfoList() {
        ArrayList<SchedulePeriodInfo> periods = new ArrayList<>();
        for (GrowthPlanTask taskInfo : this.taskInfoList) {
            if (TextUtils.equals(taskInfo.getTaskGroupId(), currentTaskInfo.getTaskGroupId())) {
                continue;
            }
            ArrayList<SchedulePeriodInfo> schedulePeriodInfos = buildPeriodInfos(taskInfo, false);
            periods.addAll(schedulePeriodInfos);
        }
        return periods;
    }

    /**
     * Groups schedule details by task id into one PlanSchedule each, collecting the weekday of
     * each detail date. Begin and end times come from the first detail seen for that task, and a
     * repeated weekday is added again.
     */
    private ArrayList<PlanSchedule> getTaskPeriodListByScheduleList() {
        ArrayList<PlanSchedule> periods = new ArrayList<PlanSchedule>();
        Calendar calendar = Calendar.getInstance();
        for (ScheduleDetail detail : scheduleList) {
            Date date = DateUtils.parseDate(detail.getDetailDate(), "yyyy-MM-dd");
            calendar.setTime(date);
            // Calendar's Sunday = 1 is mapped to 7, and the other days to 1..6, the same numbering
            // as todayIndex.
            int currentDay = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : calendar.get(Calendar.DAY_OF_WEEK) - 1;
            boolean flag = false;
            for (PlanSchedule planSchedule : periods) {
                if (!TextUtils.equals(planSchedule.getTaskId(), detail.getTaskId())) {
                    continue;
                }
                flag = true;
                planSchedule.getWeekdays().add(currentDay);
                break;
            }
            if (!flag) {
                PlanSchedule taskPeriod = new PlanSchedule();
                taskPeriod.setTaskId(detail.getTaskId());
                taskPeriod.setBeginTime(detail.getBeginTime());
                taskPeriod.setEndTime(detail.getEndTime());
                ArrayList<Integer> rep = new ArrayList<Integer>();
                rep.add(currentDay);
                taskPeriod.setWeekdays(rep);
                periods.add(taskPeriod);
            }
        }
        return periods;
    }

    /**
     * Turns one new period into NEW cell runs, labelled with the current task's title and type. A
     * period without weekdays adds nothing, and refreshPeriods relies on that to erase it.
     */
    private void addPeriodInfos(final PlanSchedule taskPeriod) {
        if (taskPeriod.getWeekdays().size() <= 0) {
            return;
        }
        // Row index from the begin hour: 09:15 gives row 3.
        int currentRow = taskPeriod.getBeginDate().getHours() - 6;
        int sortOrder = currentRow * DAYS_PER_WEEK;
        int taskCount = 0;

        // Walks the seven columns from today, merging days in a row into one run. With today = 3
        // and weekdays {3,4,6}: columns 0–1 give sortOrder 21 with taskCount 2, closed at column
        // 2; column 3 gives sortOrder 24 with count 1, closed at column 4.
        int day = todayIndex;
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            if (taskPeriod.getWeekdays().contains(day)) {
                if (taskCount == 0) {
                    sortOrder = currentRow * DAYS_PER_WEEK + i;
                }
                taskCount++;
            }
            // A run ends at the first day that is not in the set, or at the last column (i == 6),
            // so a run that reaches the edge is still emitted.
            if (taskCount > 0 && (!taskPeriod.getWeekdays().contains(day) || i == 6)) {
                SchedulePeriodInfo spi = new SchedulePeriodInfo();
                spi.setTimeRange(currentTaskInfo.getTitle());
                // Minutes past the hour as a fraction of the row height: 15 minutes gives 0.25.
                spi.setProgress(taskPeriod.getBeginDate().getMinutes() / 60.f);
                spi.setPeriodId(currentTaskInfo.getType());
                spi.setTitle(taskPeriod.getBeginTime());
                spi.setSortOrder(sortOrder);
                spi.setDuration(taskPeriod.getDuringTime() / 60);
                spi.setTaskCount(taskCount);
                spi.setState(SchedulePeriodInfo.PeriodState.NEW);
                periodInfoList.add(spi);
                taskCount = 0;
            }
            day++;
            if (day > 7) {
                day = 1;
            }
        }
    }

    /**
     * Same merging of days into runs as addPeriodInfos, for any task. The runs are marked CURRENT
     * or SAVED, and each column's date is checked against the task's end date.
     */
    private ArrayList<SchedulePeriodInfo> buildPeriodInfos(GrowthPlanTask taskInfo, boolean isCurrent) {
        ArrayList<SchedulePeriodInfo> periods = new ArrayList<SchedulePeriodInfo>();
        Date currentDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1 > 0 ? calendar.get(Calendar.DAY_OF_WEEK) - 1 : 7;
        for (PlanSchedule taskPeriod : taskInfo.getTaskPeriods()) {
            // Weekdays are refreshed before they are read, and periods without any are skipped.
            taskPeriod.refreshWeekdays();
            if (taskPeriod.getWeekdays().size() <= 0) {
                continue;
            }
            int currentRow = taskPeriod.getBeginDate().getHours() - 6;
            int sortOrder = currentRow * DAYS_PER_WEEK;
            int taskCount = 0;
            int day = currentWeekDay;
            for (int i = 0; i < DAYS_PER_WEEK; i++) {
                calendar.setTime(currentDate);
                calendar.add(Calendar.DAY_OF_MONTH, i);
                // yyyy-MM-dd strings sort like dates, so columns after the task's end date do not
                // count, unless this is the current task on page 0 or 2.
                if ((pageType == 2 && isCurrent)
                        || DateUtils.format(calendar.getTime(), "yyyy-MM-dd").compareTo(taskInfo.getEndDate()) <= 0
                        || (pageType == 0 && isCurrent)) {
                    if (taskPeriod.getWeekdays().contains(day)) {
                        if (taskCount == 0) {
                            sortOrder = currentRow * DAYS_PER_WEEK + i;
                        }
                        taskCount++;
                    }
                }
                if (taskCount > 0 && (!taskPeriod.getWeekdays().contains(day) || i == 6)) {
                    SchedulePeriodInfo spi = new SchedulePeriodInfo();
                    spi.setTimeRange(taskInfo.getTitle());
                    spi.setProgress(taskPeriod.getBeginDate().getMinutes() / 60.f);
                    spi.setPeriodId(taskInfo.getType());
                    spi.setTitle(taskPeriod.getBeginTime());
                    spi.setSortOrder(sortOrder);
                    spi.setDuration(taskPeriod.getDuringTime() / 60);
                    spi.setTaskCount(taskCount);
                    spi.setState(isCurrent ? SchedulePeriodInfo.PeriodState.CURRENT : SchedulePeriodInfo.PeriodState.SAVED);
                    periods.add(spi);
                    taskCount = 0;
                }
                day++;
                if (day > 7) {
                    day = 1;
                }
            }
        }
        return periods;
    }

    /**
     * True when the tapped minute lies in an existing period of that weekday, bounds included: a
     * tap at exactly a period's end time counts as taken. gap is the column offset, used to skip
     * tasks that have ended by then.
     */
    private boolean isSlotOccupied(int gap, int currentDay, Calendar clickTime) {
        Calendar weekTime = Calendar.getInstance();
        weekTime.setTime(new Date());
        weekTime.add(Calendar.DAY_OF_MONTH, gap);
        String currentTime = DateUtils.format(clickTime.getTime(), "HH:mm");
        for (GrowthPlanTask info : taskInfoList) {
            // Tasks that have ended by the tapped column's date cannot block it.
            if (DateUtils.format(weekTime.getTime(), "yyyy-MM-dd").compareTo(info.getEndDate()) > 0) {
                continue;
            }
            for (PlanSchedule daySchedule : info.getTaskPeriods()) {
                if (daySchedule.getBeginTime().compareTo(currentTime) <= 0 && daySchedule.getEndTime().compareTo(currentTime) >= 0) {
                    if (daySchedule.getWeekdays().contains(currentDay)) {
                        return true;
                    }
                }
            }
        }
        // The current task's periods block the slot whatever its end date.
        for (PlanSchedule daySchedule : currentTaskInfo.getTaskPeriods()) {
            if (daySchedule.getBeginTime().compareTo(currentTime) <= 0 && daySchedule.getEndTime().compareTo(currentTime) >= 0) {
                if (daySchedule.getWeekdays().contains(currentDay)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects the periods that can border a new one on the given weekday. In editable mode
     * periods of every day are included, since the new period will repeat on all seven days.
     */
    private ArrayList<PlanSchedule> getTaskPeriodsForDay(int day) {
        ArrayList<PlanSchedule> daySchedules = new ArrayList<PlanSchedule>();

        Calendar weekTime = Calendar.getInstance();
        weekTime.setTime(new Date());
        // Days from today to the weekday, wrapped: today 6 and day 2 gives -4, then 3.
        int gap = day - todayIndex;
        if (gap < 0) {
            gap = DAYS_PER_WEEK + gap;
        }
        weekTime.add(Calendar.DAY_OF_MONTH, gap);

        for (GrowthPlanTask info : this.taskInfoList) {
            if (TextUtils.equals(info.getTaskGroupId(), currentTaskInfo.getTaskGroupId())) {
                continue;
            }
            // In non-editable mode, other tasks that have ended by that date are ignored.
            if (!editable && DateUtils.format(weekTime.getTime(), "yyyy-MM-dd").compareTo(info.getEndDate()) > 0) {
                continue;
            }
            for (PlanSchedule taskPeriod : info.getTaskPeriods()) {
                if (!editable && !taskPeriod.getWeekdays().contains(day)) {
                    continue;
                }
                daySchedules.add(taskPeriod);
            }
        }
        for (PlanSchedule taskPeriod : currentTaskInfo.getTaskPeriods()) {
            if (!editable && !taskPeriod.getWeekdays().contains(day)) {
                continue;
            }
            daySchedules.add(taskPeriod);
        }
        for (PlanSchedule taskPeriod : newTaskPeriodList) {
            if (!editable && !taskPeriod.getWeekdays().contains(day)) {
                continue;
            }
            daySchedules.add(taskPeriod);
        }
        // Sorted by PlanSchedule's own ordering; findValidStartTime scans the result in this
        // order.
        Collections.sort(daySchedules);
        return daySchedules;
    }

    /**
     * Returns the start for a new period in the tapped hour, or null when the gap is too short.
     * startDate is the tap time and endDate is the hour's start. endDate is moved on by 60
     * minutes, so the caller's calendar changes.
     */
    private Calendar findValidStartTime(int day, Calendar startDate, Calendar endDate) {
        Calendar monday = Calendar.getInstance();
        monday.setTime(endDate.getTime());
        Calendar futureMonday = Calendar.getInstance();
        futureMonday.setTime(monday.getTime());
        futureMonday.add(Calendar.MINUTE, minDuration);

        // HH:mm strings are zero-padded, so comparing them as strings compares clock times.
        String start = DateUtils.format(startDate.getTime(), "HH:mm");
        String target = DateUtils.format(endDate.getTime(), "HH:mm");
        endDate.add(Calendar.MINUTE, 60);
        ArrayList<PlanSchedule> taskPeriodsList = getTaskPeriodsForDay(day);
        PlanSchedule startItem = null;
        PlanSchedule endItem = null;
        if (taskPeriodsList.size() > 0) {
            // startItem is the last period ending at or before the tap; endItem is the first one
            // ending after it, which ends the scan.
            for (int i = 0; i < taskPeriodsList.size(); i++) {
                if (taskPeriodsList.get(i).getEndTime().compareTo(start) <= 0) {
                    startItem = taskPeriodsList.get(i);
                }
                else if (taskPeriodsList.get(i).getEndTime().compareTo(start) >= 0) {
                    endItem = taskPeriodsList.get(i);
                    break;
                }
            }
        }
        // Move the start behind a period that ends inside the tapped hour
        if (startItem != null && startItem.getEndTime().compareTo(target) > 0) {
            monday.set(Calendar.HOUR_OF_DAY, startItem.getEndDate().getHours());
            monday.set(Calendar.MINUTE, startItem.getEndDate().getMinutes());
            futureMonday.setTime(monday.getTime());
            futureMonday.add(Calendar.MINUTE, minDuration);
        }
        // Example with 30 minutes: a tap at 09:40 after a period of 08:30–09:20 moves the start to
        // 09:20, and the earliest end is 09:50; a next period beginning at 10:00 fits, but one at
        // 09:45 gives null.
        if (endItem != null && endItem.getBeginTime().compareTo(DateUtils.format(futureMonday.getTime(), "HH:mm")) < 0) {
            return null;
        }
        return monday;
    }

    /**
     * Removes this period's earlier runs, matched by the current task's title and the begin time,
     * and then adds runs from its present weekdays. Toggling a day therefore splits or joins runs
     * correctly.
     */
    private void refreshPeriods(final PlanSchedule taskPeriod) {
        for (Iterator<SchedulePeriodInfo> iter = periodInfoList.iterator(); iter.hasNext();) {
            SchedulePeriodInfo spi = iter.next();
            if (spi.getTimeRange().equals(currentTaskInfo.getTitle()) &&
                spi.getTitle().equals(taskPeriod.getBeginTime())) {
                iter.remove();
            }
        }
        addPeriodInfos(taskPeriod);
        // decoration is null before setup, so the list is kept but not pushed or redrawn.
        if (decoration != null) {
            decoration.setCurrentPeriods(periodInfoList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds an unsaved period whose begin–end range, bounds included, holds the tap. Editable
     * periods are dropped whole; otherwise only the tapped weekday is removed, and the period is
     * dropped once none remain.
     */
    private PlanSchedule removeNewPeriod(Calendar clickTime, int currentDay) {
        String currentTime = DateUtils.format(clickTime.getTime(), "HH:mm");
        for (Iterator<PlanSchedule> iter = newTaskPeriodList.iterator(); iter.hasNext();) {
            PlanSchedule planSchedule = iter.next();
            if (currentTime.compareTo(planSchedule.getBeginTime()) >= 0 && currentTime.compareTo(planSchedule.getEndTime()) <= 0) {
                if (editable) {
                    planSchedule.getWeekdays().clear();
                    iter.remove();
                    return planSchedule;
                }
                else if (planSchedule.getWeekdays().contains(currentDay)) {
                    // The Integer cast removes the value; remove(int) would remove by index.
                    planSchedule.getWeekdays().remove((Integer) currentDay);
                    if (planSchedule.getWeekdays().size() == 0) {
                        iter.remove();
                    }
                    return planSchedule;
                }
            }
        }
        return null;
    }

    /**
     * Merges unsaved periods into currentTaskInfo, which is changed in place and returned. A
     * period with the same begin and end times adds its weekdays; any other period is appended.
     * newTaskPeriodList is left as it is, so each call merges its contents again.
     */
    public GrowthPlanTask getModifiedTaskInfo() {
        for (PlanSchedule planSchedule : newTaskPeriodList) {
            boolean isExist = false;
            for (PlanSchedule daySchedule : currentTaskInfo.getTaskPeriods()) {
                if (daySchedule.getBeginTime().equals(planSchedule.getBeginTime()) &&
                    daySchedule.getEndTime().equals(planSchedule.getEndTime())) {
                    isExist = true;
                    // addAll keeps duplicates, so a weekday in both lists appears twice.
                    daySchedule.getWeekdays().addAll(planSchedule.getWeekdays());
                    daySchedule.updateRepeatWeek();
                    break;
                }
            }
            if (!isExist) {
                planSchedule.updateRepeatWeek();
                currentTaskInfo.getTaskPeriods().add(planSchedule);
            }
        }
        return currentTaskInfo;
    }

    /**
     * Returns the list itself, not a copy, so changes to it affect later taps.
     */
    public ArrayList<PlanSchedule> getNewTaskPeriodList() {
        return newTaskPeriodList;
    }

    public int getPageType() {
        return pageType;
    }

    public ArrayList<GrowthPlanTask> getTaskInfoList() {
        return taskInfoList;
    }
}
