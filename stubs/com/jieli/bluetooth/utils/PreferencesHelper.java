/*
 * Each write reopens the private file by name and saves asynchronously through apply.
 */
package com.jieli.bluetooth.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Bluetooth SDK's preferences helper: one SharedPreferences file for the SDK's
 * device records.
 */
public class PreferencesHelper {
    private static final String NAME = "jl_bluetooth_sdk";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putStringValue(Context context, String key, String value) {
        getSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static void putIntValue(Context context, String key, int value) {
        getSharedPreferences(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getSharedPreferences(context).edit().remove(key).apply();
    }
}
