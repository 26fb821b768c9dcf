package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.content.Context;

/**
 * A week page: one row of seven days, drawn with state 0, since every day of the week belongs to
 * the period shown.
 */
public class WeekPageView extends CalendarPageView {

    public WeekPageView(Context context) {
        super(context);
    }

    @Override
    protected int getDrawState() {
        // Must differ from MonthPageView's 1, or drawDay cannot tell the two pages apart.
        return 0;
    }
}
