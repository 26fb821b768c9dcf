/*
 * Singleton that flags a GNSS fix by comparing it with paired fence lists loaded through
 * FenceLoader: a GPS fence for the fix, and a net fence for a location from its own listener.
 * check returns 1 when the fix lies in a GPS fence and a listener fix from the last 30 s lies in
 * the matching net fence. It returns 3 while listener data is still needed, and 2 otherwise.
 * Listener updates are requested the first time a fix enters a GPS fence without recent data, and
 * are dropped when a fix falls outside every GPS fence.
 */
package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.GeoFence;
import com.amap.location.support.security.SecurityUtil;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import app.location.config.LocationOptions;
import app.os.thread.MessageQueue;
import device.AppInfo;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import feature.FeatureVector;
import app.location.LocationResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class GnssRestrictor {
    private MessageQueue looper;
    private FenceLoader fence;
    /**
     * True only after a loaded file yields at least one GPS fence and lists of equal length; check
     * returns 2 until then.
     */
    private volatile boolean ready = false;
    /**
     * Cloud restrictor switch read in init. While it is false, check returns 2 without touching
     * the fences.
     */
    private boolean enabled;
    private AmapLocation lastLocation = null;
    /**
     * Parallel lists: index i of gpsFences pairs with index i of netFences, and check relies on
     * this pairing.
     */
    private List<RestrictorFence> gpsFences = new ArrayList<>();
    private List<RestrictorFence> netFences = new ArrayList<>();
    private final ReentrantReadWriteLock fenceLock = new ReentrantReadWriteLock();
    private String fenceUrl = "https://fence-service.example/gnss-2fence";
    private static Object instanceLock = new Object();
    private static volatile GnssRestrictor instance = null;
    /**
     * Whether listener updates are currently requested; check sets it and unregister clears it.
     */
    private boolean requested;
    /**
     * Wall time of the last valid listener fix. check uses lastLocation only within 30000 ms of
     * this time.
     */
    private long lastQueryTime;

    private GnssRestrictor() {
    }

    /**
     * Double-checked locking: instance is volatile, so a thread that passes the first null check
     * sees a fully built object.
     */
    public static GnssRestrictor getInstance() {
        if (GnssRestrictor.instance == null) {
            synchronized (instanceLock) {
                if (GnssRestrictor.instance == null) {
                    GnssRestrictor.instance = new GnssRestrictor();
                }
            }
        }
        return GnssRestrictor.instance;
    }

    private void unregister() {
        if (this.requested) {
            ServiceLocator.getLocationRequester().removeUpdates(this.locationListener);
            Log2.info("gnssres", "removeUpdatesGnssRestrictor");
            this.requested = false;
        }
    }

    private LocationOptions locationListener = new LocationOptions(8){

        // Only valid fixes update lastLocation and its timestamp, so an invalid fix leaves the
        // previous one to age out.
        @Override
        public void handleRequest(LocationResult amapLocation, FeatureVector featureVector) {
            if (amapLocation != null && amapLocation.isValid()) {
                GnssRestrictor.this.lastLocation = amapLocation;
                GnssRestrictor.this.lastQueryTime = ServiceLocator.getClock().getWallTime();
            }
        }
    };

    public int check(AmapLocation amapLocation) {
        if (!this.enabled) {
            return 2;
        }
        // The fence loader sees every fix while the switch is on, even before the fences are
        // ready.
        if (this.fence != null) {
            this.fence.onLocation(amapLocation);
        }
        if (this.ready && amapLocation != null) {
            try {
                this.fenceLock.readLock().lock();
                // Fences are scanned in order. The first GPS fence containing the fix decides the
                // result, unless the recent listener fix misses its paired net fence; then
                // scanning moves on to the next GPS fence.
                for (int i = 0; i < this.gpsFences.size(); ++i) {
                    if (!this.gpsFences.get(i).contains(amapLocation.getLatitude(), amapLocation.getLongitude())) continue;
                    // A listener fix 12 s old inside netFences[i] returns 1; one 40 s old takes
                    // the request path below instead.
                    if (this.lastLocation != null && ServiceLocator.getClock().getWallTime() - this.lastQueryTime < 30000L) {
                        if (this.netFences.size() <= i || !this.netFences.get(i).contains(this.lastLocation.getLatitude(), this.lastLocation.getLongitude())) continue;
                        LogRouter.writeBytes(100771, this.netFences.get(i).md5Id.getBytes());
                        return 1;
                    }
                    // Without recent data, the first hit requests updates on the stored looper,
                    // and later hits only log the data's age in seconds; both return 3.
                    if (!this.requested) {
                        this.requested = true;
                        Log2.info("gnssres", "gps in fence request network");
                        ServiceLocator.getLocationRequester().requestUpdates(this.locationListener, false, this.looper);
                        return 3;
                    }
                    Log2.info("gnssres", "network unavailable:" + (ServiceLocator.getClock().getWallTime() - this.lastQueryTime) / 1000L);
                    return 3;
                }
            }
            finally {
                this.fenceLock.readLock().unlock();
            }
            // Reached when no fence iteration returned; listener updates are stopped and the
            // result is 2.
            this.unregister();
            return 2;
        }
        return 2;
    }

    /**
     * Returns before creating the loader when not in the remote process or when the switch is off.
     * A cloud url, when present, replaces the default.
     */
    public void init(MessageQueue messageQueue, boolean isRemoteProcess) {
        if (!isRemoteProcess) {
            return;
        }
        try {
            JSONObject jSONObject = CloudConfig.getInstance().getConfigObject("restrictor", new JSONObject());
            this.enabled = jSONObject.optBoolean("enable", false);
            if (!this.enabled) {
                Log2.info("110153", "cloud enable is close");
                return;
            }
            this.fenceUrl = jSONObject.optString("url", this.fenceUrl);
        }
        catch (Exception exception) {
            Log2.logError(exception);
        }
        this.looper = messageQueue;
        // Listener updates, once requested, arrive every 20000 ms without short intervals.
        this.locationListener.setIntervalMs(20000);
        this.locationListener.setShortIntervalEnabled(false);
        String fenceDir = FileUtil2.getMainDir() + "/fences/restrictor";
        this.ready = false;
        // Fence files are stored under the main directory in fences/restrictor. Download is always
        // allowed and uses the current fenceUrl.
        this.fence = new FenceLoader("GnssRestrictor", fenceDir, this.looper){

            @Override
            public String getUrl() {
                return GnssRestrictor.this.fenceUrl;
            }

            @Override
            public boolean isDownloadEnabled() {
                return true;
            }

            @Override
            public void onFileLoaded(File file, AmapLocation location) {
                if (file == null) {
                    LogRouter.writeRaw(110153, "file is null".getBytes());
                    return;
                }
                // Expects a JSON array of objects with gps, net and md5id fields. An entry that
                // fails to parse is logged and skipped on its own.
                String text = FileUtil2.readText(file);
                if (LocationFormatter.isEmpty(text)) {
                    Log2.info("110153", "file read is null");
                    return;
                }
                try {
                    JSONArray entries = new JSONArray(text);
                    for (int i = 0; i < entries.length(); ++i) {
                        try {
                            JSONObject entry = (JSONObject) entries.get(i);
                            RestrictorFence gpsFence = RestrictorFence.parseFence(entry.optString("gps", null));
                            RestrictorFence netFence = RestrictorFence.parseFence(entry.optString("net", null));
                            netFence.md5Id = entry.optString("md5id", "");
                            // Entries without a GPS fence are skipped before either list is
                            // appended, which keeps the lists index-aligned.
                            if (gpsFence == null) continue;
                            GnssRestrictor.this.gpsFences.add(gpsFence);
                            GnssRestrictor.this.netFences.add(netFence);
                        }
                        catch (Exception entryException) {
                            Log2.logError(entryException);
                        }
                    }
                    // Readiness needs at least one pair and lists of equal size.
                    if (GnssRestrictor.this.gpsFences.size() > 0 && GnssRestrictor.this.gpsFences.size() == GnssRestrictor.this.netFences.size()) {
                        GnssRestrictor.this.ready = true;
                    }
                    Log2.info("110153", "is ready: " + GnssRestrictor.this.ready + "," + GnssRestrictor.this.gpsFences.size() + "," + AppInfo.getOsVersion());
                }
                catch (Exception parseException) {
                    Log2.logError(parseException);
                }
            }
        };
    }

    /**
     * GeoFence that carries the md5 id logged when check returns 1.
     */
    static class RestrictorFence
    extends GeoFence {
        public String md5Id = "";

        public RestrictorFence(double d, double d2, double d3, double d4) {
            super(d, d2, d3, d4);
        }

        /**
         * Decodes the text with SecurityUtil in mode 2, splits it on commas and needs at least
         * four numbers; extra values are ignored. Empty text, fewer than four values or any parse
         * error gives null.
         */
        private static RestrictorFence parseFence(String text) {
            if (LocationFormatter.isEmpty(text)) {
                return null;
            }
            try {
                String[] stringArray = new String(SecurityUtil.decodeBytes(text, 2)).split(",");
                // For decoded text 1,2,3,4 the fence is built from 1, 3, 2, 4.
                if (stringArray.length >= 4) {
                    double d = Double.parseDouble(stringArray[0].trim());
                    double d2 = Double.parseDouble(stringArray[1].trim());
                    double d3 = Double.parseDouble(stringArray[2].trim());
                    double d4 = Double.parseDouble(stringArray[3].trim());
                    // The second and third values are passed in swapped order.
                    return new RestrictorFence(d, d3, d2, d4);
                }
            }
            catch (Exception exception) {
                Log2.logError(exception);
                return null;
            }
            return null;
        }
    }
}
