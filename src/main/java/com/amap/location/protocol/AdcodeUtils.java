/*
 * Checks and normalizes administrative area codes held as strings, and derives a three-character
 * prefix from them.
 */
package com.amap.location.protocol;

import android.text.TextUtils;
import location.log.Log2;

public class AdcodeUtils {
    public static boolean isValidAdcode(String cityCode) {
        return !TextUtils.isEmpty(cityCode) && cityCode.length() <= 9 && cityCode.length() >= 6;
    }

    public static String normalizeAdcode(String adcode) {
        return padAdcode(adcode);
    }

    public static String getCityCode(String adcode) {
        String cityCode = normalizeAdcode(adcode);
        // Validity is tested on the raw input, so "110000.0" (length 8) passes, normalizes to
        // "110000" and yields "156". "1234567" pads to "001234567" and yields "001".
        if (!TextUtils.isEmpty(cityCode) && isValidAdcode(adcode)) {
            return cityCode.length() == 6 ? "156" : cityCode.substring(0, 3);
        } else {
            return "";
        }
    }

    private static String padAdcode(String adcode) {
        if (TextUtils.isEmpty(adcode)) {
            return "";
        } else {
            try {
                // A decimal form such as "110000.0" becomes "110000". If parsing throws, the
                // original string goes on to the length switch unchanged.
                if (adcode.contains(".")) {
                    int adcodeInt = (int)Float.valueOf(adcode).floatValue();
                    adcode = String.valueOf(adcodeInt);
                }
            } catch (Exception ignored) {
            }

            // Lengths 7 and 8 are left-padded with zeros to 9; any length outside 6 to 9 is logged
            // and returns an empty string.
            switch(adcode.length()) {
                case 6:
                case 9:
                    return adcode;
                case 7:
                    return "00" + adcode;
                case 8:
                    return "0" + adcode;
                default:
                    Log2.info("GlobalDBUtil", "invalid adcode:" + adcode);
                    return "";
            }
        }
    }
}
