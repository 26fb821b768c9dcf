package com.iflytek.ys.core.util.log;

import android.util.Log;

/**
 * 日志记录类，通过{@link #setEnabled(boolean)}设置{@code true}才会记录和输出日志
 * <p>
 * <b>日志输出会自动加上标签前缀，前缀的默认值为"SDK_"</b>
 * </p>
 * <p>
 * 不同级别的日志输出函数对应的日志级别可参考类{@link Log}
 * </p>
 * 
 * @see #debug(String, String)
 */
public class Logger {
    /**
     * 启用标志，
     */
    protected static boolean enabled = false;

    /**
     * Stays "SDK_" until the first non-empty setTagPrefix.
     */
    private static String tagPrefix = "SDK_";

    /**
     * debug日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @return 成功日志数量
     */
    public static int debug(String TAG, String msg) {
        // Returns 0 when disabled, otherwise what Log.d returns.
        return enabled ? Log.d(getTagPrefix() + TAG, msg)
                : 0;
    }

    /**
     * debug日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @param tr
     *            日志的异常
     * @return 成功日志数量
     */
    public static int debug(String TAG, String msg, Throwable tr) {
        return enabled ? Log.d(getTagPrefix() + TAG, msg, tr)
                : 0;
    }

    /**
     * info日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @return 成功日志数量
     */
    public static int info(String TAG, String msg) {
        return enabled ? Log.i(getTagPrefix() + TAG, msg)
                : 0;
    }

    /**
     * info日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @param tr
     *            日志的异常
     * @return 成功日志数量
     */
    public static int info(String TAG, String msg, Throwable tr) {
        return enabled ? Log.i(getTagPrefix() + TAG, msg, tr)
                : 0;
    }

    /**
     * verbose日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @return 成功日志数量
     */
    public static int verbose(String TAG, String msg) {
        return enabled ? Log.v(getTagPrefix() + TAG, msg)
                : 0;
    }

    /**
     * warn日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @return 成功日志数量
     */
    public static int warn(String TAG, String msg) {
        return enabled ? Log.w(getTagPrefix() + TAG, msg)
                : 0;
    }

    /**
     * warn日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @param tr
     *            日志的异常
     * @return 成功日志数量
     */
    public static int warn(String TAG, String msg, Throwable tr) {
        return enabled ? Log.w(getTagPrefix() + TAG, msg, tr)
                : 0;
    }

    /**
     * error日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @return 成功日志数量
     */
    public static int error(String TAG, String msg) {
        return enabled ? Log.e(getTagPrefix() + TAG, msg)
                : 0;
    }

    /**
     * error日志
     * 
     * @param TAG
     *            日志标签
     * @param msg
     *            日志内容
     * @param tr
     *            日志的异常
     * @return 成功日志数量
     */
    public static int error(String TAG, String msg, Throwable tr) {
        return enabled ? Log.e(getTagPrefix() + TAG, msg, tr)
                : 0;
    }

    /**
     * 设置日志标签前缀，<i>规定第一次设置生效，其他无效</i>
     * 
     * @param tagPrefix
     */
    public static void setTagPrefix(String tagPrefix) {
        // Only the first non-empty prefix takes effect, because later calls find it no longer
        // equal to "SDK_". Setting the prefix to "SDK_" itself keeps it open for another change.
        if (null != tagPrefix && tagPrefix.length() > 0
                && "SDK_".equals(Logger.tagPrefix)) {
            Logger.tagPrefix = tagPrefix;
        }
    }

    /**
     * 设置日志使能标志
     * 
     * @param enabled
     *            {@code true}表示记录日志，默认为{@code false}
     */
    public static void setEnabled(boolean enabled) {
        // Logging is off by default; nothing is written until this is called with true.
        Logger.enabled = enabled;
    }

    /**
     * 返回日志使能标志
     * 
     * @return {@code true}表示记录日志;{@code false}表示不记录日志
     */
    public static boolean isEnabled() {
        return Logger.enabled;
    }

    /**
     * 返回日志前缀，默认为"SDK_"
     * 
     * @return 日志前缀
     */
    public static String getTagPrefix() {
        return tagPrefix;
    }
}
