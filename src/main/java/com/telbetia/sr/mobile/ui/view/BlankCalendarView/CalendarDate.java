/*
 * Plain year, month and day value with a 1-based month, as BaseCalendar subtracts one before
 * handing it to java.util.Calendar, plus static helpers that test and order dates field by field.
 */
package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import androidx.annotation.NonNull;

public class CalendarDate {
    protected int year, month, day;

    public CalendarDate() {
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }
    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * Returns 0 for equal dates, 1 when the first date is earlier and -1 when it is later, the
     * reverse of a Comparator; e.g. (y, 3, 1) against (y, 3, 5) gives 1.
     */
    public static int compare(@NonNull CalendarDate startDate, @NonNull CalendarDate date){
        if(isSameDate(startDate, date)){
            return 0;
        }

        if(startDate.year < date.year
                || (startDate.year == date.year && startDate.month < date.month)
                || (startDate.year == date.year && startDate.month == date.month && startDate.day < date.day)){
            return 1;
        } else {
            return -1;
        }
    }

    public static boolean isSameDate(@NonNull CalendarDate startDate, @NonNull CalendarDate date){
        // The same object is the same date, so this skips the field checks.
        if(startDate == date){
            return true;
        }

        if (startDate.year == date.year && startDate.month == date.month && startDate.day == date.day) {//同一天
            return true;
        }

        return false;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
