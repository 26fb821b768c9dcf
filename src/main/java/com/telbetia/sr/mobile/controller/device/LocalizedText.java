/*
 * Picks a display string for the current default locale from variants keyed zh_Hans, zh_Hant, en
 * and default. It works either on a raw Gson JsonObject through localize or on a Gson-filled
 * instance through toString. Chinese with country CN takes zh_Hans, other Chinese takes zh_Hant,
 * and English takes en. An empty choice, or any other language, falls back to the default text.
 */
package com.telbetia.sr.mobile.controller.device;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.Locale;

public class LocalizedText {
    /**
     * Takes these codes from Locale objects so they compare in the same form that getLanguage and
     * getCountry return.
     */
    private static final String ZH_LANGUAGE = new Locale("zh").getLanguage();
    private static final String EN_LANGUAGE = new Locale("en").getLanguage();
    private static final String CN_COUNTRY = new Locale("zh", "CN").getCountry();
    @SerializedName("zh_Hans")
    private String simplifiedChinese;
    @SerializedName("zh_Hant")
    private String traditionalChinese;
    @SerializedName("en")
    private String english;
    @SerializedName("default")
    private String defaultText;

    private static String firstNonEmpty(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        } else {
            return first;
        }
    }

    /**
     * Returns null for a missing key, and also for values that getAsString rejects, such as a JSON
     * null, object or array, because the exception is caught.
     */
    private static String getJsonString(JsonObject jsonObject, String key) {
        if (jsonObject == null || jsonObject.get(key) == null) {
            return null;
        }
        try {
            return jsonObject.get(key).getAsString();
        } catch (Exception exp) {
            return null;
        }
    }


    /**
     * Example: with locale zh_TW, an empty zh_Hant and a default of "Hi", the result is "Hi"; with
     * locale fr_FR, the result is the default.
     */
    public static String localize(JsonObject jsonObject) {
        String res = getJsonString(jsonObject, "default");
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String lang = locale.getLanguage();
            if (CommonUtils.isEqualSafe(lang, ZH_LANGUAGE)) {
                boolean cn = CommonUtils.isEqualSafe(locale.getCountry(), CN_COUNTRY);
                if (cn) {
                    res = firstNonEmpty(getJsonString(jsonObject, "zh_Hans"), res);
                } else {
                    res = firstNonEmpty(getJsonString(jsonObject, "zh_Hant"), res);
                }
            } else if (lang.equals(EN_LANGUAGE)) {
                res = firstNonEmpty(getJsonString(jsonObject, "en"), res);
            }
        }
        return CommonUtils.nonNullString(res);
    }

    private String orDefault(String value) {
        return TextUtils.isEmpty(value) ? defaultText : value;
    }

    @Override
    public String toString() {
        String res = defaultText;
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String lang = locale.getLanguage();
            if (CommonUtils.isEqualSafe(lang, ZH_LANGUAGE)) {
                boolean cn = CommonUtils.isEqualSafe(locale.getCountry(), CN_COUNTRY);
                if (cn) {
                    res = orDefault(simplifiedChinese);
                } else {
                    res = orDefault(traditionalChinese);
                }
            } else if (lang.equals(EN_LANGUAGE)) {
                res = orDefault(english);
            }
        }
        return CommonUtils.nonNullString(res);
    }
}
