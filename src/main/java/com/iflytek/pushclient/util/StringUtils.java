package com.iflytek.pushclient.util;

import android.text.TextUtils;

public class StringUtils {
    /**
     * True when both are null or hold the same text.
     */
    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
