/*
 * Holds process-wide static settings: an enabled flag that starts true and a StringCombiner that
 * stays null until setCallback runs; setLogEnabled only forwards its flag to v5.h.
 */
package app.callback;

import com.amap.api.col._3sl.v5;

/**
 * Global callback registry.
 */
public class CallbackRegistry {
    private static boolean enabled = true;
    private static StringCombiner callback;

    public static boolean isEnabled() {
        return enabled;
    }

    public static StringCombiner getCallback() {
        return callback;
    }

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void setLogEnabled(boolean flag) {
        v5.h(flag);
    }

    public static void setCallback(StringCombiner callback) {
        CallbackRegistry.callback = callback;
    }
}
