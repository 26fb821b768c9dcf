/*
 * Reports whether a Location came from a mock provider by invoking isFromMockProvider through
 * reflection, caching the Method in a static field after the first lookup. A null location or any
 * reflection failure yields false.
 */
package com.amap.location.signal.impl.device;

import android.location.Location;

import java.lang.reflect.Method;

import location.log.Log2;

/**
 * 是否是模拟定位
 */
public class MockLocationChecker {

    private static Method isMockMethod;
    private static long checkTime;

    public static boolean isMockLocation(Location location) {
        if (location == null) {
            return false;
        }
        boolean result = false;
        try {
            if (isMockMethod == null) {
                isMockMethod = Location.class.getMethod("isFromMockProvider");
            }
            if (isMockMethod != null) {
                result = (boolean) isMockMethod.invoke(location);
            }
        } catch (Exception e) {
            Log2.logError(e);
        }
        return result;
    }

}
