package com.telbetia.sr.mobile.utility;

import android.content.Context;

import com.telbetia.sr.mobile.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Date parsing and formatting for the server's date strings and the screens' labels. Parsing
 * returns null (or the given default) for a null or unparsable text.
 */
public class DateUtils {

    public static final long SECOND_IN_MILLIS = 1000L;

    /**
     * The server's date-time format, used when no format is given.
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String DAY_FORMAT = "yyyy-MM-dd";
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm";

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatMillis(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * A server time with a 'T', or else one that the app writes itself with a space, as a record
     * book's create time, e.g. "2020-01-02 08:30:00".
     */
    public static Date parseDate(String text) {
        Date date = parseDate(text, DEFAULT_FORMAT);
        return date != null ? date : parseDate(text, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A day such as "2024-05-31".
     */
    public static Date parseDay(String text) {
        return parseDate(text, DAY_FORMAT);
    }

    /**
     * A date and a time joined by a space, e.g. "2020-01-02 08:30".
     */
    public static Date parseDateTime(String text) {
        return parseDate(text, DATE_TIME_FORMAT);
    }

    /**
     * Parses with the given format; returns defaultValue (milliseconds) when the text cannot be
     * parsed.
     */
    public static long parseTime(String text, SimpleDateFormat format, long defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    public static long parseMillis(String text, String pattern, long defaultValue) {
        return parseTime(text, new SimpleDateFormat(pattern, Locale.CHINA), defaultValue);
    }

    /**
     * Seconds as "mm:ss"; minutes are not wrapped into hours, so 3700 gives "61:40".
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Minutes as "1 h 5 min" in the app's units; less than an hour gives only the minutes.
     */
    public static String formatDuration(Context context, float minutes) {
        int total = Math.round(minutes);
        int hours = total / 60;
        int rest = total % 60;
        if (hours > 0) {
            return hours + context.getString(R.string.hour_unit) + rest + context.getString(R.string.minute_unit);
        }
        return rest + context.getString(R.string.minute_unit);
    }

    /**
     * Reformats a date text: a time on today's date uses todayPattern, any other day
     * otherPattern; an unparsable text is returned unchanged.
     */
    public static String reformatTime(String text, String inPattern, String todayPattern, String otherPattern) {
        Date date = parseDate(text, inPattern);
        if (date == null) {
            return text;
        }
        return format(date, isSameDay(date, new Date()) ? todayPattern : otherPattern);
    }

    /**
     * A time in milliseconds: today gives todayPattern, any other day otherPattern.
     */
    public static String formatTimestamp(long millis, String todayPattern, String otherPattern) {
        Date date = new Date(millis);
        return format(date, isSameDay(date, new Date()) ? todayPattern : otherPattern);
    }

    /**
     * A day text ("yyyy-MM-dd") as "M月d日".
     */
    public static String formatDisplayDate(String day) {
        Date date = parseDay(day);
        return date == null ? day : format(date, "M月d日");
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The weekday of a date as "周一" … "周日".
     */
    public static String getWeekday(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        return names[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The number of days in a month (month 1-12).
     */
    public static int getMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Every day of the weeks (Sunday first) that a month (1-12) touches, so the first and last
     * week are filled with days of the neighbouring months.
     */
    public static List<Calendar> getCalendarsOfMonth(int year, int month) {
        List<Calendar> days = new ArrayList<>();
        Calendar cursor = Calendar.getInstance();
        cursor.clear();
        cursor.set(year, month - 1, 1);
        cursor.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - cursor.get(Calendar.DAY_OF_WEEK));
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(year, month - 1, getMaxDay(year, month));
        end.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - end.get(Calendar.DAY_OF_WEEK));
        while (!cursor.after(end)) {
            days.add((Calendar) cursor.clone());
            cursor.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
