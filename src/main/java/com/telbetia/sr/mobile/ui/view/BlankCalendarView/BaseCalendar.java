/*
 * Keeps a calendar's date range, cell size, paddings and current selection in one CalendarConfig,
 * and turns page indexes into dates for the month and week pagers; subclasses supply the drawing
 * and the day list for each page. Month index 0 is the month of startDate, and week index 0 is the
 * Sunday-based week that holds startDate. selectDate is the one path here that changes the
 * selection and tells others: it clamps the date to the range, calls onSelectedChanged, then calls
 * each non-null listener. Because both pagers listen on the same config, they stay in step.
 */
package com.telbetia.sr.mobile.ui.view.BlankCalendarView;

import android.graphics.Canvas;
import android.util.Pair;

import com.telbetia.sr.mobile.utility.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public abstract class BaseCalendar {
    //配置
    private CalendarConfig config;

    /**
     * 绘制每一天的格子
     *
     * @param date  日期对象
     * @param state 日期对象所处状态
     */
    public abstract void drawDay(Canvas canvas, float x, float y, CalendarDate date, int state);

    /**
     * 返回某个月份所有日期列表,包括前后两个月凑整的天
     *
     * @param monthIndex 月份的指针位置,从0开始
     */
    public abstract List<CalendarDate> getMonthDays(int monthIndex);

    /**
     * 绘制一周各天的标签
     *
     * @param weekIndex 一周中的第几天,从0开始
     */
    public abstract void drawWeekName(Canvas canvas, float x, float y, int weekIndex);

    /**
     * @param weekIndex 第几周,从0开始
     * @return 返回一周所有日期对象列表
     */
    public abstract List<CalendarDate> getWeekDays(int weekIndex);

    /**
     * 被选中的日期回调,用于外部监听
     */
    public abstract void onSelectedChanged(CalendarDate date);

    public BaseCalendar(CalendarConfig config) {
        this.config = config;
    }

    public void addDateChangeListener(OnDateChangeListener listener) {
        // Listeners go into a plain list, so adding the same listener twice makes it fire twice.
        config.addListener(listener);
    }

    public int getMonthCount() {
        return countMonths(config.startDate, config.endDate);
    }

    public int getWeekCount() {
        return countWeeks(config.startDate, config.endDate);
    }

    /**
     * 返回某周的第一天（周日）的Calendar对象
     *
     * @param weekIndex 周数，从0开始
     */
    public Calendar getWeekStartCalendar(int weekIndex) {
        Calendar calendar = Calendar.getInstance();
        // java.util.Calendar months are 0-based and CalendarDate months are 1-based, hence the -1
        // here and in every similar call below.
        calendar.set(
                config.startDate.getYear(),
                config.startDate.getMonth() - 1,
                config.startDate.getDay()
        );

        // Steps back DAY_OF_WEEK - 1 days to the Sunday on or before startDate, then forward whole
        // weeks; e.g. a Wednesday start (4) with weekIndex 2 adds 14 - 4 + 1 = 11 days, landing on
        // the Sunday two weeks after the start's own Sunday.
        calendar.add(
                Calendar.DAY_OF_MONTH,
                weekIndex * 7 - calendar.get(Calendar.DAY_OF_WEEK) + 1
        );
        return calendar;
    }

    public float getItemHeight() {
        return config.itemHeight;
    }

    public float getItemWidth() {
        return config.itemWidth;
    }

    public float getLeftPadding() {
        return config.leftPadding;
    }

    public CalendarDate getEndDate() {
        return config.endDate;
    }

    public CalendarDate getStartDate() {
        return config.startDate;
    }

    /**
     * 返回包含跨度的总月份数量
     */
    public int countMonths(CalendarDate startDate, CalendarDate endDate) {
        // Counts both end months; e.g. November of one year to February of the next gives 1 * 12 +
        // 2 - 11 + 1 = 4.
        return (endDate.getYear() - startDate.getYear()) * 12 + endDate.getMonth() - startDate.getMonth() + 1;
    }

    /*返回某个月份中与选中日期同一天(超出则取该月最后一天)的CalendarDate对象*/
    public CalendarDate getMonthDate(int index) {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(
                config.selectedDate.getYear(),
                config.selectedDate.getMonth() - 1,
                config.selectedDate.getDay()
        );
        Pair<Integer, Integer> ym = getYearMonth(index);
        // The selected day is capped at DateUtils.getMaxDay for the target year and month, so a
        // selected 31st moved to a month whose cap is 30 becomes the 30th.
        int day = selectCalendar.get(Calendar.DAY_OF_MONTH);
        int maxDay = DateUtils.getMaxDay(ym.first, ym.second);
        selectCalendar.set(
                Calendar.DAY_OF_MONTH,
                (day > maxDay) ? maxDay : day
        );
        // No get runs between these three sets, so day, month and year are resolved together on
        // the next get and do not roll over one another.
        selectCalendar.set(Calendar.MONTH, ym.second - 1);
        selectCalendar.set(Calendar.YEAR, ym.first);

        return new CalendarDate(
                selectCalendar.get(Calendar.YEAR),
                selectCalendar.get(Calendar.MONTH) + 1,
                selectCalendar.get(Calendar.DAY_OF_MONTH)
        );
    }

    public float getRightPadding() {
        return config.rightPadding;
    }

    public CalendarDate getSelectedDate() {
        return config.selectedDate;
    }

    /**
     * 返回包含跨度的总周数量
     */
    public int countWeeks(CalendarDate startDate, CalendarDate endDate) {
        final long oneDay = 86400000L;
        Calendar start = Calendar.getInstance();
        start.set(
                startDate.getYear(),
                startDate.getMonth() - 1,
                startDate.getDay()
        );

        Calendar end = Calendar.getInstance();
        end.set(
                endDate.getYear(),
                endDate.getMonth() - 1,
                endDate.getDay()
        );

        // Dividing each instant by one day and subtracting gives whole days; the +1 makes the span
        // inclusive, so equal dates give 1.
        int interval = (int) ((end.getTimeInMillis() / oneDay) - (start.getTimeInMillis() / oneDay) + 1);
        int weekStart = start.get(Calendar.DAY_OF_WEEK), weekEnd = end.get(Calendar.DAY_OF_WEEK);

        // Sunday is 1 and Saturday is 7, so weekStart < weekEnd within seven days means no
        // Saturday-to-Sunday edge is crossed; e.g. Sunday to the following Saturday gives interval
        // 7 and one row.
        if (interval <= 7 && weekStart < weekEnd) {//首尾在同一周内(1行)
            return 1;
        } else {//跨越多周
            // Subtracts the first partial week (8 - weekStart days) and the last one (weekEnd
            // days), counts full weeks between and adds both ends; e.g. Saturday to the next
            // Sunday gives 2 + (2 - 1 - 1) / 7 = 2, and a single day gives 2 + (1 - 8) / 7 = 1
            // through truncating division.
            return 2 + (interval - (7 - weekStart + 1) - weekEnd) / 7;
        }
    }

    /*通过月索引获得对应月份以及年份*/
    public Pair<Integer, Integer> getYearMonth(int index) {
        // E.g. a November start with index 2 gives year + (11 + 2 - 1) / 12 = year + 1 and month
        // 13 % 12 = 1; index 1 gives 12 % 12 = 0, which the next line maps to 12.
        int year = config.startDate.getYear() + (config.startDate.getMonth() + index - 1) / 12;
        int month = (config.startDate.getMonth() + index) % 12;
        month = month == 0 ? 12 : month;
        return new Pair<>(year, month);
    }

    /*返回某一周中与选中日期同为星期几的CalendarDate对象*/
    public CalendarDate getWeekDate(int index) {
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.set(
                config.selectedDate.getYear(),
                config.selectedDate.getMonth() - 1,
                config.selectedDate.getDay()
        );
        int week = selectCalendar.get(Calendar.DAY_OF_WEEK);
        Calendar firstCalendar = getWeekStartCalendar(index);
        // Adds the selected date's DAY_OF_WEEK - 1 to that week's Sunday, so a Tuesday selection
        // (3) picks the Tuesday of week index.
        firstCalendar.add(
                Calendar.DAY_OF_MONTH,
                week - 1
        );

        return new CalendarDate(
                firstCalendar.get(Calendar.YEAR),
                firstCalendar.get(Calendar.MONTH) + 1,
                firstCalendar.get(Calendar.DAY_OF_MONTH)
        );
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CalendarMode {
        int MODE_MONTH = 0;
        int MODE_WEEK = 1;
    }

    public void selectDate(CalendarDate date) {
        // Returning here stops the round trip when a pager, moved to a page by a listener below,
        // selects that same date back.
        if (CalendarDate.isSameDate(config.selectedDate, date)) {
            return;
        }

        // compare is positive when its first argument is earlier, so this pins dates before
        // startDate to startDate and dates after endDate to endDate.
        if (CalendarDate.compare(date, config.startDate) > 0) {
            date = config.startDate;
        } else if (CalendarDate.compare(date, config.endDate) < 0) {
            date = config.endDate;
        }

        this.config.selectedDate = date;
        // The subclass hook runs before any listener sees the new date.
        onSelectedChanged(config.selectedDate);
        for (OnDateChangeListener listener : this.config.listeners) {
            if (listener != null) {
                listener.onDateChanged(this.config.selectedDate);
            }
        }
    }

    public interface OnDateChangeListener {
        void onDateChanged(CalendarDate date);
    }

    /**
     * Has no getters; only the enclosing BaseCalendar reads these private fields.
     */
    public static class CalendarConfig {
        //日期选择事件接口
        private List<OnDateChangeListener> listeners = new ArrayList<>();
        //起始日期和终止日期
        private CalendarDate startDate, endDate;
        //每一项的宽和高
        private float itemWidth, itemHeight;
        //左侧和右侧的填补
        private float leftPadding, rightPadding;
        //被选中的日期
        private CalendarDate selectedDate;
        //Corner radii of the day highlight
        private float horizontalRadius, verticalRadius;

        public CalendarConfig(float itemWidth, float itemHeight, CalendarDate startDate, CalendarDate endDate) {
            this.itemWidth = itemWidth;
            this.itemHeight = itemHeight;
            this.startDate = startDate;
            this.endDate = endDate;
            leftPadding = 0;
            rightPadding = 0;
            // Until changed, the selection starts on the last day of the range.
            selectedDate = endDate;
        }

        public void addListener(OnDateChangeListener listener) {
            listeners.add(listener);
        }

        public void setLeftPadding(float leftPadding) {
            this.leftPadding = leftPadding;
        }

        public void setRightPadding(float rightPadding) {
            this.rightPadding = rightPadding;
        }

        public void setSelectedDate(CalendarDate selectedDate) {
            // Writes the field directly, without the clamping or notifications that selectDate
            // does.
            this.selectedDate = selectedDate;
        }

        public void setHorizontalRadius(float horizontalRadius) {
            this.horizontalRadius = horizontalRadius;
        }

        public void setVerticalRadius(float verticalRadius) {
            this.verticalRadius = verticalRadius;
        }
    }
}
