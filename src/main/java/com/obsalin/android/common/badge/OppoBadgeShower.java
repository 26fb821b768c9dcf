package com.obsalin.android.common.badge;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/**
 * Sets the count through the OPPO launcher's badge provider; any failure is swallowed, so the
 * badge is simply not set.
 */
public class OppoBadgeShower implements BadgeShower {

    @Override
    public void show(Context context, Notification notification, int number) {
        try {
            Bundle extras = new Bundle();
            extras.putInt("app_badge_count", number);
            context.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                    "setAppBadgeCount", null, extras);
        } catch (Exception ignore) {
        }
    }
}
