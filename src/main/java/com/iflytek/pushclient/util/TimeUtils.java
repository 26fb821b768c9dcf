package com.iflytek.pushclient.util;

import java.util.Calendar;

/**
 * Clock times of the push and silent windows, "HH:mm" or "HH:mm:ss", as milliseconds since
 * midnight.
 */
public class TimeUtils {
    public static boolean isValidTime(String time) {
        return parseTimeLong(time) >= 0;
    }

    /**
     * Milliseconds since midnight, or -1 when the text is not a valid clock time.
     */
    public static long parseTimeLong(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        int[] max = {23, 59, 59};
        long[] unit = {3600000L, 60000L, 1000L};
        long result = 0;
        for (int i = 0; i < parts.length; i++) {
            int value;
            try {
                value = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                return -1;
            }
            if (value < 0 || value > max[i]) {
                return -1;
            }
            result += value * unit[i];
        }
        return result;
    }

    /**
     * The calendar's clock time on the same scale as parseTimeLong.
     */
    public static long toTimeLong(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600000L
                + calendar.get(Calendar.MINUTE) * 60000L
                + calendar.get(Calendar.SECOND) * 1000L;
    }
}
