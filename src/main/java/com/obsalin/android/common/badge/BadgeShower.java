/*
 * Strategy for setting a badge count, given a context and the notification that carries the count.
 */
package com.obsalin.android.common.badge;

import android.app.Notification;
import android.content.Context;

public interface BadgeShower {
    void show(Context context, Notification notification, int count);
}
