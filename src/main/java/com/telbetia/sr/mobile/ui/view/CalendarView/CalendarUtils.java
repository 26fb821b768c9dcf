package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Date arithmetic for the calendar grids. Months are one-based as in CalendarDate; weeks run
 * Sunday to Saturday, the column order of WeekBar.
 */
public final class CalendarUtils {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private CalendarUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive dp: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Days in the month, e.g. 29 for February 2024.
     */
    public static int getMonthDayCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the time of day and the other fields that getInstance filled with now,
        // leaving only the date that is set next.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Empty cells before day 1 in the month grid: the weekday of the month's first day, 0 for
     * Sunday to 6 for Saturday.
     */
    public static int getMonthStartOffset(CalendarDate date) {
        return firstWeekday(date.getYear(), date.getMonth());
    }

    private static int firstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. For example, March 2024 starts on
        // a Friday, so the offset is 5.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Rows of the month grid, 4 to 6.
     */
    public static int getWeekRowCount(int year, int month) {
        // Ceiling of (offset + days) / 7. February 2015 has offset 0 and 28 days, so 4 rows; March
        // 2024 has 5 + 31 = 36, so 6 rows.
        return (firstWeekday(year, month) + getMonthDayCount(year, month) + 6) / 7;
    }

    /**
     * One-based row of the date in its month grid.
     */
    public static int getMonthViewRow(CalendarDate date) {
        // For example, with offset 5, day 3 gives (5 + 2) / 7 + 1 = 2.
        return (getMonthStartOffset(date) + date.getDay() - 1) / 7 + 1;
    }

    /**
     * Months from the start month to the end month, both counted.
     */
    public static int getMonthCount(Calendar start, Calendar end) {
        // Calendar months are zero-based, but only their difference is used. November 2023 to
        // February 2024: 12 + 1 - 10 + 1 = 4.
        return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH) + 1;
    }

    /**
     * One-based week of the date, counted from the week that holds the start day.
     */
    public static int getWeekIndex(CalendarDate date, Calendar start) {
        long days = dayNumber(date.getYear(), date.getMonth(), date.getDay()) - firstSundayNumber(start);
        // floorDiv keeps dates before the first Sunday below week 1: day -1 gives week 0, where
        // plain division would give week 1.
        return (int) Math.floorDiv(days, 7) + 1;
    }

    /**
     * Weeks from the week of the start day to the week of the end day, both counted.
     */
    public static int getWeekCountBetween(Calendar start, Calendar end) {
        CalendarDate endDate = new CalendarDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1,
                end.get(Calendar.DAY_OF_MONTH));
        return getWeekIndex(endDate, start);
    }

    /**
     * The Sunday of the given one-based week counted from the week that holds the start day.
     */
    public static CalendarDate getFirstDayOfWeek(Calendar start, int weekIndex) {
        Calendar calendar = utcCalendar();
        // A day number times DAY_MILLIS is midnight UTC. Reading it on a UTC calendar gives back
        // the same date in any time zone.
        calendar.setTimeInMillis((firstSundayNumber(start) + (weekIndex - 1) * 7L) * DAY_MILLIS);
        return new CalendarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    private static long firstSundayNumber(Calendar start) {
        long startDay = dayNumber(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH));
        // Steps back to the Sunday on or before the start day. A Wednesday (DAY_OF_WEEK 4) goes
        // back 3 days.
        return startDay - (start.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);
    }

    /**
     * Days since 1970-01-01, so differences do not depend on time of day or daylight saving.
     */
    private static long dayNumber(int year, int month, int day) {
        Calendar calendar = utcCalendar();
        calendar.set(year, month - 1, day);
        // Midnight UTC is an exact multiple of DAY_MILLIS, so the division is exact, even for
        // negative values before 1970.
        return calendar.getTimeInMillis() / DAY_MILLIS;
    }

    private static Calendar utcCalendar() {
        Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        // clear leaves the time fields at zero, so a set date means midnight exactly.
        calendar.clear();
        return calendar;
    }
}
