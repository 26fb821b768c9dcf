/*
 * Wraps the TelephonyManager that the context supplies at construction, keeping it in a protected
 * field for subclasses or same-package code.
 */
package com.iflytek.ys.core.util.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyHelper {

    protected TelephonyManager telephonyManager;

    /**
     * 从上下文中获取TelephonyManager
     * 
     * @param context
     *            上下文
     */
    public TelephonyHelper(Context context) {
        telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }
}
