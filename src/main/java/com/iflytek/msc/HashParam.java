package com.iflytek.msc;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Coder parameters as "key=value" pairs joined by commas, e.g. "lib=speex,mode=1,level=7".
 */
class HashParam {
    /**
     * Keeps insertion order, so toString writes the pairs in the order their keys were first
     * added.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();

    /**
     * Adds the pairs of the text; pairs without '=' or with an empty key are skipped.
     */
    public void initWithParam(String param) {
        if (param == null) {
            return;
        }
        for (String pair : param.split(",")) {
            int eq = pair.indexOf('=');
            // A missing '=' (-1) or a leading '=' (0) skips the pair. Only the first '=' splits,
            // so "a=b=c" maps a to "b=c". A repeated key overwrites the value but keeps its place.
            if (eq > 0) {
                params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
    }

    public String getString(String key) {
        return params.get(key);
    }

    /**
     * The value as a decimal number, or defValue when the key is absent or not a number.
     */
    public int getInt(String key, int defValue) {
        String value = params.get(key);
        if (value == null) {
            return defValue;
        }
        try {
            // Values such as "7.5" or "0x7" give defValue.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void remove(String key) {
        params.remove(key);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
