/*
 * Converts gender between three forms: Gson's strings "0", "1" and "2", integer codes via
 * ordinalString and valueOf(int), and localized labels via string.
 */
package com.telbetia.sr.mobile.controller.shared;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;

/**
 * 性别
 */
public enum Sex {

    /**
     * 未知
     */
    @SerializedName("0")
    Unknown,
    /**
     * 男
     */
    @SerializedName("1")
    Man,

    /**
     * 女
     */
    @SerializedName("2")
    Woman;

    /**
     * 获取性别的值
     *
     * @return string, "0"未知, "1"男性, "2"女性
     */
    public String ordinalString() {
        // Matches the SerializedName values only while the constants keep their declaration order.
        return String.valueOf(ordinal());
    }

    public String string(Context context) {
        switch (this) {
            case Man:
                return context.getString(R.string.man);
            case Woman:
                return context.getString(R.string.woman);
            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Any code other than 1 or 2, such as 0 or 7, yields Unknown rather than throwing.
     */
    public static Sex valueOf(int ordinal) {
        switch (ordinal) {
            case 1:
                return Man;
            case 2:
                return Woman;
            default:
                return Unknown;
        }
    }
}
