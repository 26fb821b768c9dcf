package com.iflytek.pushclient.core.control;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tags by which the push server groups devices.
 */
public class TagConfig {
    /**
     * USER_DEFINED: set by the app; PRESET: preset key-value tags the app adds (e.g. channel);
     * BASIC_PRESET: the preset tags the client derives from the device and app.
     */
    public enum TagType {
        USER_DEFINED, PRESET, BASIC_PRESET
    }

    /**
     * A tag: letters, digits, '_', '-' and CJK characters, 1 to 64 of them.
     */
    public static final String TAG_PATTERN = "^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]{1,64}$";

    /**
     * The basic preset tags: app package and version, OS version and device model.
     */
    public static JSONObject buildPresetTags(Context context) {
        JSONObject tags = new JSONObject();
        try {
            tags.put("pkgName", context.getPackageName());
            try {
                tags.put("appVersion", context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (Exception ignored) {
            }
            tags.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            tags.put("model", Build.MODEL);
        } catch (JSONException ignored) {
        }
        return tags;
    }
}
