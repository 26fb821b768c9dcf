/*
 * Keeps one shared controller that decides whether a location-collecting session may run and
 * creates at most one such session. enable() sets the enabled flag from the network type, restarts
 * any existing session, schedules a session start 15 seconds later, and registers for cloud config
 * key "c". Each config update can change the flag through "cs", tries to start the session, and
 * forwards the JSON to the session's locator. The inner session owns a CollectionManagerProxy and
 * its CollectConfig, and gives UploadScheduler a callback that supplies encoded track bytes and
 * reports the upload result back to the locator.
 */
package com.amap.location.sdk.gather;

import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import com.amap.location.collect.CollectConfig;
import com.amap.location.collect.CollectionManagerProxy;
import com.amap.location.networklocator.UploadDataSource;
import com.amap.location.networklocator.UploadScheduler;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.cloud.CloudListener;
import upload.UploadPayload;
import device.AppInfo;
import location.log.Log2;
import log.bridge.LogRouter;
import org.json.JSONObject;
import service.ServiceLocator;

public class CloudConfigManager {
    /**
     * Lock used only for the second check of the lazy singleton in getInstance.
     */
    private static Object lock = new Object();
    /**
     * Written by enable() and applyConfig(), and read by startSession(), so the last writer
     * decides whether a new session may be created.
     */
    private boolean enabled = true;
    private MessageHandler handler;
    private volatile boolean paused = false;
    private LocationSession session;
    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully constructed
     * instance.
     */
    private volatile static CloudConfigManager instance;

    /**
     * Reads the "c" section with an empty JSONObject as the fallback and hands it to applyConfig
     * on each update.
     */
    private CloudListener cloudListener = new CloudListener("c") {
        @Override
        public void onConfigUpdate() {
            JSONObject json = CloudConfig.getInstance().getConfigJson("c", new JSONObject());
            applyConfig(json);
        }

        @Override
        public void onConfigRelease() {
        }
    };

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each creating one.
     */
    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    public static String getIdentity() {
        return CollectionManagerProxy.getVersion();
    }

    private CloudConfigManager() {
    }

    private void applyConfig(JSONObject json) {
        if (json != null) {
            try {
                int v = 1;
                // A missing "cs" keeps the default 1, so collection stays enabled; for example
                // "cs":0 gives v=0 and disables it. A disable only blocks creating a new session
                // here and does not stop one that already exists.
                v = json.optInt("cs", v);
                if (v == 1) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            } catch (Exception ex) {
                Log2.logError(ex);
            }
        }
        // Runs even when json is null, so a null update can still start a session, and that null
        // is then passed on to sendData.
        startSession();
        if (session != null) {
            session.sendData(json);
        }
    }

    //只在开启、未暂停且尚未创建时启动会话
    private synchronized void startSession() {
        // Synchronized so that the delayed runnable and the config listener cannot both see
        // session as null and each create a session.
        if (!enabled || session != null || paused) {
            return;
        }
        session = new LocationSession();
        // Locating is started before the upload callback is registered, so the locator is already
        // running when the scheduler first asks for data.
        session.startLocating();
        session.scheduleUpload();
        LogRouter.flush(100230);
    }

    public void enable(MessageQueue queue) {
        paused = false;
        // Network type 3 disables collection and any other value enables it. Only a session that
        // already exists is restarted here; a new one comes from the delayed start or from a
        // config update.
        int nt = AppInfo.getNetworkType();
        if (nt == 3) {
            enabled = false;
        } else {
            enabled = true;
        }
        if (enabled) {
            if (session != null) {
                session.startLocating();
                session.scheduleUpload();
            }
        }

        //15秒后再尝试启动会话
        handler = ServiceLocator.getHandlerFactory().createHandler(queue, null);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                startSession();
            }
        }, 15 * 1000);

        CloudConfig.getInstance().register(cloudListener, queue);
    }

    /**
     * updateScene, suspend and resume do nothing until a session exists, so calls made before the
     * first start are lost.
     */
    public void updateScene(JSONObject json) {
        if (session != null) {
            session.applyScene(json);
        }
    }

    public void suspend() {
        if (session != null) {
            session.suspendLocator();
        }
    }

    public void resume() {
        if (session != null) {
            session.resumeLocator();
        }
    }

    /**
     * Fields initialise in declaration order, so the locator exists before buildConfig runs and
     * the config is ready before startLocating is called.
     */
    class LocationSession {

        CollectionManagerProxy locator = new CollectionManagerProxy();
        CollectConfig config = buildConfig();
        /**
         * Holds the track returned by the last getData call so that onResult can report that same
         * track.
         */
        UploadPayload pendingData;

        //提供待上传的轨迹数据并处理上传结果
        class UploadCallback implements UploadDataSource {
            @Override
            public byte[] getData() {
                byte[] data = null;
                if (locator != null) {
                    // A new track is fetched on each call; if it is null, getData returns null and
                    // pendingData becomes null.
                    pendingData = locator.getCurrentTrack();
                    if (pendingData != null) {
                        data = pendingData.encode();
                    }
                }
                return data;
            }

            @Override
            public String getVersion() {
                return CollectionManagerProxy.getVersion();
            }

            @Override
            public void onResult(JSONObject json) {
                if (json != null) {
                    try {
                        // A missing "suc" reads as 0 and is reported as a failure; any non-zero
                        // value is reported as a success.
                        int suc = json.optInt("suc");
                        locator.report(suc != 0, pendingData);
                    } catch (Exception ex) {
                        Log2.logError(ex);
                    }
                }
            }
        }

        private CollectConfig buildConfig() {
            CollectConfig cf = new CollectConfig();
            // Status collection and cache upload are off, and caching is on; the scene is set
            // later on this same status config by applyScene.
            cf.getStatusConfig().setEnabled(false);
            cf.getCacheConfig().setEnabled(true);
            cf.getCacheConfig().setUploadEnabled(false);
            cf.setCollecting(false);
            return cf;
        }


        public void startLocating() {
            if (config != null && locator != null) {
                locator.start(config);
            }
        }

        public void applyScene(JSONObject json) {
            try {
                // Uses scene "0" when "loc_scene" is absent; a null json throws inside the try,
                // and the exception is logged.
                String s = json.optString("loc_scene", "0");
                config.getStatusConfig().setScene(s);
            } catch (Exception ex) {
                Log2.logError(ex);
            }
        }

        public void scheduleUpload() {
            // Each call registers a new UploadCallback instance with the scheduler.
            UploadScheduler.start(new UploadCallback());
        }

        public void sendData(JSONObject json) {
            if (locator != null) {
                locator.updateConfig(json);
            }
        }

        public void suspendLocator() {
            if (locator != null) {
                locator.pause();
            }
        }

        public void resumeLocator() {
            if (locator != null) {
                locator.resume();
            }
        }
    }

}
