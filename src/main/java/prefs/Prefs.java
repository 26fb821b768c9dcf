/*
 * Declares a typed key-value preference store: getters take a fallback value, and putters write
 * one type each. It also offers remove, clear, getAll and apply.
 */
package prefs;

import java.util.Map;

public interface Prefs {
    void putDouble(String key, double value);

    void apply();

    double getDouble(String key, double otherWise);

    void clear();

    Map<String, ?> getAll();

    boolean getBoolean(String key, boolean defValue);

    float getFloat(String key, float defValue);

    int getInt(String key, int defValue);

    long getLong(String key, long defValue);

    String getString(String key, String defValue);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void remove(String key);
}
