package com.jieli.bluetooth.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Bluetooth SDK's CommonUtil: holds the application context and the main-thread
 * handler that the SDK pieces post their callbacks to.
 */
public class CommonUtil {
    private static Context mainContext;
    private static Handler mainHandler;

    public static void setMainContext(Context context) {
        mainContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getMainContext() {
        return mainContext;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
