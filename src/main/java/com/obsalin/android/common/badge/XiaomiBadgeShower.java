/*
 * Sets the badge count through reflection: it reads the notification's "extraNotification" field
 * and calls setMessageCount(int) on that object.
 */
package com.obsalin.android.common.badge;

import android.app.Notification;
import android.content.Context;

public class XiaomiBadgeShower implements BadgeShower {

    @Override
    public void show(Context context, Notification notification, int number) {
        // Any failure is caught and ignored, leaving the notification unchanged; examples are a
        // missing field or method, a null field value or denied access.
        try {
            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);
            miuiNotification.getClass().getDeclaredMethod("setMessageCount", Integer.TYPE).invoke(miuiNotification, number);
        } catch (Exception ignore) {
        }
    }


}
