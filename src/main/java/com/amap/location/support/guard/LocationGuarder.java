/*
 * Samples location health every 5 seconds while started and reports it as a GuardStatus to one
 * listener. onLocationUpdate, onNetworkError and onNmeaSentence record the latest location type
 * and the times of the last location and NMEA sentence. The checkTask runnable, posted on a
 * work-looper handler, combines those with a satellite scan and module and app-state queries into
 * a type, a reason code and two flag masks. Input methods ignore calls until start sets running,
 * and stop ends the cycle by clearing running and removing the pending task.
 */
package com.amap.location.support.guard;

import com.amap.location.support.app.AppState;
import com.amap.location.support.app.AppStateListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import com.amap.location.type.location.LocationDetail;
import com.amap.location.type.location.LocationRecord;
import core.ServiceLocator;
import location.log.Log2;
import network.NetworkUtil;
import app.osd.OsdManager;
import log.bridge.LogRouter;
import satellite.SatelliteInfo;
import app.os.thread.MessageHandler;

import java.util.List;

/**
 * 定位守护
 */
public class LocationGuarder {

    private static final String TAG = "LocationGuarder";

    /**
     * Double-checked locking: the volatile INSTANCE makes the fully built object visible to
     * threads that skip the lock.
     */
    private static volatile LocationGuarder INSTANCE;
    private static final Object LOCK = new Object();

    public static LocationGuarder getInstance() {
        if (INSTANCE == null) {
            synchronized (LOCK) {
                if (INSTANCE == null) {
                    INSTANCE = new LocationGuarder();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Gates every input method and checkTask; volatile so a change made by start or stop is seen
     * by other threads.
     */
    private volatile boolean running;
    private LocationGuardListener listener;
    private GuardStatus lastStatus;

    /**
     * Zero means none recorded, or cleared by checkTask after a recent valid location.
     */
    private long lastNmeaTime;
    private long lastLocationTime;
    /**
     * Starts as TYPE_NONE; onLocationUpdate and onNetworkError overwrite it together with
     * lastLocationTime.
     */
    private int lastLocationType = -1;

    /**
     * Link scores above zero and below this count as weak; replaced from cloud config on each
     * start.
     */
    private int weakLinkScoreThreshold = 20;

    private final MessageHandler handler;
    private final OsdManager gpsMonitor;

    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // A run still queued after stop returns here without reposting, which ends the cycle.
            if (!running) {
                return;
            }

            long currentTime = ServiceLocator.getClock().now();
            int satellite = getGnssStatus();
            int type;
            int code;
            if (currentTime - lastLocationTime < 5000) {
                type = lastLocationType;
                // An RTK satellite fix upgrades TYPE_FIX to TYPE_FAST_FIX and TYPE_GPS_ACCURATE to
                // TYPE_GPS_PRIMARY.
                if (type == GuardStatus.TYPE_FIX && satellite == GuardStatus.STATUS_RTK_FIX) {
                    type = GuardStatus.TYPE_FAST_FIX;
                }
                if (type == GuardStatus.TYPE_GPS_ACCURATE && satellite == GuardStatus.STATUS_RTK_FIX) {
                    type = GuardStatus.TYPE_GPS_PRIMARY;
                }
                // Fix, GPS and indoor types count as valid; network and unknown types do not.
                // Clearing lastNmeaTime means CODE_NMEA_RECENT can only be reported again after a
                // new sentence arrives.
                if (type >= GuardStatus.TYPE_FAST_FIX && type < GuardStatus.TYPE_NETWORK_ACCURATE) {
                    lastNmeaTime = 0;
                    // 近期有有效定位
                    code = 1;
                } else {
                    code = GuardStatus.CODE_NONE;
                }
            } else {
                type = GuardStatus.TYPE_NONE;
                code = GuardStatus.CODE_NONE;
            }

            // auth is a sum of distinct bits: location on adds 1, no permission denial adds 2,
            // Wi-Fi scanning 8, background 16, precise 32; with all of them granted it is 59.
            int locationEnabled = ServiceLocator.getModules().getLocationModule().isLocationEnabled() ? 1 : 0;
            int permissionFlag;
            if (ServiceLocator.getModules().getLocationModule().isPermissionDenied()) {
                permissionFlag = 0;
            } else {
                permissionFlag = GuardStatus.AUTH_FLAG_2;
            }
            int wifiScanFlag = ServiceLocator.getModules().getWifiModule().isScanAllowed() ? GuardStatus.AUTH_FLAG_8 : 0;
            int backgroundFlag = ServiceLocator.getModules().getLocationModule().isBackgroundAllowed() ? GuardStatus.AUTH_FLAG_16 : 0;
            int auth = locationEnabled + permissionFlag + wifiScanFlag + backgroundFlag
                    + (ServiceLocator.getModules().getLocationModule().isPreciseAllowed() ? GuardStatus.AUTH_FLAG_32 : 0);

            // dev adds GPS 1, cell info 2, Wi-Fi 4, scan-always 8, network type 2 gives 16 and
            // type 1 gives 32, power saving 128, app in background 256; for example GPS plus Wi-Fi
            // on network type 1 gives 37.
            int gpsEnabled = ServiceLocator.getModules().getLocationModule().isGpsEnabled() ? GuardStatus.DEV_FLAG_1 : 0;
            int cellFlag = ServiceLocator.getModules().getCellModule().hasCellInfo() ? GuardStatus.DEV_FLAG_2 : 0;
            int wifiFlag = ServiceLocator.getModules().getWifiModule().isWifiEnabled() ? GuardStatus.DEV_FLAG_4 : 0;
            int wifiScanAlwaysFlag = !ServiceLocator.getModules().getLocationModule().isWifiScanAlwaysOn() ? 0 : GuardStatus.DEV_FLAG_8;
            int networkType = ServiceLocator.getModules().getNetworkModule().getNetworkType();
            int dev = gpsEnabled + cellFlag + wifiFlag + wifiScanAlwaysFlag
                    + (networkType != 2 ? 0 : GuardStatus.DEV_FLAG_16)
                    + (networkType != 1 ? 0 : GuardStatus.DEV_FLAG_32)
                    + (ServiceLocator.getModules().getLocationModule().isPowerSaving() ? GuardStatus.DEV_FLAG_128 : 0)
                    + (AppState.isBackground() ? GuardStatus.DEV_FLAG_256 : 0);

            // Without a recent valid location, the first matching check below sets the reason, so
            // the order is a priority list; if none matches the code stays CODE_NONE. Code 1 is
            // never overwritten.
            if (code != 1) {
                if (locationEnabled == 0) {
                    code = GuardStatus.CODE_LOCATION_OFF;
                } else if (permissionFlag == 0) {
                    code = GuardStatus.CODE_PROVIDER_OFF;
                } else if (gpsEnabled == 0) {
                    code = GuardStatus.CODE_DEVICE_OFF;
                } else if (isNmeaRecent(currentTime)) {
                    code = GuardStatus.CODE_NMEA_RECENT;
                } else if (isCellularNetwork()) {
                    code = GuardStatus.CODE_CELLULAR;
                } else if (isRecentStateTwo(currentTime)) {
                    code = GuardStatus.CODE_STATE_TWO;
                } else if (isRecentParkInfo(currentTime)) {
                    code = GuardStatus.CODE_PARK_INFO;
                } else if (isWeakLinkScore(currentTime)) {
                    code = GuardStatus.CODE_WEAK_LINK;
                } else if (isAppStateAlert()) {
                    code = GuardStatus.CODE_HIGH_RISK;
                } else if (isGpsDetected()) {
                    code = GuardStatus.CODE_GPS_DETECTED;
                }
            }

            // The listener runs synchronously on the handler thread before the next run is
            // scheduled.
            lastStatus = new GuardStatus(currentTime, type, code, satellite, auth, dev);
            if (listener != null) {
                listener.onGuardStatus(lastStatus);
            }
            LogRouter.flush(102408);

            // Reposting is the last step, so the 5000 ms cycle continues only when every step
            // above returns normally.
            handler.postDelayed(checkTask, 5000);
        }

        private boolean isCellularNetwork() {
            return NetworkUtil.getNetworkClass() == 2
                    || NetworkUtil.getNetworkClass() == 3;
        }

        /**
         * NMEA未掉线判定，取得上一次NMEA数据判定距离当前时间60秒内
         */
        private boolean isNmeaRecent(long currentTime) {
            // A zero time counts as no sentence; the 60 s window is exclusive, so a sentence
            // exactly 60000 ms old is not recent.
            return lastNmeaTime > 0 && currentTime - lastNmeaTime < 60 * 1000;
        }

        /**
         * 获取app状态判定风险
         */
        private boolean isAppStateAlert() {
            return AppState.getState() == 1 && AppState.getLevel() > 50;
        }

        // Uses only a location detail newer than 5 s. With the default threshold 20, score 15 is
        // weak while 0 and 20 are not.
        private boolean isWeakLinkScore(long currentTime) {
            LocationDetail locationDetail = AppState.getLocationDetail();
            if (locationDetail == null) {
                return false;
            }

            if (currentTime - locationDetail.getTime() >= 5 * 1000) {
                return false;
            }

            int linkScore = locationDetail.getLinkScore();
            return linkScore > 0 && linkScore < weakLinkScoreThreshold;
        }

        /**
         * 获取app状态判定(state=4)
         */
        private boolean isRecentStateFour(long currentTime) {
            // Shared gate of the three app-state checks: it passes for state 0, or for state 1
            // with level above 50, so state 1 at level 50 is rejected.
            if (AppState.getState() != 0 && (AppState.getState() != 1 || AppState.getLevel() <= 50)) {
                return false;
            }
            return AppState.getLocationDetail() != null
                    && AppState.getLocationDetail().getState() == 4
                    && currentTime - AppState.getLocationDetail().getTime() < 5 * 1000;
        }

        private boolean isRecentStateTwo(long currentTime) {
            if (AppState.getState() != 0 && (AppState.getState() != 1 || AppState.getLevel() <= 50)) {
                return false;
            }
            return AppState.getLocationDetail() != null
                    && AppState.getLocationDetail().getState() == 2
                    && currentTime - AppState.getLocationDetail().getTime() < 5 * 1000;
        }

        private boolean isGpsDetected() {
            return gpsMonitor.isDetected();
        }

        // Unlike the 5 s windows elsewhere, the park-info record must be at most 3000 ms old,
        // inclusive.
        private boolean isRecentParkInfo(long currentTime) {
            if (AppState.getState() != 0 && (AppState.getState() != 1 || AppState.getLevel() <= 50)) {
                return false;
            }
            return AppState.getLastRecord() != null
                    && AppState.getLastRecord().hasExtra("parkInfo")
                    && currentTime - AppState.getLastRecord().getTime() <= 3 * 1000;
        }

        /**
         * 获取最近GNSS Fix状态
         */
        private int getGnssStatus() {
            // Returns the best status seen: RTK fix first, then any used-in-fix satellite, then
            // counts of satellites with SNR above 0 (visible) and above 20 (qualified).
            List<SatelliteInfo> satellites = ServiceLocator.getModules().getGnssModule().getSatellites();
            if (satellites == null || satellites.size() <= 0) {
                return GuardStatus.STATUS_NONE;
            }

            boolean isRtkFix = false;
            boolean isFix = false;
            int visibleCount = 0;
            int qualifiedCount = 0;
            for (SatelliteInfo satelliteInfo : satellites) {
                if (satelliteInfo == null) {
                    continue;
                }
                if (satelliteInfo.getSnr() > 0.0F) {
                    visibleCount++;
                    if (satelliteInfo.getSnr() > 20.0F) {
                        qualifiedCount++;
                    }
                }
                if (satelliteInfo.isUsedInFix()) {
                    isFix = true;
                    if (satelliteInfo.getFixType() == 5) {
                        isRtkFix = true;
                        // Stopping at the first RTK satellite leaves the counts incomplete, which
                        // does not matter because RTK_FIX is returned before they are read.
                        break;
                    }
                }
            }
            if (isRtkFix) {
                return GuardStatus.STATUS_RTK_FIX;
            }
            if (isFix) {
                return GuardStatus.STATUS_FIX;
            }
            if (visibleCount == 0) {
                return GuardStatus.STATUS_NO_SATELLITE;
            }
            if (visibleCount < 4) {
                return GuardStatus.STATUS_FEW_SATELLITE;
            }
            // Example: 6 visible with 3 above 20 gives WEAK, with 4 above 20 gives GOOD, and 3
            // visible gives FEW.
            return qualifiedCount < 4 ? GuardStatus.STATUS_WEAK_SATELLITE : GuardStatus.STATUS_GOOD_SATELLITE;
        }
    };

    private AppStateListener appStateListener = new AppStateListener() {
        @Override
        public void onStateChanged(int state) {
            // App state 2 pushes the current app mode into the GPS monitor; start also sets it
            // once.
            if (state == 2) {
                gpsMonitor.setMode(AppState.getMode());
            }
        }

        @Override
        public long getPeriod() {
            return 2L;
        }
    };

    private LocationGuarder() {
        // Private, so the only instance comes from getInstance; the handler posts on the shared
        // work looper, where checkTask runs.
        handler = ServiceLocator.getHandlerFactory().createHandler(ServiceLocator.getWorkLooper(), null);
        gpsMonitor = new OsdManager();
        Log2.info(TAG, "");
    }

    public GuardStatus getLastStatus() {
        return lastStatus;
    }

    public boolean isReady() {
        return gpsMonitor.isDetected();
    }

    public void onLocationUpdate(AmapLocation location) {
        if (!running || location == null) {
            return;
        }

        long currentTime = ServiceLocator.getClock().now();
        // A TYPE_FIX from onNetworkError at most 2500 ms old is kept and its time is not
        // refreshed; the location still goes to the GPS monitor below.
        if (lastLocationType == GuardStatus.TYPE_FIX && currentTime - lastLocationTime <= 2500) {
            // skip
        } else {
            if ("gps".equals(location.getProvider())) {
                // Example: a GPS accuracy of 30 gives TYPE_GPS_MEDIUM and 600 gives TYPE_GPS_LOW.
                // The thresholds are exclusive, so exactly 10 is MEDIUM.
                if (location.getAccuracy() < 10) {
                    lastLocationType = GuardStatus.TYPE_GPS_ACCURATE;
                } else if (location.getAccuracy() < 50) {
                    lastLocationType = GuardStatus.TYPE_GPS_MEDIUM;
                } else if (location.getAccuracy() < 500) {
                    lastLocationType = GuardStatus.TYPE_GPS_COARSE;
                } else {
                    lastLocationType = GuardStatus.TYPE_GPS_LOW;
                }
            } else if ("indoor".equals(location.getProvider())) {
                lastLocationType = GuardStatus.TYPE_INDOOR;
            } else if ("network".equals(location.getProvider())) {
                // Network results have only three bands; an accuracy of 50 or more but under 500
                // is MEDIUM.
                if (location.getAccuracy() < 50) {
                    lastLocationType = GuardStatus.TYPE_NETWORK_ACCURATE;
                } else if (location.getAccuracy() < 500) {
                    lastLocationType = GuardStatus.TYPE_NETWORK_MEDIUM;
                } else {
                    lastLocationType = GuardStatus.TYPE_NETWORK_COARSE;
                }
            } else {
                lastLocationType = GuardStatus.TYPE_UNKNOWN;
            }
            lastLocationTime = currentTime;
        }

        // Every accepted location is fed to the monitor, even when the type was left unchanged.
        gpsMonitor.feed(location);
    }

    /**
     * 记录最近一次匹配的NMEA语句时间
     */
    public void onNmeaSentence(String nmea) {
        // Only non-null sentences that pass the contains check while running update the time read
        // by isNmeaRecent.
        if (running && nmea != null && nmea.contains("")) {
            lastNmeaTime = ServiceLocator.getClock().now();
        }
    }

    /**
     * 错误码为14或15时记为TYPE_FIX
     */
    public void onNetworkError(LocationRecord locationRecord) {
        if (!running || locationRecord == null) {
            return;
        }

        // Within the next 5 s checkTask then reports TYPE_FIX, or TYPE_FAST_FIX under an RTK fix,
        // with code 1.
        if (locationRecord.getErrorCode() == 14 || locationRecord.getErrorCode() == 15) {
            lastLocationType = GuardStatus.TYPE_FIX;
            lastLocationTime = ServiceLocator.getClock().now();
        }
    }

    /**
     * Repeated start calls are ignored until stop, so a second listener does not replace the
     * first. The pending task is removed before the first post at 3000 ms, so only one cycle runs.
     */
    public synchronized void start(LocationGuardListener listener) {
        if (running) {
            return;
        }
        running = true;
        this.listener = listener;
        this.weakLinkScoreThreshold = CloudConfig.getInstance().getInt("weak_linkscore", 20);

        handler.removeCallbacks(checkTask);
        handler.postDelayed(checkTask, 3000);

        gpsMonitor.setMode(AppState.getMode());
        AppState.addListener(appStateListener);
        Log2.logDefault(TAG, "start");
    }

    /**
     * stop keeps the listener, lastStatus and the monitor's state; a later start replaces the
     * listener and rereads the threshold.
     */
    public synchronized void stop() {
        if (!running) {
            return;
        }
        running = false;

        AppState.removeListener(appStateListener);
        handler.removeCallbacks(checkTask);
        Log2.logDefault(TAG, "stop");
    }
}
