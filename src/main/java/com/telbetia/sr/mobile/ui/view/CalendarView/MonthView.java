package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One month page: the month's days in rows of seven, Sunday first, with the days of the
 * neighbouring months that fill the first and last row.
 */
public class MonthView extends BaseDayView {

    private MonthViewPager monthViewPager;

    private int year;
    private int month;

    /**
     * Zero-based row of the pager's current date on this page, -1 when it is not on the page.
     */
    int currentRow = -1;

    public MonthView(Context context) {
        super(context);
    }

    void setMonthViewPager(MonthViewPager monthViewPager) {
        this.monthViewPager = monthViewPager;
    }

    /**
     * Builds the page's dates; setUp must have run, since the selection is read from the
     * attributes.
     */
    void initMonth(int year, int month, CalendarDate today) {
        this.year = year;
        this.month = month;
        dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        // clear drops the time of day, so add below changes only the date.
        day.clear();
        day.set(year, month - 1, 1);
        // Steps back from the 1st to the Sunday that opens the first row, into the previous month
        // when the offset is above 0.
        day.add(Calendar.DAY_OF_MONTH, -CalendarUtils.getMonthStartOffset(new CalendarDate(year, month, 1)));
        // Whole rows only, so the last row is filled with days of the next month. Six rows make 42
        // dates.
        int count = CalendarUtils.getWeekRowCount(year, month) * 7;
        for (int i = 0; i < count; i++) {
            CalendarDate date = new CalendarDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH));
            CurrentDateHolder.fillLunar(date);
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Must run after dates is built, since the selection is looked up among these dates.
        setSelectedCalendar(calendarAttrs.getSelectedDate());
        currentRow = indexOf(today);
        invalidate();
    }

    /**
     * Zero-based row of the date on this page, or -1 when the page does not show it.
     */
    int indexOf(CalendarDate date) {
        // Cells of the neighbouring months match too, so a date near a month's edge can be found
        // on two pages.
        int index = dates == null ? -1 : dates.indexOf(date);
        return index < 0 ? -1 : index / 7;
    }

    private boolean isInMonth(CalendarDate date) {
        return date.getYear() == year && date.getMonth() == month;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dates == null) {
            return;
        }
        for (int i = 0; i < dates.size(); i++) {
            CalendarDate date = dates.get(i);
            // isInMonth lets drawDay style the neighbouring days apart from the month's own.
            drawDay(canvas, date, calendarAttrs.getHorizontalPadding() + (i % 7) * cellWidth,
                    (i / 7) * cellHeight, isInMonth(date), i == selectedIndex);
        }
    }

    /**
     * A tap on a day of this month inside the range selects it; days of the neighbouring months
     * only fill the grid.
     */
    @Override
    public void onClick(View v) {
        if (!isTapCandidate) {
            return;
        }
        int index = touchedIndex();
        if (index < 0) {
            return;
        }
        CalendarDate date = dates.get(index);
        // Unlike a week page, days of the neighbouring months cannot be selected here.
        if (!isInMonth(date) || isOutOfRange(date)) {
            return;
        }
        selectedIndex = index;
        // currentRow follows the tap before the layout recomputes its scroll range.
        currentRow = index / 7;
        // true marks a tap; WeekView.selectCalendar passes false for selections made in code.
        calendarAttrs.dateSelectListener.onMonthDaySelected(date, true);
        if (calendarLayout != null) {
            calendarLayout.updateScrollRange();
        }
        invalidate();
    }
}
