package com.obsalin.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * 功能描述 : 内部数据储存保存工具类
 */


@SuppressLint("CommitPrefEdits")
public class PreferenceUtils {

    /**
     * Null until init is called; every other method throws NullPointerException before that.
     */
    private static SharedPreferences prefs;

    /**
     * Writes use apply, so they are asynchronous and a failed write is not reported.
     */
    private static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

    /**
     * 给value获取的用的方法
     *
     * @param key
     * @return 返回的Boolean 的值
     */
    public static Boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    /**
     * 给value获取的用的方法
     *
     * @param key
     * @return 返回的 int 的值
     */
    public static int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    /**
     * 给value获取的用的方法
     *
     * @param key
     * @return 返回的 long 的值
     */
    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    /**
     * 给value获取的用的方法
     *
     * @param key
     * @return 返回的 String 的值
     */
    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * 给value获取的用的方法
     *
     * @param key
     * @return 返回的 StringSet 的值
     */
    public static Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    /**
     * Null-safe method to initialize PreferenceUtils.
     *
     * @param context The Activity or "Actual Context".
     */
    public static void init(Context context) {
        // Only the first context is used; later calls have no effect.
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * 给key数据存储的用的方法
     *
     * @param key,value
     */
    public static void putBoolean(String key, boolean value) {
        applyEditor(prefs.edit().putBoolean(key, value));
    }

    /**
     * 给key数据存储的用的方法
     *
     * @param key,value
     */
    public static void putInt(String key, int value) {
        applyEditor(prefs.edit().putInt(key, value));
    }

    /**
     * 给key数据存储的用的方法
     *
     * @param key,value
     */
    public static void putLong(String key, long value) {
        applyEditor(prefs.edit().putLong(key, value));
    }

    /**
     * 给key数据存储的用的方法
     *
     * @param key,value
     */
    public static void putString(String key, String value) {
        applyEditor(prefs.edit().putString(key, value));
    }

    /**
     * 给key数据存储的用的方法
     *
     * @param key,value
     */
    public static void putStringSet(String key, Set<String> values) {
        // The passed set should not be changed afterwards, since SharedPreferences may keep a
        // reference.
        applyEditor(prefs.edit().putStringSet(key, values));
    }

    /**
     * 给key数据清除的用的方法
     *
     */
    public static void clear() {
        // Removes every key in the default preferences file, including ones written by other code.
        applyEditor(prefs.edit().clear());
    }

    /**
     * 给key数据移除的用的方法
     *
     * @param key
     */
    public static void remove(String key) {
        applyEditor(prefs.edit().remove(key));
    }
}
