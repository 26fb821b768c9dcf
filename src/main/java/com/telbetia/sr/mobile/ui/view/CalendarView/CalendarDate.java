/*
 * Represents one calendar day as year, month from 1 to 12 (callers add 1 to Calendar.MONTH) and
 * day, plus lunar, festival, holiday and scheme fields for display. Ordering, equality and hashing
 * all use only the packed number year * 10000 + month * 100 + day, so two instances with different
 * display fields but the same day are equal. That lets the views find a date in a list with
 * indexOf and compare it with today or the range ends.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class CalendarDate implements Serializable, Comparable<CalendarDate> {

    private static final long serialVersionUID = 2224203922665148144L;

    private int year, month, day;

    /**
     * Display-only fields; none of them affect compareTo, equals or hashCode.
     */
    private int lunarYear;
    private String lunarText;
    private int lunarMonth;

    private String solarTerm;
    private String festival;
    private int lunarDay;

    private boolean holiday;

    private int schemeCount;
    private int schemeColor;
    private String schemeText;

    // 是否为今天
    private boolean today;


    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CalendarDate() {
    }

    /**
     * False for null or any object that is not a CalendarDate.
     */
    public boolean isAfter(Object o) {
        return o instanceof CalendarDate && compareTo((CalendarDate) o) > 0;
    }

    public boolean isBefore(Object o) {
        return o instanceof CalendarDate && compareTo((CalendarDate) o) < 0;
    }

    @Override
    public int compareTo(@NonNull CalendarDate calendarDate) {
        // Packs each date as yyyymmdd and subtracts: year 1, month 12, day 31 gives 11231 and year
        // 2, month 1, day 1 gives 20101, so the result is -8870. This holds while month and day
        // stay below 100 and the year stays small enough for the product not to overflow an int.
        return this.year * 10000 + this.month * 100 + this.day - (calendarDate.getYear() * 10000 + calendarDate.getMonth() * 100 + calendarDate.getDay());
    }

    // GETTER AND SETTER

    public int getDay() {
        return day;
    }

    public String getSchemeText() {
        return schemeText;
    }

    public void setSchemeText(String schemeText) {
        this.schemeText = schemeText;
    }

    public int getSchemeCount() {
        return schemeCount;
    }

    public void setLunarYear(int lunarYear) {
        this.lunarYear = lunarYear;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public String getLunarText() {
        return lunarText;
    }

    public void setSchemeCount(int schemeCount) {
        this.schemeCount = schemeCount;
    }

    public void setLunarText(String lunarText) {
        this.lunarText = lunarText;
    }

    public int getLunarMonth() {
        return lunarMonth;
    }

    public void setLunarMonth(int lunarMonth) {
        this.lunarMonth = lunarMonth;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getSolarTerm() {
        return solarTerm;
    }

    public void setSolarTerm(String solarTerm) {
        this.solarTerm = solarTerm;
    }

    public String getFestival() {
        return festival;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public int getLunarDay() {
        return lunarDay;
    }

    public void setLunarDay(int lunarDay) {
        this.lunarDay = lunarDay;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public int getLunarYear() {
        return lunarYear;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // CalendarDate.
        if (null == o || getClass() != o.getClass()) { return false; }
        return compareTo((CalendarDate) o) == 0;
    }

    @Override
    public int hashCode() {
        // Uses the same packed yyyymmdd number as compareTo, so equal dates hash alike.
        return year * 10000 + month * 100 + day;
    }

}
