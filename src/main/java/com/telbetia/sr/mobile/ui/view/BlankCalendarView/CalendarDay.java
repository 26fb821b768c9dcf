package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

/**
 * A day of the calendar grid with what drawDay needs to style it: whether the child clocked in on
 * it, and whether it belongs to a neighbouring month that only fills out the grid's weeks.
 */
public class CalendarDay extends CalendarDate {

    private boolean clockIn;
    /**
     * Both flags start false: a day counts as in the month and not clocked in until set.
     */
    private boolean otherMonth;

    public boolean isClockIn() {
        return clockIn;
    }

    public void setClockIn(boolean clockIn) {
        this.clockIn = clockIn;
    }

    public boolean isOtherMonth() {
        return otherMonth;
    }

    public void setOtherMonth(boolean otherMonth) {
        this.otherMonth = otherMonth;
    }
}
