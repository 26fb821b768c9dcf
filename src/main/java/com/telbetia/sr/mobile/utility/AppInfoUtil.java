/*
 * Reads the app's own PackageInfo and returns its version name and code, falling back to an empty
 * string or 0 when the lookup fails.
 */
package com.telbetia.sr.mobile.utility;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version from the package manager.
 */
public class AppInfoUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A null result makes both getters use their fallbacks.
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup and a missing version name both give an empty string, so callers never
        // get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info could not be read.
        return info == null ? 0 : info.versionCode;
    }
}
