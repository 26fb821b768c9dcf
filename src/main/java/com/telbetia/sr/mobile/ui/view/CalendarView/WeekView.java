package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One week page: seven days from a Sunday.
 */
public class WeekView extends BaseDayView {

    private WeekViewPager weekViewPager;

    public WeekView(Context context) {
        super(context);
    }

    void setWeekViewPager(WeekViewPager weekViewPager) {
        this.weekViewPager = weekViewPager;
    }

    void initWeek(CalendarDate firstDay) {
        dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.clear();
        // Takes seven days in a row from firstDay whatever its weekday. The Sunday start comes
        // from the caller.
        day.set(firstDay.getYear(), firstDay.getMonth() - 1, firstDay.getDay());
        for (int i = 0; i < 7; i++) {
            CalendarDate date = new CalendarDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH));
            CurrentDateHolder.fillLunar(date);
            dates.add(date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * Takes the selection from the attributes again, after it changed elsewhere.
     */
    void refresh() {
        setSelectedCalendar(calendarAttrs.getSelectedDate());
        invalidate();
    }

    /**
     * Selects the date on this page, or the day of this week with the same weekday when the
     * page does not show it, kept inside the range; with notify the calendar is told, as a
     * selection that did not come from a tap.
     */
    void selectCalendar(CalendarDate date, boolean notify) {
        int index = dates.indexOf(date);
        if (index < 0) {
            // fillLunar stores the weekday, 0 to 6, in the lunar day field. That is this date's
            // column, so fillLunar must already have run on it.
            index = date.getLunarDay();
        }
        // A day outside the range that is not before the start lies after the end. Step back
        // toward the end, stopping at Sunday.
        while (index > 0 && isOutOfRange(dates.get(index)) && !isBeforeStart(dates.get(index))) {
            index--;
        }
        // Step forward past days before the start, stopping at Saturday. If the whole week is
        // outside the range, the selection stays outside it.
        while (index < 6 && isBeforeStart(dates.get(index))) {
            index++;
        }
        selectedIndex = index;
        if (notify) {
            // false marks a selection made in code, not by a tap.
            calendarAttrs.dateSelectListener.onWeekDaySelected(dates.get(index), false);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dates == null) {
            return;
        }
        for (int i = 0; i < dates.size(); i++) {
            drawDay(canvas, dates.get(i), calendarAttrs.getHorizontalPadding() + i * cellWidth, 0,
                    true, i == selectedIndex);
        }
    }

    @Override
    public void onClick(View v) {
        if (!isTapCandidate) {
            return;
        }
        int index = touchedIndex();
        // Days outside the range ignore the tap. Days of another month can be selected, unlike on
        // a month page.
        if (index < 0 || isOutOfRange(dates.get(index))) {
            return;
        }
        selectedIndex = index;
        calendarAttrs.dateSelectListener.onWeekDaySelected(dates.get(index), true);
        invalidate();
    }
}
