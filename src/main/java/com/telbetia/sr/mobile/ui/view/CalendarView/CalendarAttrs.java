/*
 * Holds the sizes, colors, date range and listeners shared by the day views and the week pager.
 * The constructor reads styled attributes with dp defaults, derives cell width from the screen
 * width, sets today and the date range through initDates, then lets applyThemeColors replace nine
 * of the colors with theme colors from the app's data manager. Views copy values out at their own
 * setUp, so most setters here take effect in a view only when it is set up again. The listener
 * fields are package-private and read directly by the views.
 */
package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.Calendar;

public final class CalendarAttrs {

    /**
     * Sizes are in pixels and colors are ARGB ints; the colors feed the paints built in
     * BaseDayView.
     */
    private int weekCount, itemHeight, textSize, schemeRadius, schemeGap, horizontalPadding,
            cellWidth, cellHeight, selectedColor, todayColor, holidayColor,
            disabledTextColor, normalTextColor, lunarTextColor, textColor,
            monthTextColor, weekendColor, hintTextColor, festivalTextColor,
            bgColor, cellBackground;

    private CalendarDate selectedDate;

    /**
     * Set only by setLoaded and never cleared.
     */
    private boolean loaded;
    private CalendarDate today;
    private int minYear, maxYear;

    /**
     * Inclusive bounds of the calendar; BaseDayView range checks and WeekViewPager page counts
     * both read them.
     */
    private Calendar startCalendar, endCalendar;
    private CalendarDate maxDate;

    /**
     * Set by other classes in the package; BaseDayView treats a missing schedule or scheme
     * listener as no mark, while updateArrows in WeekViewPager calls arrowStateListener without a
     * null check, so that one must be set before it runs.
     */
    com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView.CalendarSelectionListener dateSelectListener;
    com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView.OnDaySelectedListener monthChangeListener;
    CalendarView.OnViewChangeListener yearChangeListener;

    CalendarView.OnCheckHasScheduleInterface dateInterceptListener;
    CalendarView.OnScheduleFinishedInterface schemeListener;
    com.telbetia.sr.mobile.ui.view.CalendarView.CalendarView.ArrowStateListener arrowStateListener;


    public CalendarAttrs(Context context, @Nullable AttributeSet attrs) {
        // Fallback values are used for attributes the layout does not set.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        // attribute indices into R.styleable.CalendarView
        itemHeight = (int) ta.getDimension(16,
                CalendarUtils.dpToPx(context, 50.0F));
        textColor = ta.getColor(17, Color.BLACK);
        textSize = (int) ta.getDimension(18,
                CalendarUtils.dpToPx(context, 13.0F));
        schemeRadius = (int) ta.getDimension(9,
                CalendarUtils.dpToPx(context, 15.0F));
        schemeGap = (int) ta.getDimension(10,
                CalendarUtils.dpToPx(context, 10.0F));

        horizontalPadding = (int) ta.getDimension(1,
                CalendarUtils.dpToPx(context, 10.0F));

        // The full display width is used, not the width of the view itself.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // Seven equal columns inside the side padding; a 1080 px screen with 30 px padding gives
        // (1080 - 60) / 7 = 145, and the leftover pixels stay unused.
        cellWidth = (outMetrics.widthPixels - horizontalPadding * 2) / 7;
        // Cell height is a fixed 37 dp, not taken from an attribute.
        cellHeight = CalendarUtils.dpToPx(context, 37.0F);

        selectedColor = ta.getColor(15, Color.BLUE);
        todayColor = ta.getColor(14, Color.WHITE);
        holidayColor = ta.getColor(13, Color.WHITE);
        disabledTextColor = ta.getColor(5, Color.GRAY);
        normalTextColor = ta.getColor(4, Color.WHITE);
        lunarTextColor = ta.getColor(2, Color.WHITE);
        monthTextColor = ta.getColor(7, Color.BLACK);
        weekendColor = ta.getColor(6, Color.GRAY);
        hintTextColor = ta.getColor(12, Color.GRAY);
        festivalTextColor = ta.getColor(11, Color.GRAY);
        bgColor = ta.getColor(8, Color.GRAY);
        cellBackground = ta.getColor(3, Color.WHITE);

        // Theme colors are applied last so they win over the styled attribute colors; today,
        // holiday, disabled and lunar colors keep their attribute values.
        initDates();
        applyThemeColors();
    }

    /**
     * Sets today and a range from six months before to six months after the current month.
     */
    private void initDates() {
        today = new CalendarDate();
        Calendar date = Calendar.getInstance();

        today.setYear(date.get(Calendar.YEAR));
        today.setMonth(date.get(Calendar.MONTH) + 1);
        today.setDay(date.get(Calendar.DAY_OF_MONTH));
        // Publishes today to CurrentDateHolder as well as keeping it here.
        CurrentDateHolder.setCurrentDate(today);

        // The year limits span five years each way, independent of the six-month date range.
        this.minYear = date.get(Calendar.YEAR) - 5;
        this.maxYear = date.get(Calendar.YEAR) + 5;

        startCalendar = Calendar.getInstance();
        startCalendar.setTime(date.getTime());
        // Calendar.add wraps across years, and the day is then forced to the first; in March the
        // range starts on 1 September of the previous year.
        startCalendar.add(Calendar.MONTH, -6);
        startCalendar.set(Calendar.DAY_OF_MONTH, 1);

        endCalendar = Calendar.getInstance();
        endCalendar.setTime(date.getTime());
        endCalendar.add(Calendar.MONTH, 6);
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // The day is moved to the month's actual last day, so the range ends on the last day of
        // the sixth month ahead.
        endCalendar.set(Calendar.DAY_OF_MONTH, endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));

        today.getYear();
        // The week count starts at six rows.
        weekCount = 6;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void applyThemeColors(){
        textColor = AppManager.getInstance().getDataManager().getColor("text_color_6");
        selectedColor = AppManager.getInstance().getDataManager().getColor("color_2");
        normalTextColor = AppManager.getInstance().getDataManager().getColor("text_color_2");
        monthTextColor  = AppManager.getInstance().getDataManager().getColor("text_color_6");
        weekendColor    = AppManager.getInstance().getDataManager().getColor("text_color_label_3");
        // The hint color comes from an app color resource rather than from the data manager.
        hintTextColor   = AppManager.getInstance().getContext().getResources().getColor(R.color.white_alpha_30p);
        festivalTextColor = AppManager.getInstance().getDataManager().getColor("text_color_label_6");
        bgColor         = AppManager.getInstance().getDataManager().getColor("color_bg_3");
        cellBackground  = AppManager.getInstance().getDataManager().getColor("color_bg_1");
    }

    /**
     * Takes today again (the screen may outlive the day it was built on) and the skin colors.
     */
    public void reload() {
        // Only today and the colors are refreshed; the start and end range from initDates keeps
        // its old bounds.
        Calendar now = Calendar.getInstance();
        today = new CalendarDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH));
        CurrentDateHolder.setCurrentDate(today);
        applyThemeColors();
    }

    /**
     * Views copy the cell height in updateMetrics, and WeekViewPager reads it on each measure.
     */
    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    public void setToday(CalendarDate today) {
        this.today = today;
    }

    public void setLunarTextColor(int lunarTextColor) {
        this.lunarTextColor = lunarTextColor;
    }

    public void setCellBackground(int cellBackground) {
        this.cellBackground = cellBackground;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public void setDisabledTextColor(int disabledTextColor) {
        this.disabledTextColor = disabledTextColor;
    }

    public void setWeekendColor(int weekendColor) {
        this.weekendColor = weekendColor;
    }

    public void setMonthTextColor(int monthTextColor) {
        this.monthTextColor = monthTextColor;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setSchemeRadius(int schemeRadius) {
        this.schemeRadius = schemeRadius;
    }

    /**
     * One-way: there is no call that clears the flag again.
     */
    public void setLoaded() {
        loaded = true;
    }

    /**
     * isRangeEnd in BaseDayView compares with it, and WeekViewPager passes it to the week
     * selection on each page change.
     */
    public void setMaxDate(CalendarDate maxDate) {
        this.maxDate = maxDate;
    }

    public void setSchemeGap(int schemeGap) {
        this.schemeGap = schemeGap;
    }

    /**
     * The same Calendar object is kept, so a caller that later mutates it also moves the range.
     */
    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    /**
     * WeekViewPager computes its page count and week indexes from this start when it is set up.
     */
    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    public void setFestivalTextColor(int festivalTextColor) {
        this.festivalTextColor = festivalTextColor;
    }

    public void setHintTextColor(int hintTextColor) {
        this.hintTextColor = hintTextColor;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * BaseDayView.isSelectedDate compares against it with date equality.
     */
    public void setSelectedDate(CalendarDate selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * No setter exists; only the constructor sets the width from the screen.
     */
    public int getCellWidth() {
        return cellWidth;
    }

    public void setHolidayColor(int holidayColor) {
        this.holidayColor = holidayColor;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public void setTodayColor(int todayColor) {
        this.todayColor = todayColor;
    }

    public CalendarDate getToday() {
        return today;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public int getLunarTextColor() {
        return lunarTextColor;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getCellBackground() {
        return cellBackground;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getDisabledTextColor() {
        return disabledTextColor;
    }

    public int getWeekendColor() {
        return weekendColor;
    }

    public int getMonthTextColor() {
        return monthTextColor;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getSchemeRadius() {
        return schemeRadius;
    }

    public CalendarDate getMaxDate() {
        return maxDate;
    }

    public int getSchemeGap() {
        return schemeGap;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public int getMaxYear() {
        return maxYear;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public int getMinYear() {
        return minYear;
    }

    public int getFestivalTextColor() {
        return festivalTextColor;
    }

    public int getHintTextColor() {
        return hintTextColor;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    public int getHolidayColor() {
        return holidayColor;
    }

    public int getTodayColor() {
        return todayColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getItemHeight() {
        return itemHeight;
    }
}
