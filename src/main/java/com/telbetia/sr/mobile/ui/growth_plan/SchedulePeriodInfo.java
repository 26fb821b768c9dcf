/*
 * Holds one schedule period's data as a mutable bean: lesson count, duration, title, progress,
 * time range, id, and whether the period is saved, current or new. Lists of these sort ascending
 * by sortOrder through compareTo, so a sorted list follows period order rather than time range or
 * id.
 */
package com.telbetia.sr.mobile.ui.growth_plan;

import androidx.annotation.NonNull;

public class SchedulePeriodInfo implements Comparable<SchedulePeriodInfo> {

    /**
     * Returns the difference of the two sortOrder values, and a negative result puts this period
     * first. For example, 1 against 3 gives -2.
     */
    @Override
    public int compareTo(@NonNull SchedulePeriodInfo schedulePeriodInfo) {
        return this.getSortOrder() - schedulePeriodInfo.getSortOrder();
    }

    enum PeriodState {
        SAVED, CURRENT, NEW
    }

    private int taskCount;     //共多少课
    private long duration;
    private int sortOrder;     // 时间段第几
    private String title;      // 时段名称
    private float progress; // 学习进度
    private PeriodState state;  // saved:已保存， current：当前时段，new：新建时段
    private String timeRange;
    /**
     * An identifier kept alongside sortOrder; it plays no part in ordering.
     */
    private int periodId;

    public int getTaskCount() {
        return taskCount;
    }

    public long getDuration() {
        return duration;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public float getProgress() {
        return progress;
    }

    public PeriodState getState() {
        return state;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public int getPeriodId() {
        return periodId;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setState(PeriodState state) {
        this.state = state;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public void setPeriodId(int periodId) {
        this.periodId = periodId;
    }
}
