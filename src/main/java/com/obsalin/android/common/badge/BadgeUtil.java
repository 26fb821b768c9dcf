/*
 * Picks one BadgeShower for the device when the class first loads, and sends every show call to
 * that same instance. The pick compares Build.MANUFACTURER, ignoring case, against four
 * Manufacturers names. A device from any other maker gets DefaultBadgeShower.
 */
package com.obsalin.android.common.badge;

import android.app.Notification;
import android.content.Context;

public class BadgeUtil {

    private static BadgeShower shower;

    static {
        String manufacturer = android.os.Build.MANUFACTURER;
        // equalsIgnoreCase lets a reported "HUAWEI" or "huawei" both match the stored "Huawei".
        if (manufacturer.equalsIgnoreCase(Manufacturers.HUAWEI)) {
            shower = new HuaweiBadgeShower();
        } else if (manufacturer.equalsIgnoreCase(Manufacturers.XIAOMI)) {
            shower = new XiaomiBadgeShower();
        } else if (manufacturer.equalsIgnoreCase(Manufacturers.VIVO)) {
            shower = new VivoBadgeShower();
        } else if (manufacturer.equalsIgnoreCase(Manufacturers.OPPO)) {
            shower = new OppoBadgeShower();
        } else {
            shower = new DefaultBadgeShower();
        }
    }

    private BadgeUtil() {
    }

    public static void show(Context context, Notification notification, int number) {
        shower.show(context, notification, number);
    }
}
