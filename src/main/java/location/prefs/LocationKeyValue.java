/*
 * Adapts Android SharedPreferences to the Prefs interface. All writes go through one Editor,
 * created on the first write and then reused, and they reach storage only on apply; reads always
 * go to the stored preferences, so values put before apply are not yet visible. After clear, the
 * cleared flag makes every getter return its default, and getAll return null, until apply commits
 * the clear and resets the flag. Every method except remove is synchronized on the instance.
 */
package location.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import appinfo.AppContext;

import location.log.Log2;

import java.util.Map;

import prefs.Prefs;

public class LocationKeyValue implements Prefs {

    /**
     * Set by clear and reset only by apply; it hides stored values while the clear is still
     * pending.
     */
    private volatile boolean cleared;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * 传入preferences name
     */
    public LocationKeyValue(String name) {
        // Private mode; instances built with the same name read and write the same stored file.
        preferences = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void apply() {
        if (editor != null) {
            // The editor is kept after apply, so later puts keep using it; apply with no writes
            // only resets cleared.
            editor.apply();
        }
        cleared = false;
    }

    @Override
    public synchronized void clear() {
        openEditor();
        if (editor != null) {
            editor.clear();
        }
        cleared = true;
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        // Returns null rather than an empty map, both after clear and when reading fails.
        if (cleared || preferences == null) {
            return null;
        }

        try {
            return preferences.getAll();
        } catch (Exception e) {
            Log2.error("LocationKeyValue", e);
            return null;
        }
    }

    @Override
    public synchronized boolean getBoolean(String key, boolean defaultValue) {
        if (cleared || preferences == null) {
            return defaultValue;
        }
        // Like the other typed getters, this fails with ClassCastException when the key holds a
        // value of another type.
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public synchronized double getDouble(String key, double defaultValue) {
        if (cleared || preferences == null) {
            return defaultValue;
        }
        // Doubles are stored as floats, so precision drops to about seven significant digits; for
        // example, 0.1 reads back as 0.10000000149011612.
        return preferences.getFloat(key, (float)defaultValue);
    }

    @Override
    public synchronized float getFloat(String key, float defaultValue) {
        if (cleared || preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(key, defaultValue);
    }

    @Override
    public synchronized int getInt(String key, int defaultValue) {
        if (cleared || preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public synchronized long getLong(String key, long defaultValue) {
        if (cleared || preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public synchronized String getString(String key, String defaultValue) {
        if (cleared || preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    @Override
    public synchronized void putBoolean(String key, boolean value) {
        openEditor();
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    @Override
    public synchronized void putDouble(String key, double value) {
        openEditor();
        if (editor != null) {
            // Narrowed to float to match getDouble; magnitudes beyond float range become infinity.
            editor.putFloat(key, (float) value);
        }
    }

    @Override
    public synchronized void putFloat(String key, float value) {
        openEditor();
        if (editor != null) {
            editor.putFloat(key, value);
        }
    }

    @Override
    public synchronized void putInt(String key, int value) {
        openEditor();
        if (editor != null) {
            editor.putInt(key, value);
        }
    }

    @Override
    public synchronized void putLong(String key, long value) {
        openEditor();
        if (editor != null) {
            editor.putLong(key, value);
        }
    }

    @Override
    public synchronized void putString(String key, String value) {
        openEditor();
        if (editor != null) {
            editor.putString(key, value);
        }
    }

    @Override
    public void remove(String key) {
        // The removal takes effect only after apply; the lock covers only the editor's creation in
        // openEditor.
        openEditor();
        if (editor != null) {
            editor.remove(key);
        }
    }

    /**
     * Creates the editor only once; if preferences is null it stays null and every write is
     * ignored.
     */
    private synchronized void openEditor() {
        if (editor == null && preferences != null) {
            editor = preferences.edit();
        }
    }
}
