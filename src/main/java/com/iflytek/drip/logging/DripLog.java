/*
 * Static logging front end over android.util.Log. Every call is dropped and returns 0 until
 * enabled is set.
 */
package com.iflytek.drip.logging;

import android.util.Log;

public class DripLog {
    /**
     * Starts false. Only this package or subclasses can turn logging on.
     */
    protected static boolean enabled;
    public static String TAG = "DripLiteHttp";

    public static int verbose(String tag, String msg) {
        return enabled ? Log.v(tag, msg) : 0;
    }

    public static int debug(String tag, String msg) {
        return enabled ? Log.d(tag, msg) : 0;
    }

    public static int info(String tag, String msg) {
        return enabled ? Log.i(tag, msg) : 0;
    }

    public static int error(String tag, String msg) {
        return enabled ? Log.e(tag, msg) : 0;
    }
}
