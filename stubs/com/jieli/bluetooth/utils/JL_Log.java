package com.jieli.bluetooth.utils;

import android.util.Log;

/**
 * Stand-in for the Bluetooth SDK's logger (JL_Log): writes to android.util.Log.
 */
public class JL_Log {
    private static boolean isLog = true;

    public static boolean isLog() {
        return isLog;
    }

    public static void d(String tag, String msg) {
        if (isLog) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isLog) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isLog) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isLog) Log.e(tag, String.valueOf(msg));
    }
}
