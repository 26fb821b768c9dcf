/*
 * Keeps one CollectionManager at a time behind synchronized methods, and ignores every call until
 * start enables the proxy, which happens only once. updateConfig applies new JSON to the shared
 * config and, when either collection flag flips, stops the current manager and starts a fresh one.
 * The paused flag keeps pause and resume from repeating, and startPending delays starting a
 * replacement made while paused until resume.
 */
package com.amap.location.collect;

import records.CollectRecord;
import location.log.Log2;

import org.json.JSONObject;

public class CollectionManagerProxy {

    private CollectionManager manager;

    private boolean enabled;
    private CollectConfig config;
    private boolean paused;
    private boolean startPending;

    private synchronized void restartManager() {
        if (enabled) {
            // The old manager stops on its own worker thread, while the new one shares the same
            // config object.
            manager.requestStop();
            manager = new CollectionManager(config);
            // start2 sets up its worker later, so a paused proxy starts the new manager at resume.
            if (paused) {
                startPending = true;
            } else {
                manager.start2();
            }
        }
    }

    public synchronized void resume() {
        if (!enabled) {
            return;
        }
        if (paused) {
            if (startPending) {
                startPending = false;
                manager.start2();
            } else {
                manager.resume();
            }
            paused = false;
            Log2.info("CollectionManagerProxy", "collection resume");
        }
    }

    public synchronized void start(CollectConfig config) {
        // A second start is ignored, so later config changes must come through updateConfig.
        if (enabled || config == null) {
            return;
        }
        enabled = true;
        this.config = config;
        manager = new CollectionManager(config);
        manager.start2();
    }

    public synchronized void updateConfig(JSONObject object) {
        if (enabled) {
            // Both flags are captured before applyConfig so that a change can be detected; changes
            // to other settings cause no restart.
            boolean fpsAllowCollect = config.getHotGridConfig().isAllowCollect();
            boolean trackAllowCollect = config.getStatusConfig().isEnabled();
            ConfigLoader.applyConfig(object, config);
            if (config.getHotGridConfig().isAllowCollect() != fpsAllowCollect
                    || config.getStatusConfig().isEnabled() != trackAllowCollect) {
                restartManager();
            }
        }
    }

    public synchronized void report(boolean success, CollectRecord record) {
        if (enabled) {
            manager.reportTrack(success, record);
        }
    }

    public synchronized void pause() {
        if (!enabled) {
            return;
        }
        if (!paused) {
            manager.pause();
            paused = true;
            Log2.info("CollectionManagerProxy", "collection pause");
        }
    }

    public static String getVersion() {
        return "v75";
    }

    public synchronized CollectRecord getCurrentTrack() {
        return enabled ? manager.getCurrentTrack() : null;
    }
}
