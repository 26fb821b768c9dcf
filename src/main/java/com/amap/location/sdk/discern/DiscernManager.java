/*
 * Checks a server-supplied location against on-device evidence by running a configured list of
 * stages in order and returning a status code. The configuration is read once, when the singleton
 * is built, from a JSON preference. It sets whether checking is enabled, which stages run, the
 * retry interval and test mode. When the first pass yields status 9, the scheduler starts every
 * stage and posts one delayed re-check on a main-queue handler. The re-check reads the location
 * and provider stored by locate(), sends its result to that provider and then stops the stages.
 */
package com.amap.location.sdk.discern;

import detect.ColumnInfo;
import detect.ImuStage;
import detect.MapStage;
import detect.SensorStage;
import detect.UploadResult;

import scan.CellScanStage;
import scan.WifiScanStage;

import event.DeviceEventTypes;

import location.LocationSource;

import location.log.Log2;

import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

import com.amap.location.support.app.AppPrefs;
import com.amap.location.type.location.LocationRecord;

import log.bridge.LogRouter;

import core.ServiceLocator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscernManager {
    /**
     * False when the stored config has "enable" other than 1; locate() then answers status -1
     * without running any stage.
     */
    private boolean enabled;
    private MessageQueue context;
    /**
     * Set by locate() and used only by the delayed re-check; if locate() was given a null
     * provider, the re-check does nothing and the stages stay started until stop().
     */
    private LocationSource callback;
    private MessageHandler handler;
    private LocationRecord lastLocation;
    private StageScheduler scheduler = new StageScheduler();
    /**
     * Kept in config order, which is also the order runStages consults them, so earlier codes take
     * priority.
     */
    private List<DiscernStage> stages = new CopyOnWriteArrayList<DiscernStage>();

    /**
     * The running flag makes start() and stop() idempotent, so repeated locate() calls that return
     * 9 neither restart stages nor post a second re-check.
     */
    class StageScheduler {
        boolean running;
        private Runnable detectTask = new Runnable() {
            @Override
            public void run() {
                if (DiscernManager.this.callback != null) {
                    DeviceEventTypes result = DiscernManager.this.runStages(DiscernManager.this.lastLocation);
                    // A second 9 after the wait is turned into 8, so the provider gets a code
                    // other than the one that started the wait.
                    if (result.status == 9) {
                        result.status = 8;
                    }
                    // Only non-zero outcomes are written to the log router; the provider receives
                    // every outcome.
                    if (result.status != 0) {
                        LogRouter.writeRaw(102142, result.toJson().toString().getBytes());
                    }
                    DiscernManager.this.callback.registerProvider(result);
                    StageScheduler.this.stop();
                }
            }
        };

        void start() {
            if (!this.running) {
                for (int i = 0; i < DiscernManager.this.stages.size(); i++) {
                    DiscernStage stage = (DiscernStage) DiscernManager.this.stages.get(i);
                    if (stage != null) {
                        stage.start();
                    }
                }
                // Removing before posting keeps at most one re-check pending.
                DiscernManager.this.handler.removeCallbacks(this.detectTask);
                // The interval is configured in seconds; for example, a "time" of 5 posts the task
                // 5000 ms later.
                DiscernManager.this.handler.postDelayed(this.detectTask, DiscernConfig.intervalSeconds * 1000);
                this.running = true;
            }
        }

        void stop() {
            if (this.running) {
                // The pending re-check is cancelled before the stages stop, so it cannot run
                // against stopped stages.
                DiscernManager.this.handler.removeCallbacks(this.detectTask);
                for (int i = 0; i < DiscernManager.this.stages.size(); i++) {
                    DiscernStage stage = (DiscernStage) DiscernManager.this.stages.get(i);
                    if (stage != null) {
                        stage.stop();
                    }
                }
                this.running = false;
            }
        }
    }

    private DiscernManager() {
        this.context = ServiceLocator.mainQueue();
        this.handler = ServiceLocator.threads().createHandler(this.context, null);
        this.enabled = loadConfig();
    }

    private boolean loadConfig() {
        // An empty or unparsable string falls through to an empty JSONObject, so every option
        // takes its default, including enabled and the built-in stage list.
        String configStr = AppPrefs.getString("VALoc", "");
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(configStr);
        } catch (JSONException e) {
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        boolean enabled = jsonObject.optInt("enable", 1) == 1;
        if (!enabled) {
            Log2.info("VALocationDiscern", "config error:" + enabled);
            return false;
        }
        // Each comma-separated code is mapped by createStage; unknown codes are logged and dropped
        // while the rest keep their order.
        String[] s = jsonObject.optString("stagy", "11,12,13,14,15,21,29,31").split(",");
        this.stages.clear();
        for (String ty : s) {
            DiscernStage stage = createStage(ty);
            if (stage != null) {
                this.stages.add(stage);
            } else {
                Log2.info("VALocationDiscern", "config error:" + ty);
            }
        }
        if (this.stages.size() < 0) {
            Log2.warn("VALocationDiscern", "stagy config in 0");
            return false;
        }
        // String.split never returns null and returns at least one element, so DiscernConfig.apps
        // is always replaced; a missing key gives a single empty entry.
        String[] apps = jsonObject.optString("apps", "").split(",");
        if (apps != null && apps.length > 0) {
            DiscernConfig.apps = apps;
        }
        // Missing "time" or "test" keys keep the current static values.
        DiscernConfig.intervalSeconds = jsonObject.optInt("time", DiscernConfig.intervalSeconds);
        DiscernConfig.test = jsonObject.optBoolean("test", DiscernConfig.test);
        return true;
    }

    private DiscernStage createStage(String stageName) {
        // The second constructor argument is the group that fillResult copies into the status: 1
        // for codes 11–15, 2 for 21 and 29, and 3 for 31.
        switch (stageName) {
            case "11":
                return new WifiScanStage(this.context, 1, 11);
            case "12":
                return new CellScanStage(this.context, 1, 12);
            case "13":
                return new SensorStage(this.context, 1, 13);
            case "14":
                return new UploadResult(this.context, 1, 14);
            case "15":
                return new ColumnInfo(this.context, 1, 15);
            case "21":
                return new ImuStage(this.context, 2, 21);
            case "29":
                return new MapStage(this.context, 2, 29);
            case "31":
                return new LocationDistanceStage(this.context, 3, 31);
            default:
                return null;
        }
    }

    public static DiscernManager getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final DiscernManager instance = new DiscernManager();
    }

    /**
     * Outside test mode, this returns the first non-null, non-zero stage result, so a stage
     * answering 9 ends the pass at once. In test mode, every stage runs and is logged, and the
     * first non-zero result is kept. Any throwable becomes status 7 carrying its message. If no
     * stage reported anything, a fresh DeviceEventTypes is returned.
     */
    private DeviceEventTypes runStages(LocationRecord serverLocation) {
        DeviceEventTypes result = null;
        int i = 0;
        try {
            while (i < this.stages.size()) {
                DiscernStage stage = (DiscernStage) this.stages.get(i);
                if (stage != null) {
                    DeviceEventTypes rsp = stage.buildResult(serverLocation);
                    if (!(rsp == null || rsp.status == 0)) {
                        // outside test mode the first non-zero result wins
                        if (!DiscernConfig.test) {
                            return rsp;
                        }
                        if (result == null) {
                            result = rsp;
                        }
                    }
                    if (DiscernConfig.test) {
                        Log2.logDefault("VALocationDiscern", "type:" + stage.type + "," + rsp.toJson().toString());
                    }
                }
                i++;
            }
        } catch (Throwable t) {
            result = new DeviceEventTypes();
            result.status = 7;
            result.desc = t.getMessage();
            LogRouter.writeBytes(102143, String.valueOf(t.getMessage()).getBytes());
        }
        if (result == null) {
            return new DeviceEventTypes();
        }
        return result;
    }

    /**
     * Returns -1 when disabled and -2 for a null location; neither case runs a stage. Otherwise it
     * stores the location and provider for the delayed re-check. Even when it returns 9 after
     * starting the scheduler, the caller still receives that 9 immediately, and the final answer
     * arrives later through provider.registerProvider.
     */
    public DeviceEventTypes locate(LocationRecord serverLocation, LocationSource provider) {
        DeviceEventTypes result = new DeviceEventTypes();
        try {
            if (!this.enabled) {
                result.status = -1;
                result.desc = "cloud error";
                return result;
            }
            if (serverLocation == null) {
                result.status = -2;
                return result;
            }
            this.lastLocation = serverLocation;
            this.callback = provider;
            result = runStages(serverLocation);
            if (result.status == 9) {
                this.scheduler.start();
            }
        } catch (Exception e) {
            Log2.error("VALocationDiscern", e);
        }
        return result;
    }

    /**
     * Cancels any pending re-check and stops the stages; it does nothing if the scheduler is not
     * running.
     */
    public void stop() {
        this.scheduler.stop();
    }
}
