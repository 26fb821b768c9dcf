/*
 * Maker names to match against Build.MANUFACTURER. BadgeUtil compares them ignoring case, so
 * spelling matters there but capitalisation does not. The fields are package-private.
 */
package com.obsalin.android.common.badge;

public class Manufacturers {
    static final String HUAWEI = "Huawei";
    static final String MEIZU = "Meizu";
    static final String XIAOMI = "Xiaomi";
    static final String SONY = "Sony";
    static final String OPPO = "OPPO";
    static final String LG = "LG";
    static final String VIVO = "vivo";
    static final String SAMSUNG = "samsung";
    static final String LETV = "Letv";
    static final String ZTE = "ZTE";
    static final String YULONG = "YuLong";
    static final String LENOVO = "LENOVO";
}
