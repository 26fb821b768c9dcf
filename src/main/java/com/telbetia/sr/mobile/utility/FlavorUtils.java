package com.telbetia.sr.mobile.utility;

import android.text.TextUtils;

/**
 * 产品口味工具类
 */
public class FlavorUtils {

    /**
     * 检查当前是否为 AlphaEgg 口味
     *
     * @return 如果当前是 AlphaEgg 口味返回 true，否则返回 false
     */
    public static boolean isAlphaEgg() {
        // 第一个参数为当前构建的产品口味
        return TextUtils.equals("AlphaEgg", "AlphaEgg");
    }
}
