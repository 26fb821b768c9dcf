/*
 * Takes platform GNSS fixes, screens each one through forgery, restriction, algorithm-filter and
 * indoor-drift checks, and passes the fixes that survive to the base listener and to a
 * drift-filter pipe whose output is also forwarded. startLocating registers for location and
 * satellite updates, arms two timeout tasks and a scene listener; each accepted fix re-arms both
 * timeouts, and stopLocating tears all of this down. Soft RTK and HMS sources are started and
 * stopped by app scene changes, and their qualifying fixes go straight to the base listener.
 * Accepted fixes also feed a throttled heartbeat network request, whose response switches the
 * throttle between a default and a high-frequency interval.
 */
package com.amap.location.fusion.original.gps;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.location.fusion.iod.GnssLossDetector;
import com.amap.location.fusion.iod.IodController;
import com.amap.location.fusion.iod.LocationInsDetector;
import com.amap.location.fusion.netparam.GnssDriftFilter;
import com.amap.location.fusion.original.BaseLocator;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.GnssAlgoRunner;
import com.amap.location.gnss.GnssRestrictor;
import com.amap.location.gnss.GnssSignalCollector;
import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.support.app.AppState;
import com.amap.location.support.app.AppStateListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudCallback;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.support.location.LocationListener;
import com.amap.location.support.location.LocationSource;
import com.amap.location.support.location.LocationSourceFactory;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.PlatformChecker;
import com.amap.location.type.location.LocationRecord;

import device.AppInfo;
import feature.FeatureVector;
import listener.FrameKind;
import listener.SatelliteListener;
import location.GnssStatusListener;
import location2.RecentLocationCache;
import location.log.Log2;
import app.location.config.LocationOptions;
import app.location.LocationResult;
import satellite.SatelliteInfo;
import service.ServiceLocator;
import log.bridge.LogRouter;
import status.NetworkUtil;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * GPS locator that filters raw GNSS fixes and drives the soft RTK and HMS sources.
 */
public class RtkLocationProvider extends BaseLocator {
    /**
     * Read on every accepted fix and in startLocating: when false the drift pipe is paused after
     * each accepted fix, and when true the first soft GNSS timeout fires after 100 ms instead of
     * gnssTimeoutMs. The constructor overwrites it from cloud config only in offline mode on
     * device type 8.
     */
    public static boolean keepAlgoSoft = false;
    private final GnssSignalCollector gnssEngine;
    private final GnssLossDetector fusionCacheWrapper;
    private final GnssAlgoManager gnssProvider;
    private final GnssDriftFilter fusionLocationPipe;
    private final GnssAlgoRunner gnssFilter;
    private final ForgeryDetector forgeryDetector;
    private final IndoorGpsDetector indoorDetector;
    private MessageHandler handler;
    /**
     * The dispatch queue given to the constructor; used for location updates and for network
     * requests, and as the queue of the handler that runs the timeout tasks.
     */
    private MessageQueue config;
    private boolean isOfflineMode;
    /**
     * Delay before requestTimeoutTask fires; setRegularMode sets 5000 ms in regular mode and 10000
     * ms otherwise.
     */
    private int requestTimeoutMs = 10000;
    /**
     * Delay before softGnssTimeoutTask fires; stays 2000 ms until setRegularMode sets it to 1200
     * ms (regular) or 10000 ms.
     */
    private int gnssTimeoutMs = 2000;
    /**
     * Heartbeat settings; the constructor only registers the cloud "heartbeat" callback that can
     * change them in offline mode on a device type other than 12, so elsewhere the heartbeat stays
     * disabled.
     */
    private boolean heartbeatEnabled = false;
    private int defaultIntervalMs = 5 * 60 * 1000;
    private int highFrequencyIntervalMs = 10 * 1000;
    private int distanceThresholdMeters = 2 * 1000;
    /**
     * Throttle currently used by reportGpsCache; heartbeatCallback switches it between
     * defaultIntervalMs and highFrequencyIntervalMs.
     */
    private int currentIntervalMs = defaultIntervalMs;
    /**
     * Shared between reportGpsCache, which sends it, and heartbeatCallback, which sets it from
     * each response and zeroes it when the distance is below the threshold.
     */
    private int distanceMeters = 0;
    // scenes in which the soft RTK source runs, as "#scene#" tokens
    private String rtkScenes = "#5#1#2#";
    /**
     * elapsedRealtime of the last heartbeat sent. Starting at 0 means the first qualifying fix is
     * sent only once the clock has passed currentIntervalMs; for example, at 200000 ms against a
     * 300000 ms interval it is still held back.
     */
    private long lastReportTime = 0L;
    private GnssStatusListener satelliteListener;
    /**
     * Registered in startLocating and removed in stopLocating. Its mask is 2 and it ignores any
     * other state, then starts or stops the soft RTK source according to rtkScenes and the HMS
     * source according to whether the scene is 5.
     */
    AppStateListener rtkSceneListener = new AppStateListener() {
        @Override
        public long getStateMask() {
            return 2L;
        }

        @Override
        public void onStateChanged(int state) {
            if (state != 2) {
                return;
            }
            try {
                boolean result = isRtkScene(AppState.getScene());
                if (result) {
                    if (softLocator != null) {
                        softLocator.start();
                    }
                } else {
                    if (softLocator != null) {
                        softLocator.stop();
                    }
                }
                // HMS depends only on scene 5 and not on rtkScenes, and this listener is the only
                // place that starts it, so it runs only after a scene change.
                if (AppState.getScene() == 5) {
                    if (hmsLocator != null) {
                        hmsLocator.start();
                    }
                } else {
                    if (hmsLocator != null) {
                        hmsLocator.stop();
                    }
                }
                Log2.info("gpsloc", "rtk scene:" + AppState.getScene() + "," + result);
            } catch (Exception e) {
                Log2.exception("gpsloc", e);
            }
        }
    };
    /**
     * Forwards satellite updates to the listener set by setSatelliteListener, passing a new
     * ArrayList so the receiver does not hold the caller's list.
     */
    private final SatelliteListener satelliteCallback = new SatelliteListener() {
        @Override
        public void onSatelliteChanged(int usedCount, float avgSnr, List<SatelliteInfo> satelliteInfos) {
            // Reading the field once keeps the null check and the call on the same reference if
            // setSatelliteListener runs meanwhile.
            GnssStatusListener listener = satelliteListener;
            if (listener != null) {
                listener.onSatelliteChanged(usedCount, avgSnr, new ArrayList<>(satelliteInfos));
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onFirstFix(int ttffMillis) {
        }

        @Override
        public void onStopped() {
        }
    };
    private HmsLocator hmsLocator;
    /**
     * Receives platform fixes. It starts with a 1 s interval and a 0 m minimum distance, and
     * startLocating replaces the interval with getInterval(). Any exception from the screening
     * pipeline is logged here, so the update callback does not throw.
     */
    private final FrameKind gpsListener = new FrameKind("location") {
        @Override
        public void onLocationChanged(AmapLocation loc) {
            try {
                handleLocation(loc);
            } catch (Exception e) {
                Log2.exception("gpsloc", e);
            }
        }

        // Only a disabled "gps" provider is logged and counted, but every provider change is
        // reported with its name.
        @Override
        public void onProviderDisabled(String provider) {
            if ("gps".equals(provider)) {
                Log2.info("gpsloc", "gps closed");
                LogRouter.count(111);
            }
            // gps disable
            LogRouter.report(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onProviderEnabled(String provider) {
            // gps enable
            LogRouter.report(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            if (listener != null) {
                listener.onStatusChanged(provider, status);
            }
        }
    };
    private boolean softRtkExpansion;
    private LocationSource softLocator;
    /**
     * Handles fixes from the soft RTK source. Only "gps" fixes of type 14 or 15 are forwarded, and
     * none of them while the HMS source holds a fix younger than its timeout. These fixes skip the
     * screening that handleLocation applies to platform fixes.
     */
    private final LocationListener rtkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(AmapLocation loc) {
            if (!AmapLocation.isValid(loc)) {
                Log2.warn("gpsloc", "rtk loc is null");
                return;
            }
            if ("gps".equals(loc.getProvider())
                    && (loc.getLocationType() == 14 || loc.getLocationType() == 15)) {
                // a recent HMS fix takes precedence over the soft RTK one
                if (hmsLocator != null && hmsLocator.hasRecentLocation()) {
                    return;
                }
                if (listener != null) {
                    listener.onLocationResult(loc);
                }
            }
        }

        @Override
        public void onLocationResult(AmapLocation loc) {

        }


        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };
    /**
     * Output of the drift-filter pipe, which is fed from handleLocation; each fix it emits goes to
     * the base listener unchanged.
     */
    private final FrameKind fusionLocationListener = new FrameKind() {

        @Override
        public void onLocationChanged(AmapLocation loc) {
            if (listener != null) {
                listener.onLocationResult(loc);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }
    };
    /**
     * Runs when no GPS fix arrived within the request timeout.
     */
    private Runnable requestTimeoutTask = new Runnable() {

        @Override
        public void run() {
            // Each accepted fix and each startLocating re-arm this task, so it runs only after
            // requestTimeoutMs with no accepted fix; it then notifies the loss detector and drops
            // the heartbeat request.
            LogRouter.report(110103, null);
            fusionCacheWrapper.onGpsTimeout();
            removeHeartbeat();
        }
    };
    /**
     * Armed together with requestTimeoutTask but with gnssTimeoutMs. It tells the drift pipe about
     * the timeout unless the GPS status is 2 or 3, the two values handleLocation reports for an
     * accepted fix.
     */
    private Runnable softGnssTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (2 != NetworkUtil.getGpsStatus()
                    && 3 != NetworkUtil.getGpsStatus()) {
                Log2.info("gpsloc", "soft gnss timeout");
                fusionLocationPipe.onSoftGnssTimeout();
            }
        }
    };

    /**
     * Builds the collaborators in dependency order: the algorithm manager is initialised before
     * the drift filter and the algorithm runner, which both take it. Soft RTK, HMS, the heartbeat
     * and keepAlgoSoft are configured only in offline mode on a device type other than 12;
     * otherwise softLocator and hmsLocator stay null and every later use checks for that.
     */
    public RtkLocationProvider(final boolean isOfflineMode, MessageQueue dispatch) {
        this.isOfflineMode = isOfflineMode;
        this.config = dispatch;
        this.handler = ServiceLocator.getHandlerFactory().createHandler(dispatch, null);

        LocationInsDetector.getInstance().init(dispatch);

        gnssEngine = new GnssSignalCollector(dispatch);
        fusionCacheWrapper = new GnssLossDetector(dispatch);

        gnssProvider = new GnssAlgoManager();
        gnssProvider.init(isOfflineMode);

        GnssRestrictor.getInstance().init(dispatch, isOfflineMode);

        fusionLocationPipe = new GnssDriftFilter(gnssProvider, fusionLocationListener, dispatch);
        gnssFilter = new GnssAlgoRunner(dispatch, gnssProvider);

        forgeryDetector = new ForgeryDetector();
        indoorDetector = new IndoorGpsDetector();

        gpsListener.setInterval(1 * 1000);
        gpsListener.setMinDistance(0.0);

        if (isOfflineMode && AppInfo.getDeviceType() != 12) {
            //init cloud config
            String type = CloudConfig.getInstance().getString("rtk_type_soft", "amap");
            rtkScenes = CloudConfig.getInstance().getString("rtk_type_soft_scene", rtkScenes);
            //soft rtk
            if (!LocationFormatter.isEmpty(type)) {
                softLocator = new GnssSoftLocator();
                softLocator.init();
                softLocator.setListener(rtkLocationListener);
            }

            softRtkExpansion = CloudConfig.getInstance().getBoolean("softrtk_expansion", true);

            // The HMS source is created only when cloud config names "hms" and the device is
            // Huawei or Honor.
            if ("hms".equals(CloudConfig.getInstance().getString("rtk_type_sys", ""))
                    && (PlatformChecker.isHuawei() || PlatformChecker.isHonor())) {
                hmsLocator = new HmsLocator();
            }

            CloudConfig.getInstance().addCallback(new CloudCallback("heartbeat") {
                @Override
                public void onConfigCleared() {
                }

                @Override
                public void onConfigChanged() {
                    JSONObject config = CloudConfig.getInstance().getJson("heartbeat", new JSONObject());
                    try {
                        // Each key keeps its current value when it is absent, so a partial config
                        // changes only the fields it contains.
                        heartbeatEnabled = config.optBoolean("enable", heartbeatEnabled);
                        defaultIntervalMs = config.optInt("default_time", defaultIntervalMs);
                        highFrequencyIntervalMs = config.optInt("high_frequency", highFrequencyIntervalMs);
                        distanceThresholdMeters = config.optInt("dis_threshold", distanceThresholdMeters);
                    } catch (Exception ignored) {
                    }
                }
            }, dispatch);

            if (AppInfo.getDeviceType() == 8) {
                keepAlgoSoft = CloudConfig.getInstance().getBoolean("keepAlgoSoft", keepAlgoSoft);
            }
        }
    }

    /**
     * Matches whole tokens thanks to the surrounding '#'. With "#5#1#2#", scene 1 looks for "#1#"
     * and matches, while scene 12 looks for "#12#" and does not.
     */
    private boolean isRtkScene(int scene) {
        return rtkScenes.contains("#" + scene + "#");
    }

    /**
     * Screens a platform fix in a fixed order: forgery, restrictor, algorithm filter, indoor
     * drift. Each rejection reports a revoke with reason 1, 2, 3 or 5 and returns before the fix
     * is delivered and before the timeouts are re-armed, so rejected fixes never postpone
     * requestTimeoutTask or softGnssTimeoutTask.
     */
    private void handleLocation(AmapLocation loc) {
        if (!AmapLocation.isValid(loc)) {
            Log2.warn("gpsloc", "gps loc is null");
            return;
        }

        LogRouter.count(AppState.isMultiImage() ? 102212 : 102207);
        if (AppState.isGpsStatEnabled()) {
            LogRouter.count(AppState.isMultiImage() ? 102312 : 102307);
        }

        // The INS detector and the format string see every valid fix, including fixes rejected
        // below.
        LocationInsDetector.getInstance().detect(loc);

        String locationDesc = LocationFormatter.format(loc, null);

        // Detect false information here
        int forgeryResult = forgeryDetector.check(loc);
        // Any code other than -1 means forged; the code is appended to the report after "#".
        if (forgeryResult != -1) {
            NetworkUtil.reportRevoke(1, 1, isOfflineMode);
            LogRouter.count(100261);
            // gps forgery
            LogRouter.report(110102, (locationDesc + "#" + forgeryResult).getBytes());
            return;
        }

        // A result of 1 rejects the fix; a result of 3 lets it pass but changes the status
        // reported further down.
        int restrictResult = GnssRestrictor.getInstance().check(loc);
        if (restrictResult == 1) {
            NetworkUtil.reportRevoke(1, 2, isOfflineMode);
            // gnss restrict:close
            LogRouter.report(110100, locationDesc.getBytes());
            return;
        }
        // The algorithm manager receives the fix before the runner filter and the indoor check, so
        // it also sees fixes those steps reject.
        gnssProvider.onLocation(loc);

        int filterResult = gnssFilter.filter(loc);
        if (filterResult == 1) {
            NetworkUtil.reportRevoke(1, 3, isOfflineMode);
            // gps filter
            LogRouter.report(110101, locationDesc.getBytes());
            return;
        }
        IodController.getInstance().onLocationUpdate(loc);

        // Returns 1 only when indoor skipping is enabled in cloud config and the fix lies 50 m or
        // more from a fresh indoor network result.
        if (indoorDetector.check(loc) == 1) {
            NetworkUtil.reportRevoke(1, 5, isOfflineMode);
            return;
        }

        // The status is 3 when either the restrictor or the filter returned 3, otherwise 2;
        // softGnssTimeoutTask checks for these same values.
        if (restrictResult != 3 && filterResult != 3) {
            NetworkUtil.reportStatus(2, isOfflineMode);
        } else {
            NetworkUtil.reportStatus(3, isOfflineMode);
        }

        // Only accepted fixes clear the loss detector, reach the drift pipe and the base listener,
        // enter the recent cache and may trigger a heartbeat.
        fusionCacheWrapper.reset();
        fusionLocationPipe.onLocation(loc);
        notifyLocation(loc);

        LogRouter.count(AppState.isMultiImage() ? 102213 : 102208);
        if (AppState.isGpsStatEnabled()) {
            LogRouter.count(AppState.isMultiImage() ? 102313 : 102308);
        }

        RecentLocationCache.getInstance().add(loc);
        LogRouter.count(106);

        reportGpsCache(loc);

        // With keepAlgoSoft false the pipe is paused after each accepted fix, and
        // softGnssTimeoutTask can later report the timeout to it.
        if (!keepAlgoSoft) {
            fusionLocationPipe.pause();
        }

        // Removing before posting keeps a single pending copy of each task, counted from this fix.
        handler.removeCallbacks(requestTimeoutTask);
        handler.postDelayed(requestTimeoutTask, requestTimeoutMs);

        handler.removeCallbacks(softGnssTimeoutTask);
        handler.postDelayed(softGnssTimeoutTask, gnssTimeoutMs);
    }

    /**
     * Sends the GPS fix as a heartbeat request, throttled by the current interval.
     */
    private void reportGpsCache(AmapLocation loc) {
        // Disabled unless the cloud "heartbeat" config enables it.
        if (!heartbeatEnabled) {
            return;
        }

        if (!AmapLocation.isValid(loc)) {
            return;
        }

        // Fixes that carry a positive error code are never sent.
        if (loc.getErrorCode() > 0) {
            return;
        }

        // The gates apply only at the default interval. speed*3.6 converts m/s to km/h, so 30 m/s
        // (108 km/h) is skipped, as is accuracy above 20 m; at the high-frequency interval every
        // valid fix passes.
        if (currentIntervalMs == defaultIntervalMs) {
            if (loc.getSpeed() * 3.6f > 100) {
                return;
            }

            if (loc.getAccuracy() > 20) {
                return;
            }
        }

        long current = ServiceLocator.getClock().elapsedRealtime();
        LocationRecord last = ServiceLocator.getNetworkLocator().getLastLocation();
        // distanceMeters is refreshed from the network locator's last record only when this age
        // check passes; otherwise the value left by heartbeatCallback is sent.
        if (last != null && (current - last.getElapsedTime() / 1000L) < 3 * 1000) {
            distanceMeters = (int) GeoUtils.distance(last.getLatitude(), last.getLongitude(),
                    loc.getLatitude(), loc.getLongitude());
        }

        // Throttle: with a 300000 ms interval, a report at 1000000 and now at 1200000, the gap of
        // 200000 is too short and nothing is sent.
        if (current - lastReportTime < currentIntervalMs) {
            return;
        }

        // The timestamp is set before the request, so a failed request is not retried until the
        // next interval.
        lastReportTime = current;
        heartbeatCallback.setImmediate(true);

        HashMap<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // Payload is latitude#longitude#speed#accuracy#fix age in seconds#2#distance, with
        // coordinates to six decimals and speed and accuracy to one.
        builder.append(String.format("%.6f", loc.getLatitude())).append("#")
                .append(String.format("%.6f", loc.getLongitude())).append("#")
                .append(String.format("%.1f", loc.getSpeed())).append("#")
                .append(String.format("%.1f", loc.getAccuracy())).append("#")
                .append((ServiceLocator.getClock().currentTimeMillis() - loc.getTime()) / 1000).append("#")
                .append("2").append("#")
                .append(distanceMeters);
        params.put("gpscache", builder.toString());
        ServiceLocator.getNetworkLocator().requestOnce(heartbeatCallback, config, params);
    }

    /**
     * On each heartbeat response it measures the distance from the app's last location to the
     * result. At or beyond the threshold (default 2000 m) the interval drops to the high-frequency
     * value; for example, 2500 m gives 10000 ms, while 800 m restores the default and zeroes the
     * distance.
     */
    private LocationOptions heartbeatCallback = new LocationOptions(2) {
        @Override
        public void handleRequest(LocationResult loc, FeatureVector lastRequests) {
            IodController.getInstance().onNetworkLocation(loc);
            if (AppState.getLastLocation() != null && loc != null) {
                distanceMeters = (int) GeoUtils.distance(AppState.getLastLocation().getLatitude(),
                        AppState.getLastLocation().getLongitude(), loc.getLatitude(), loc.getLongitude());
                if (distanceMeters >= distanceThresholdMeters) {
                    currentIntervalMs = highFrequencyIntervalMs;
                } else {
                    currentIntervalMs = defaultIntervalMs;
                    distanceMeters = 0;
                }
            }
        }
    };

    /**
     * Called only from requestTimeoutTask, so the heartbeat request is dropped when accepted fixes
     * stop arriving.
     */
    private void removeHeartbeat() {
        ServiceLocator.getNetworkLocator().removeRequest(heartbeatCallback);
        Log2.info("gpsloc", "request-heartbeat remove");
    }

    @Override
    public boolean isRunning() {
        return isStarted();
    }

    /**
     * Registers for fixes and satellite status, arms both timeouts, and starts the algorithm
     * manager only if soft or raw GNSS is enabled in ModelConfig. It then registers the scene
     * listener and starts soft RTK if the current scene qualifies. One try block covers
     * everything, so a failure leaves the later steps undone.
     */
    @Override
    public void startLocating() {
        try {
            gpsListener.setInterval(getInterval());

            ServiceLocator.getSystem().getLocationManager().requestUpdates(gpsListener, config);

            ServiceLocator.getSystem().getLocationManager().registerGnssStatus(satelliteCallback, handler.getLooper());

            fusionLocationPipe.startGnss();
            Log2.info("gpsloc", "req gps update");

            handler.removeCallbacks(requestTimeoutTask);
            handler.postDelayed(requestTimeoutTask, requestTimeoutMs);

            handler.removeCallbacks(softGnssTimeoutTask);
            // keepAlgoSoft shortens the first soft timeout to 100 ms; later re-arms in
            // handleLocation always use gnssTimeoutMs.
            handler.postDelayed(softGnssTimeoutTask, keepAlgoSoft ? 100 : gnssTimeoutMs);

            if (ModelConfig.softGnssEnabled || ModelConfig.rawGnssEnabled) {
                if (gnssProvider != null) {
                    gnssProvider.requestStart();
                }
            }

            AppState.addListener(rtkSceneListener);
            forgeryDetector.reset();

            boolean result = isRtkScene(AppState.getScene());
            if (result && softLocator != null) {
                softLocator.start();
            }
            Log2.info("gpsloc", "rtk is in scene:" + AppState.getScene() + "," + result);
        } catch (Exception e) {
            Log2.error("gpsloc", "gps request error:", e);
        }
    }

    /**
     * Undoes startLocating: the listeners, both timeouts, the algorithm manager and platform
     * updates are removed, and soft RTK, HMS and indoor detection are stopped whatever their
     * state, since their stop methods tolerate not running.
     */
    @Override
    public void stopLocating() {
        try {
            AppState.removeListener(rtkSceneListener);
            handler.removeCallbacks(requestTimeoutTask);
            handler.removeCallbacks(softGnssTimeoutTask);
            fusionCacheWrapper.reset();
            fusionLocationPipe.pause();
            ServiceLocator.getSystem().getLocationManager().unregisterGnssStatus(satelliteCallback);
            if (gnssProvider != null) {
                gnssProvider.requestStop();
            }
            ServiceLocator.getSystem().getLocationManager().removeUpdates(gpsListener);
            fusionLocationPipe.stopGnss();
            Log2.info("gpsloc", "remove gps update");

            if (softLocator != null) {
                softLocator.stop();
                Log2.info("gpsloc", "remove rkt update");
            }
            if (hmsLocator != null) {
                hmsLocator.stop();
                Log2.info("gpsloc", "remove hms update");
            }
            LocationInsDetector.getInstance().unregister();

            indoorDetector.stopDetect();
        } catch (Exception e) {
            Log2.error("gpsloc", "gps remove error:", e);
        }
    }

    @Override
    public void clear() {
    }

    /**
     * Destroys the collaborators and releases the optional sources; this does not unregister the
     * platform listeners that stopLocating removes.
     */
    @Override
    public void release() {
        gnssProvider.destroy();
        gnssEngine.destroy();
        fusionLocationPipe.destroy();
        fusionCacheWrapper.reset();
        indoorDetector.stopDetect();
        if (softLocator != null) {
            softLocator.release();
        }
        if (hmsLocator != null) {
            hmsLocator.release2();
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onNetworkLocation(AmapLocation loc) {
        // Only LocationResult instances reach the algorithm manager; other network fixes are
        // ignored.
        if (loc instanceof LocationResult) {
            gnssProvider.onNetworkLocation((LocationResult) loc);
        }
    }

    @Override
    public void setRegularMode(boolean isRegular) {
        // Regular mode shortens both timeouts (5000 and 1200 ms); otherwise both become 10000 ms,
        // which replaces the initial 2000 ms GNSS timeout.
        requestTimeoutMs = isRegular ? 5 * 1000 : 10 * 1000;
        gnssTimeoutMs = isRegular ? 1200 : 10 * 1000;
        gnssProvider.setRegularMode(isRegular);
    }

    /**
     * @param satelliteListener receives satellite status changes
     */
    public void setSatelliteListener(GnssStatusListener satelliteListener) {
        // Passing null stops forwarding, since satelliteCallback checks for null.
        this.satelliteListener = satelliteListener;
    }

    @Override
    public void setForeground(boolean isForeground) {
    }

    // hms location api
    class HmsLocator {
        /**
         * Age limit for hasRecentLocation, from the cloud "hms" timeout key; default 10 s.
         */
        private long timeoutMs = 10 * 1000;
        /**
         * Stays null when the factory returns no source, so isInCity is then always false and the
         * source never starts.
         */
        private String[] cityCodes;

        /**
         * requested means start was called and the scene listener added; running means the
         * underlying source actually started because the city matched.
         */
        private boolean requested;
        private boolean running;
        private LocationSource locator;
        private AmapLocation lastHmsLocation;
        /**
         * Forwards only "gps" fixes of type 14 or 15, and records the fix as recent only when a
         * base listener received it.
         */
        private LocationListener hmsListener = new LocationListener() {

            @Override
            public void onLocationChanged(AmapLocation loc) {
                if (!AmapLocation.isValid(loc)) {
                    Log2.warn("gpsloc", "hms loc is null");
                    return;
                }
                if ("gps".equals(loc.getProvider())
                        && (loc.getLocationType() == 14 || loc.getLocationType() == 15)) {
                    if (listener != null) {
                        listener.onLocationResult(loc);
                        lastHmsLocation = loc;
                    }
                }
            }

            @Override
            public void onLocationResult(AmapLocation loc) {

            }

            @Override
            public void onStatusChanged(String provider, int status) {
            }
        };
        /**
         * While the source is requested, each state change on mask 32 calls start again. Once the
         * source is running start returns at once, so the effect is to retry the city check until
         * it matches.
         */
        AppStateListener sceneListener = new AppStateListener() {

            @Override
            public long getStateMask() {
                return 32L;
            }

            @Override
            public void onStateChanged(int state) {
                if (requested) {
                    start();
                }
            }
        };

        /**
         * Factory id "9" selects the source; the cloud config is read only when it exists.
         */
        public HmsLocator() {
            locator = LocationSourceFactory.getInstance().create("9");
            if (locator != null) {
                locator.init();
                locator.setListener(hmsListener);

                JSONObject json = CloudConfig.getInstance().getJson("hms", new JSONObject());
                timeoutMs = json.optLong("timeout", timeoutMs);
                // A missing key yields a single empty code, which isInCity skips.
                cityCodes = json.optString("city", "").split(",");
            }
        }

        /**
         * True when any non-empty configured code equals the current city code; empty entries
         * never match.
         */
        private boolean isInCity() {
            if (cityCodes != null) {
                for (String code : cityCodes) {
                    if (!LocationFormatter.isEmpty(code) && code.equals(AppInfo.getCityCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The request and the scene listener are recorded even when the city does not match, so a
         * later state change can start the source.
         */
        public void start() {
            if (running) {
                return;
            }
            requested = true;
            AppState.addListener(sceneListener);
            if (!isInCity()) {
                return;
            }
            if (locator != null) {
                locator.start();
                running = true;
            }
        }

        public void stop() {
            // stop() acts while requested. A source that is requested but not yet running (city
            // not listed) is unrequested too, and its scene listener removed.
            if (!requested) {
                return;
            }
            requested = false;
            if (running && locator != null) {
                locator.stop();
            }
            AppState.removeListener(sceneListener);
            // Cleared after stopping so a later start is not blocked by the running check.
            running = false;
        }

        public void release2() {
            stop();
        }

        /**
         * Compares wall-clock time with the fix time; with a 10000 ms timeout, a fix 4000 ms old
         * counts as recent and suppresses soft RTK fixes.
         */
        public boolean hasRecentLocation() {
            return lastHmsLocation != null
                    && (ServiceLocator.getClock().currentTimeMillis() - lastHmsLocation.getTime()) < timeoutMs;
        }
    }

    class IndoorGpsDetector {
        /**
         * Latest result of the indoor network request; check treats it as usable only within 5000
         * ms.
         */
        private LocationResult lastIndoorLocation;
        /**
         * Network request that refreshes lastIndoorLocation; each result is also recorded.
         */
        private LocationOptions indoorListener = new LocationOptions(256) {

            @Override
            public void handleRequest(LocationResult loc, FeatureVector lastRequests) {
                if (loc != null) {
                    lastIndoorLocation = loc;
                    LogRouter.record(102138, loc.toReportString().getBytes());
                }
            }
        };
        /**
         * From cloud config; while false, check returns -1 at once and detection never starts.
         */
        boolean skipIndoorGps = false;
        boolean indoorDetecting;

        public IndoorGpsDetector() {
            try {
                skipIndoorGps = CloudConfig.getInstance().getBoolean("skipIndoorGps", false);
                Log2.info("gpsloc", "indoor gnss float:" + skipIndoorGps);
            } catch (Exception e) {
                Log2.trace(e);
            }
        }

        /**
         * The indoorDetecting flag makes repeated calls add the 5000 ms immediate request only
         * once; stopDetect removes it the same way.
         */
        private void startDetect() {
            if (!indoorDetecting) {
                indoorListener.setInterval(5000);
                indoorListener.setImmediate(true);
                ServiceLocator.getNetworkLocator().addRequest(indoorListener, false, config);
                indoorDetecting = true;
            }
        }

        private void stopDetect() {
            if (indoorDetecting) {
                ServiceLocator.getNetworkLocator().removeRequest(indoorListener);
                indoorDetecting = false;
            }
        }

        /**
         * @return 1 when the GPS fix is judged to be a drifting indoor fix, otherwise -1
         */
        public int check(AmapLocation loc) {
            // Rejection needs all of: indoor state 1 with confidence of at least 80, a network
            // result under 5000 ms old with retype "-1" and resubtype "7", a connected AP on a
            // network type other than 1, and a distance of 50 m or more. A fix 80 m away returns
            // 1; one 30 m away returns -1 and leaves detection running.
            if (!skipIndoorGps) {
                return -1;
            }
            if (loc != null && "gps".equals(loc.getProvider())
                    && !AppState.isIndoorCheckDisabled()) {
                if (AppState.getIndoorState() == 1
                        && AppState.getIndoorConfidence() >= 80) {

                    LogRouter.count(102136);
                    startDetect();
                    // A missing or stale result keeps detection running but lets the fix pass.
                    if (lastIndoorLocation == null
                            || (ServiceLocator.getClock().currentTimeMillis() - lastIndoorLocation.getTime()) > 5000) {
                        return -1;
                    }
                    String retype = lastIndoorLocation.getRetype();
                    String resubtype = lastIndoorLocation.getResubtype();
                    if (!"-1".equals(retype) || !"7".equals(resubtype)) {
                        return -1;
                    }
                } else {
                    stopDetect();
                    return -1;
                }
            } else {
                stopDetect();
                return -1;
            }

            if (ServiceLocator.getSystem().getWifiService().getConnectedAp() != null
                    && ServiceLocator.getSystem().getNetworkService().getNetworkType() != 1) {
                if (GeoUtils.distance(lastIndoorLocation.getLatitude(), lastIndoorLocation.getLongitude(),
                        loc.getLatitude(), loc.getLongitude()) < 50) {
                    return -1;
                }

                LogRouter.count(102137);

                return 1;
            }
            // Without a connected AP, or on network type 1, detection is stopped.
            stopDetect();
            return -1;
        }
    }

    class ForgeryDetector {
        /**
         * Cloud "forgery" keys replace these defaults; the Huawei/Honor check has no flag and
         * always runs.
         */
        private boolean xiaomiEnabled = false;
        private boolean vivoEnabled = true;
        private boolean commonEnabled = false;

        /**
         * Runs only when no earlier check flagged the fix, so flagged fixes do not advance its
         * repeat counter.
         */
        private final NoMoveFilter noMoveFilter = new NoMoveFilter();
        /**
         * Updated only when a fix is flagged, so code 7 compares against the last flagged fix
         * rather than the previous fix.
         */
        private AmapLocation lastLocation;

        public ForgeryDetector() {
            try {
                JSONObject config = CloudConfig.getInstance().getJson("forgery", new JSONObject());
                xiaomiEnabled = config.optBoolean("xiaomi", xiaomiEnabled);
                vivoEnabled = config.optBoolean("vivo", vivoEnabled);
                commonEnabled = config.optBoolean("common", commonEnabled);
                Log2.info("gpsloc",
                        "eanble:" + "," +
                                (xiaomiEnabled ? 1 : 0) + ","
                                + (vivoEnabled ? 1 : 0) + ","
                                + (commonEnabled ? 1 : 0));
            } catch (Exception e) {
                Log2.trace(e);
            }
        }

        /**
         * @return true when accuracy, latitude and longitude match to seven decimals
         */
        private boolean isSameLocation(AmapLocation l1, AmapLocation l2) {
            if (l1 == null || l2 == null) {
                return false;
            }
            // Values are scaled by 1e7 and truncated, so latitude 39.12345678 becomes 391234567
            // and differences beyond the seventh decimal are ignored.
            int a1 = (int) (l1.getAccuracy() * 1e7f);
            int b1 = (int) (l1.getLatitude() * 1e7);
            int c1 = (int) (l1.getLongitude() * 1e7);
            int a2 = (int) (l2.getAccuracy() * 1e7f);
            int b2 = (int) (l2.getLatitude() * 1e7);
            int c2 = (int) (l2.getLongitude() * 1e7);
            if (a1 == a2 && b1 == b2 && c1 == c2) {
                return true;
            }
            return false;
        }

        /**
         * @return the forgery reason code, or -1 when the fix looks genuine
         */
        public int check(AmapLocation loc) {
            if (loc == null) {
                return -1;
            }

            // On a simulated device every fix passes and the no-move filter is not consulted.
            if (ServiceLocator.getSystem().getDeviceStatus().isSimulated()) {
                return -1;
            }

            int result = -1;
            // The vendor branches are exclusive: a Huawei or Honor device never runs the Xiaomi or
            // Vivo checks, even when those are enabled.
            if (PlatformChecker.isHuawei() || PlatformChecker.isHonor()) {
                if (loc.getSourceType() == 768) {
                    result = 1;
                }
            } else if (PlatformChecker.isXiaomi() && xiaomiEnabled) {
                if (loc.getAccuracy() >= 1000) {
                    result = 2;
                }
            } else if (PlatformChecker.isVivo() && vivoEnabled) {
                int satelliteCount = loc.getExtraInt("satelliteCount", 0);
                if ((satelliteCount == 1 || satelliteCount == 31)
                        && loc.getAltitude() == 0
                        && (loc.getAccuracy() >= 40
                        || loc.getAccuracy() == 25
                        || loc.getAccuracy() == 29
                        || loc.getAccuracy() == 30)) {
                    result = 3;
                }
            }

            // The common checks run only when no vendor check flagged the fix, and the first match
            // decides the code, 4 through 7.
            if (result == -1 && commonEnabled) {
                if (loc.getSourceType() == 769) {
                    result = 4;
                } else if (loc.getSourceType() == 771 && loc.getAccuracy() > 1000) {
                    result = 5;
                } else if (loc.getExtraInt("satelliteCount", 0) == 0 && loc.getSpeed() == 0 && loc.getBearing() == 0) {
                    result = 6;
                } else if (isSameLocation(lastLocation, loc)) {
                    result = 7;
                }
            }

            // Code 8 is the last resort and is counted separately.
            if (result == -1 && noMoveFilter.isNoMove(loc)) {
                LogRouter.count(102410);
                result = 8;
            }

            if (result != -1) {
                lastLocation = loc;
            }

            return result;
        }

        /**
         * Clears only the no-move counter; lastLocation keeps the last flagged fix across
         * restarts.
         */
        public void reset() {
            noMoveFilter.reset();
        }
    }

    private static class NoMoveFilter {
        /**
         * Counts repeats of a fast fix; only a slow, missing or first fix resets it, so a changed
         * fast fix leaves the count as it is.
         */
        private int sameCount = 0;
        private AmapLocation lastLocation;
        private final int minCount;

        /**
         * A size of 0 or less disables the filter; 1 to 4 are raised to 5, so a configured 3
         * behaves as 5.
         */
        public NoMoveFilter() {
            int m = CloudConfig.getInstance().getInt("gnssfilter_nmsize", 0);
            if (m > 0 && m < 5) {
                m = 5;
            }
            minCount = m;
        }

        /**
         * While disabled the state is never used, so nothing needs clearing.
         */
        public void reset() {
            if (minCount <= 0) {
                return;
            }
            lastLocation = null;
            sameCount = 0;
        }

        /**
         * @return true once a moving fix has repeated unchanged at least minCount times
         */
        boolean isNoMove(AmapLocation loc) {
            if (minCount <= 0) {
                return false;
            }
            LocationRecord last = lastLocation;
            // Written as !(speed > 5.5) so that a NaN speed also counts as slow and resets the
            // counter.
            if (loc == null || last == null || !(loc.getSpeed() > 5.5)) {
                if (sameCount > minCount) {
                    Log2.debug("gpsloc", "gnss-nomove recover");
                }
                sameCount = 0;
            } else if (loc.getLatitude() == last.getLatitude()
                    && loc.getLongitude() == last.getLongitude()
                    && loc.getAccuracy() == last.getAccuracy()
                    && loc.getAltitude() == last.getAltitude()
                    && loc.getSpeed() == last.getSpeed()
                    && loc.getBearing() == last.getBearing()
                    && ++sameCount >= minCount) {
                // Because of short-circuiting, sameCount increases only when all six fields match.
                // With minCount 5, the fifth match returns true and logs once; further matches
                // keep returning true without logging.
                if (sameCount == minCount) {
                    Log2.debug("gpsloc", "gnss-nomove filter:" + sameCount + "#"
                            + (int) (loc.getLatitude() * 1e6) + "#"
                            + (int) (loc.getLongitude() * 1e6));
                }
                return true;
            }
            // After a non-matching fast fix this becomes the new reference; after a match it is
            // unchanged, so only the last fix before a slow one is kept.
            lastLocation = loc;
            return false;

        }
    }
}
