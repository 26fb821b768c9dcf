/*
 * Wraps android.util.Log so that every logging call is dropped unless logging has been switched on
 * with setEnabled(true). The flag is a static field that starts false, so nothing is written until
 * it is enabled. getStackTrace is the one method that ignores it.
 */
package com.obsalin.android.common.utils;

import android.annotation.SuppressLint;
import android.util.Log;

/**
  * 日志应用
 *
 */

@SuppressLint("SystemLogUsage")
public class AppLog {

    /**
     * Defaults to false; every output method checks it before calling Log.
     */
    private static boolean enabled;

    private AppLog() { }

    public static void debug(String tag, String msg) {
        if (enabled) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled) Log.d(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled) Log.e(tag, msg, tr);
    }

    /**
     * Not gated by enabled, so it returns the formatted trace even when logging is off.
     */
    public static String getStackTrace(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (enabled) Log.i(tag, msg, tr);
    }

    public static boolean isLoggable(String tag, int level) {
        // Returns false whenever logging is disabled, regardless of the platform's level for the
        // tag.
        return enabled && Log.isLoggable(tag, level);
    }

    public static void println(int priority, String tag, String msg) {
        if (enabled) Log.println(priority, tag, msg);
    }

    public static void setEnabled(boolean enabled) {
        // The flag is static, so the change applies to all later calls across the app.
        AppLog.enabled = enabled;
    }

    public static void verbose(String tag, String msg) {
        if (enabled) Log.v(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        if (enabled) Log.v(tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (enabled) Log.w(tag, msg, tr);
    }

    public static void warn(String tag, Throwable tr) {
        if (enabled) Log.w(tag, tr);
    }

    public static void wtf(String tag, String msg) {
        if (enabled) Log.wtf(tag, msg);
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (enabled) Log.wtf(tag, msg, tr);
    }

    public static void wtf(String tag, Throwable tr) {
        if (enabled) Log.wtf(tag, tr);
    }
}
