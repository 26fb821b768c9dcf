package com.telbetia.sr.mobile.ui.view.CalendarView;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Holds today's date for the day grids and fills the lunar fields of the dates they show.
 */
public final class CurrentDateHolder {

    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八",
            "九", "十"};

    /**
     * Null until setCurrentDate runs. Until then equals is false for every date, so no date is
     * marked as today.
     */
    private static CalendarDate currentDate;

    private CurrentDateHolder() {
    }

    public static void setCurrentDate(CalendarDate date) {
        // Assigned before fillLunar, so the date passed in marks itself as today.
        currentDate = date;
        fillLunar(date);
    }

    /**
     * Sets the lunar year, month and text from the Chinese calendar, and the today flag. The
     * lunar day field carries the weekday, 0 for Sunday to 6 for Saturday: the schedule screens
     * index their weekday flags with getLunarDay().
     */
    public static void fillLunar(CalendarDate date) {
        Calendar solar = Calendar.getInstance();
        solar.clear();
        // Noon keeps the instant well inside the local day, away from midnight, when it becomes a
        // ChineseCalendar date.
        solar.set(date.getYear(), date.getMonth() - 1, date.getDay(), 12, 0);
        date.setLunarDay(solar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY);

        ChineseCalendar lunar = new ChineseCalendar(solar.getTime());
        // ICU months are zero-based, so adding 1 gives 1 to 12. A leap month has the number of the
        // month before it, and IS_LEAP_MONTH marks it.
        int lunarMonth = lunar.get(ChineseCalendar.MONTH) + 1;
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        boolean leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        // EXTENDED_YEAR counts from 2637 BC, so subtracting 2637 gives the Gregorian number of the
        // year in which this lunar year begins.
        date.setLunarYear(lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637);
        date.setLunarMonth(lunarMonth);
        // The first day of a lunar month shows the month name, every other day its day name.
        if (lunarDay == 1) {
            date.setLunarText((leapMonth ? "闰" : "") + LUNAR_MONTHS[lunarMonth - 1]);
        } else {
            date.setLunarText(lunarDayText(lunarDay));
        }
        date.setToday(date.equals(currentDate));
    }

    private static String lunarDayText(int day) {
        // 10, 20 and 30 are handled first because day % 10 - 1 would be -1 for them.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        // Tens digit picks the prefix and units digit the numeral; 23 gives LUNAR_DAY_TENS[2] +
        // LUNAR_DAY_UNITS[2].
        return LUNAR_DAY_TENS[day / 10] + LUNAR_DAY_UNITS[day % 10 - 1];
    }
}
