/*
 * Fallback that ignores all its arguments, so the badge is left untouched on devices the selector
 * does not recognise.
 */
package com.obsalin.android.common.badge;

import android.app.Notification;
import android.content.Context;

public class DefaultBadgeShower implements BadgeShower {

    @Override
    public void show(Context context, Notification notification, int number) {
    }
}
