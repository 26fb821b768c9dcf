package com.amap.location.offline;

import app.location.LocationResult;
import feature.FeatureVector;

/**
 * Public entry point for offline cell-based positioning.
 * <p>
 * This class is a thread-safe facade over MiniOfflineCore.
 */
public class MiniOfflineManager {
    /**
     * volatile makes the double-checked locking below publish a fully built instance.
     */
    private static volatile MiniOfflineManager instance = null;

    private MiniOfflineCore core = null;

    private MiniOfflineManager() {

    }

    /**
     * Return the singleton instance of offline manager.
     */
    public static MiniOfflineManager getInstance() {
        if (instance == null) {
            synchronized (MiniOfflineManager.class) {
                if (instance == null) {
                    instance = new MiniOfflineManager();
                }
            }
        }
        return instance;
    }

    /**
     * Create the offline core lazily after feature switch is enabled.
     */
    private void createCore() {
        // The core's constructor deletes expired records and trims the database, so that work
        // waits for the first enabled call.
        core = new MiniOfflineCore();
    }

    /**
     * Try to locate with current cell ids and WiFi snapshot.
     */
    public synchronized LocationResult locate(FeatureVector vector, int radius) {
        // While the feature is off, no core is created and the database is never touched.
        if (!OfflineConfig.enabled) {
            return null;
        }

        if (core == null) {
            createCore();
        }

        // synchronized keeps calls to the single core one at a time, so its counters and database
        // work never interleave.
        return core.locate(vector, radius);
    }

    /**
     * Save a trusted online result as an offline record.
     */
    public synchronized void save(FeatureVector vector, LocationResult result) {
        if (!OfflineConfig.enabled) {
            return;
        }

        if (core == null) {
            createCore();
        }

        core.save(vector, result);
    }
}
