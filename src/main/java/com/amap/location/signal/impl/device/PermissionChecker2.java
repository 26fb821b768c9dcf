/*
 * Checks a runtime permission against the ServiceLocator context. From API 23 it returns true only
 * when checkSelfPermission grants it, and false on denial or any exception. Below API 23 it
 * returns true, since permissions there are granted at install.
 */
package com.amap.location.signal.impl.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import location.log.Log2;
import service.ServiceLocator;

/**
 * jar包内部权限检测
 */

public class PermissionChecker2 {

    public static boolean hasPermission(String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                int ret = ((Context) ServiceLocator.getContext()).checkSelfPermission(permission);
                if (ret == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            } catch (Exception e) {
                Log2.warn("permission", e);
            }
            return false;
        }
        return true;
    }

}
