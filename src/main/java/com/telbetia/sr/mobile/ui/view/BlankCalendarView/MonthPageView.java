package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.content.Context;

/**
 * A month page. Its days are drawn with state 1, so days of the neighbouring months that fill out
 * the first and last week can be drawn apart from the month's own days.
 */
public class MonthPageView extends CalendarPageView {

    public MonthPageView(Context context) {
        super(context);
    }

    @Override
    protected int getDrawState() {
        // Only BaseCalendar.drawDay reads this value. It must stay different from WeekPageView's
        // 0.
        return 1;
    }
}
