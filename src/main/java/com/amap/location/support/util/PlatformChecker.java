/*
 * Answers whether the device manufacturer reported by AppInfo's provider matches one of five brand
 * names, ignoring case. Every check returns false both on a mismatch and when reading the
 * manufacturer throws, in which case the exception is logged.
 */
package com.amap.location.support.util;

import device.AppInfo;
import location.log.Log2;

public class PlatformChecker {
    private static final String LOG_TAG = "ManuUtil";

    /**
     * 是否 HUAWEI 平台
     */
    public static boolean isHuawei() {
        try {
            // The literal is the receiver, so a null manufacturer gives false instead of a
            // NullPointerException; "huawei" and "Huawei" also match.
            return "HUAWEI".equalsIgnoreCase(AppInfo.getProvider().getManufacturer());
        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }

        return false;
    }

    /**
     * 是否 XIAOMI 平台
     */
    public static boolean isXiaomi() {
        try {
            return "XIAOMI".equalsIgnoreCase(AppInfo.getProvider().getManufacturer());
        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }

        return false;
    }

    public static boolean isHonor() {
        try {
            return "HONOR".equalsIgnoreCase(AppInfo.getProvider().getManufacturer());
        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }

        return false;
    }

    public static boolean isVivo() {
        try {
            return "VIVO".equalsIgnoreCase(AppInfo.getProvider().getManufacturer());
        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }

        return false;
    }

    public static boolean isOppo() {
        try {
            return "OPPO".equalsIgnoreCase(AppInfo.getProvider().getManufacturer());
        } catch (Exception e) {
            Log2.error(LOG_TAG, e);
        }

        return false;
    }
}
