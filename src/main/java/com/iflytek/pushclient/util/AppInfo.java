package com.iflytek.pushclient.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Facts about the app that uses the push client.
 */
public class AppInfo {
    /**
     * The app id saved by PushManager.startWork, or "" before the first start.
     */
    public static String getAppId(Context context) {
        return PrefsStore.getInstance(context).getString("appId", "");
    }

    /**
     * Pushes show as notifications, so push counts as on while the app may post them.
     */
    public static boolean isPushEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
