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

    /**
     * 检查当前是否为另一品牌的口味（非 AlphaEgg），相册目录按品牌区分
     *
     * @return 如果当前不是 AlphaEgg 口味返回 true，否则返回 false
     */
    public static boolean isSecondaryBrand() {
        return !isAlphaEgg();
    }

    /**
     * 检查当前口味是否需要删除旧版本按旧账号标识命名的数据库（AlphaEgg 口味）
     *
     * @return 需要删除返回 true，否则返回 false
     */
    public static boolean shouldClearOldDatabase() {
        return isAlphaEgg();
    }
}
