package com.obsalin.android.common.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sends the count to the vivo launcher as a broadcast; any failure is swallowed, so the badge is
 * simply not set.
 */
public class VivoBadgeShower implements BadgeShower {

    @Override
    public void show(Context context, Notification notification, int number) {
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            ComponentName component = launch == null ? null : launch.getComponent();
            if (component == null) {
                return;
            }
            Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            intent.putExtra("packageName", context.getPackageName());
            intent.putExtra("className", component.getClassName());
            intent.putExtra("notificationNum", number);
            context.sendBroadcast(intent);
        } catch (Exception ignore) {
        }
    }
}
