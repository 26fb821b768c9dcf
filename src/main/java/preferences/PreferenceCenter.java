package preferences;

import com.obsalin.android.common.utils.PreferenceUtils;

/**
 * The app's saved settings, kept beyond the objects that change them.
 */
public class PreferenceCenter {
    /**
     * Created when the class loads; there is one instance for the whole process.
     */
    private static final PreferenceCenter INSTANCE = new PreferenceCenter();
    private final Settings settings = new Settings();

    public static PreferenceCenter getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public static class Settings {
        /**
         * The value is stored under this key; changing the key loses the saved value.
         */
        private static final String KEY_TASK_RUNNING = "PREFERENCE_KEY_TASK_RUNNING";

        /**
         * Whether the device is running a task, as last reported.
         */
        public void setTaskRunning(boolean running) {
            PreferenceUtils.putBoolean(KEY_TASK_RUNNING, running);
        }
    }
}
