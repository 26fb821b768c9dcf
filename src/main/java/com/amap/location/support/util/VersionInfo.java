/*
 * Returns a fixed build version string that is compiled into the class.
 */
package com.amap.location.support.util;

public class VersionInfo {
    public static String getVersion(){
        return "15.20.20251021210847";
    }
}
