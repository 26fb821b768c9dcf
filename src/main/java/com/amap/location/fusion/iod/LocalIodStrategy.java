/*
 * Decides locally whether the device is indoors or outdoors and writes that verdict onto each
 * location. processLocation ranks a good moving GPS fix first, then a fresh satellite-status
 * verdict, then a fresh raw-GNSS verdict, then app-state fallbacks, and may override the result
 * with a recent park result. The satellite and measurement listeners run the engine detectors at
 * most about once per interval and store the verdict in iodState/iodSub. A verdict is dropped once
 * it is older than the interval plus 3000 ms. init must run first: until the model loads,
 * processLocation and cacheLocation return at once.
 */
package com.amap.location.fusion.iod;

import com.amap.location.support.app.AppState;
import com.amap.location.support.app.PreferenceUtil;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.model.ModelDownloader;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.PlatformChecker;
import com.amap.location.type.location.BasicLocation;

import java.io.File;
import java.util.List;

import device.AppInfo;
import feature.FeatureVector;
import gnss.GnssMeasurement;
import gnss.SatelliteInfo;
import listener.FrameFilter;
import listener.SatelliteListener;
import location.log.Log2;
import app.os.thread.MessageQueue;
import request.ConfigStore;
import app.location.config.LocationOptions;
import app.location.LocationResult;
import service.ServiceLocator;
import log.bridge.LogRouter;

/**
 * 描述: 室内外调度策略
 */
public class LocalIodStrategy implements IodController.IodStrategy {
    private boolean modelReady = false;    // 测量模型加载状态
    private boolean scanning = false;      // 扫描状态
    private boolean satListening = false;  // GPS 卫星状态监听
    private boolean gnssListening = false; // GNSS 原始测量监听
    /**
     * iodState and iodSub hold the latest verdict and its confidence; -1 means none, and stop and
     * both expiry checks set them back to -1.
     */
    private int iodState = -1;
    private int iodSub = -1;

    /**
     * These timestamps come from the elapsed-time clock and are compared with it in the freshness
     * checks.
     */
    private long lastSatTime;  // GPS 卫星最后输出时间
    private long lastGnssTime; // GNSS 数据最后输出时间
    private long lastParkTime; // 驻车信息最后输出时间

    private int intervalMs = 2000;
    private boolean useRgm = true;  // 启用 GNSS 原始数据
    private boolean filterIns = true;

    private String osdScene = "";// IOD 采集场景
    private boolean skipFix;

    /**
     * Last LocationResult passed to cacheLocation; together with lastParkTime it counts as fresh
     * for 3000 ms.
     */
    private LocationResult parkLocation;
    /**
     * Last valid location; the measurement listener needs its position and ignores frames until it
     * is set.
     */
    private AmapLocation lastLocation;
    private ModelDownloader modelLoader;
    /**
     * Queue from init on which the listeners and scan request are registered; the start methods do
     * nothing while it is null.
     */
    private MessageQueue listener;

    public LocalIodStrategy(int intervalMs, boolean useRgm, boolean filterIns, String osdScene) {
        this.intervalMs = intervalMs;
        this.useRgm = useRgm;
        this.filterIns = filterIns;
        this.osdScene = osdScene;
    }

    @Override
    public void init(MessageQueue msgQueue) {
        listener = msgQueue;

        // Only in run mode 8 is a model archive from the working directory unzipped into the
        // current directory.
        if (AppInfo.getRunMode() == 8) {
            // Release模型加载
            File releaseFile = new File(System.getProperty("user.dir") + File.separator + CloudSdkUtils
                    .getString("iod_model_name", "iod_model.zip"));
            FileUtil2
                    .unzip(releaseFile.getAbsolutePath(), ".", true);
        }

        // 线上载入资产文件
        String path = FileUtil2.getMainDir() + "/gnss/model/RF";
        // The asset copy result decides below whether the engine model is loaded at all.
        boolean status = ServiceLocator.getPlatform().copyAsset("model/RF", path);
        if (AppInfo.getRunMode() == 8) {
            Log2.debug("IodDiscern", "init release model success: " + status);
        }

        // 云端模型更新
        modelLoader = new ModelDownloader(msgQueue, "gnss_cn0_model", "https://models.example/model/get") {
            @Override
            public void onResult(boolean success, long size, String file) {
                if (success) {
                    PreferenceUtil.putString(
                            "iod_model_settings", file);
                }
            }

            @Override
            public int getModelType() {
                return 3;
            }

            @Override
            public int getModelVersion() {
                return 0;
            }
        };
        modelLoader.start();

        // 导入配置文件
        if (status) {
            double[] asParas = loadModelParams();
            // Only result code 1 sets modelReady; any other code leaves processLocation and
            // cacheLocation as no-ops.
            int resultCode = ServiceLocator.getIodEngine().loadModel(path, asParas);
            if (resultCode == 1) {
                modelReady = true;
            } else {
                Log2.warn("IodDiscern", "init : " + resultCode);
            }
            if (AppInfo.getRunMode() == 8) {
                Log2.debug("IodDiscern", "init iod success: " + resultCode);
            }
        } else {
            Log2.warn("IodDiscern", "assets is: " + status);
        }
    }

    @Override
    public void processLocation(AmapLocation loc) {
        if (!modelReady) {
            return;
        }

        if (!AmapLocation.isValid(loc)) {
            return;
        }

        // Kept for the measurement detector; cacheLocation keeps it as a park result only when it
        // is a LocationResult.
        lastLocation = loc;
        cacheLocation(loc, true);

        long ct = ServiceLocator.getPlatform().getElapsedTime();
        String provider = loc.getProvider();
        if ("gps".equals(provider)) {
            // 送入GPS 测量数据来更新室内外
            ServiceLocator.getIodEngine().updateGpsLocation(loc.getTime(),
                    ServiceLocator.getPlatform().getElapsedTime(), loc.getLatitude(), loc.getLongitude(),
                    loc.getAltitude(), loc.getSpeed(), loc.getBearing(), loc.getAccuracy());
        }

        int state = -1;
        int subState = -1;

        // Example: a GPS fix with accuracy 8 and speed 3.0 gives state 2 and confidence 100, and
        // all scanning and listening stops. An INS-platform fix with subtype 770 is excluded while
        // filterIns is on.
        if ("gps".equals(provider) && loc.getAccuracy() <= 10f
                && loc.getSpeed() >= 2.8
                && !(PlatformChecker.isInsPlatform() && loc.getSubType() == 770 && filterIns)) {
            // GPS信号优质
            state = 2;
            subState = 100;
            setState(ct, state, subState, true);
            stopAll();
        } else if (checkGps(ct, loc)) {
            // 在GPS可信范围内
            state = iodState;
            subState = iodSub;
            // Only states 1 and 0 consult the park result; when it is stale, checkParkInfo starts
            // a scan instead.
            if (state == 1 || state == 0) {
                if (checkParkInfo(ct)) {
                    // 在驻车间隔内
                    String type = parkLocation.getRetype();
                    String sub = parkLocation.getResubtype();
                    // A location without a parkInfo extra and a park type "3" gives 3/90 with
                    // subtype "2" and 4/90 with subtype "4"; any other pair keeps the state. A
                    // location carrying parkInfo gives 5/70.
                    if (!loc.hasExtra("parkInfo")) {
                        if ("3".equals(type) && "2".equals(sub)) {
                            state = 3;
                            subState = 90;
                        } else if ("3".equals(type) && "4".equals(sub)) {
                            state = 4;
                            subState = 90;
                        }
                    } else {
                        state = 5;
                        subState = 70;
                    }
                }
            }
        } else if ("gps".equals(provider)) {
            // GPS 没有室内外更新
        } else {
            // Non-GPS locations try a fresh raw-GNSS verdict first, then driving, cell-only,
            // guard-ready and a default of 1/50. Each fallback is recorded through setState with
            // logging on.
            if (checkScan(ct, loc)) {
                // GNSS 测量在有效期内
                state = iodState;
                subState = iodSub;
            } else if (isDrivingState()) {
                // 驾车状态
                state = 1;
                subState = 101;
                setState(ct, state, subState, true);
            } else if (isCellOnly()) {
                // 仅基站定位
                state = 2;
                subState = 102;
                setState(ct, state, subState, true);
            } else if (isSupported() && LocationGuarder.getInstance().isReady()) {
                // 守护组件就绪
                state = 2;
                subState = 103;
                setState(ct, state, subState, true);
            } else {
                // 默认情况
                state = 1;
                subState = 50;
                setState(ct, state, subState, true);
            }

            // The park override here applies to any state except 2, including -1 and reused
            // raw-GNSS verdicts.
            if (state != 2 && checkParkInfo(ct)) {
                // 在驻车间隔内
                String type = parkLocation.getRetype();
                String sub = parkLocation.getResubtype();
                if (!loc.hasExtra("parkInfo")) {
                    if ("3".equals(type) && "2".equals(sub)) {
                        state = 3;
                        subState = 90;
                    } else if ("3".equals(type) && "4".equals(sub)) {
                        state = 4;
                        subState = 90;
                    }
                } else {
                    state = 5;
                    subState = 70;
                }
            }
        }

        // In an enabled collection scene, state 1 becomes 0 with confidence 105. It becomes 2 only
        // when the device is cell-only and fixes are not skipped.
        if (state == 1 && AppState.isSceneEnabled(osdScene)
                && LocationGuarder.getInstance().isReady() && !isDrivingState()) {
            // 指定场景下进行采集
            subState = 105;
            if (isCellOnly() && !skipFix) {
                state = 2;
            } else {
                state = 0;
            }
            setState(ct, state, subState, true);
        }
        // State 0 is reported as -1 in both extras, so a 0/105 verdict appears as scence -1 and
        // confidence -1.
        loc.putExtra("scence", state == 0 ? -1 : state);
        loc.putExtra("confidence", state == 0 ? -1 : subState);

        // These use the stored iodState and iodSub, not the locals. Example: with a stored verdict
        // of 1 and a park override to 3/90, the extras show 3 and 90 but setIodState receives 1.
        loc.setIodState(state == -1 ? -1 : iodState);
        loc.setIodConfidence(state == -1 ? -1 : iodSub);

        AppState.report("cmdappiod", iodState, iodSub, null);

        // Locations that are not LocationResult get the park result's indoor data and parkInfo
        // bytes, provided that result is no older than 3000 ms.
        if (!(loc instanceof LocationResult)) {
            // 带上驻车信息返回
            BasicLocation park = parkLocation;
            if (null != park && ct - lastParkTime <= 3000) {
                loc.setIndoorData(park.getIndoorData());
                byte b[] = (byte[]) parkLocation.getExtra("parkInfo");
                if (null != b) {
                    loc.putExtra("parkInfo", b);
                }
            }
        }
        // Stored as "iodState,iodSub", for example "2,100", whenever a verdict was reached.
        if (state != -1) {
            String newCache = iodState + "," + iodSub;
            ConfigStore.getInstance().put("iod", newCache);
        }
    }

    /**
     * 判断是否再驾车状态
     *
     * @return
     */
    private boolean isDrivingState() {
        // Needs the app location to be at most 3000 ms old by the current-time clock and to have
        // motion state 2.
        if (!isSupported()) {
            return false;
        }
        LocationResult result = AppState.getLastLocation();
        if (null == result) {
            return false;
        }

        long ct = ServiceLocator.getPlatform().getCurrentTime();
        if (ct - result.getTime() > 3000L) {
            return false;
        }

        return result.getMotionState() == 2;
    }

    /**
     * 只有基站定位的情况
     *
     * @return
     */
    private boolean isCellOnly() {
        if (!isSupported()) {
            return false;
        }
        LocationResult result = AppState.getLastLocation();
        if (null == result) {
            return false;
        }
        long ct = ServiceLocator.getPlatform().getCurrentTime();
        if (ct - result.getTime() > 3000L) {
            return false;
        }
        // Signal levels 0 to 2, motion state 4, or position mode 3, 6 or 8 all count as cell-only.
        return result.getSignalLevel() == 0 || result.getSignalLevel() == 1 || result.getSignalLevel() == 2
                || result.getMotionState() == 4 || result.getPositionMode() == 3
                || result.getPositionMode() == 6 || result.getPositionMode() == 8;
    }

    /**
     * 是否支持
     *
     * @return
     */
    private boolean isSupported() {
        return AppState.isRunning()
                && AppState.getMode() != 7;
    }

    /**
     * 设置是否跳过修正
     *
     * @param isSkip
     */
    @Override
    public void setSkipFix(boolean isSkip) {
        this.skipFix = isSkip;
    }

    /**
     * Listener verdicts pass false, so the engine records only states chosen in processLocation.
     */
    private void setState(long ct, int state, int subState, boolean log) {
        iodState = state;
        iodSub = subState;
        if (log) {
            ServiceLocator.getIodEngine().recordState(ct, state, subState);
        }
    }

    @Override
    public void stop() {
        stopAll();
        iodState = -1;
        iodSub = -1;
        // Zeroing lastSatTime lets the next satellite callback pass the throttle at once;
        // lastGnssTime and the park cache keep their values.
        lastSatTime = 0;
    }

    @Override
    public void reset() {
        stop();
    }

    public void stopAll() {
        // Each stop method checks its own flag, so repeated calls do nothing further.
        stopScan();
        stopSatListen();
        stopGnssListen();
    }

    private boolean checkParkInfo(long ct) {
        // Example: with ct 10000 and lastParkTime 6500 the park result is 3500 ms old, so it
        // counts as stale and a scan may start.
        if (ct - lastParkTime > 3000 ||
                null == parkLocation) {
            if (checkPreconditions()) {
                startScan();
            }
            return false;
        }
        return true;
    }

    private boolean checkScan(long ct, AmapLocation loc) {
        // With useRgm off, raw GNSS is never used and its verdict never counts as fresh.
        if (!useRgm) {
            return false;
        }
        startGnssListen();
        // With the default 2000 ms interval, a measurement verdict expires after 5000 ms and the
        // stored verdict is cleared.
        if (ct - lastGnssTime > intervalMs + 3000) {
            // 过期掉
            iodState = -1;
            iodSub = -1;
            return false;
        }
        return true;
    }

    private boolean checkPreconditions() {
        // A scan is requested only when GNSS is enabled, network scanning is available and
        // location permission is granted; each failure flushes a log code.
        if (!ServiceLocator.getDeviceManager().getGnssManager().isEnabled()) {
            LogRouter.flush(100832);
            return false;
        }
        if (!ServiceLocator.getDeviceManager().getNetworkManager().isScanAvailable()) {
            LogRouter.flush(100830);
            return false;
        }

        if (!AppState.isLocationPermitted()) {
            LogRouter.flush(100830);
            return false;
        }

        return true;
    }

    private void startScan() {
        // The flag stops a second registration, and the null check means nothing is registered
        // before init.
        if (!scanning && null != listener) {
            scanRequest.setIntervalMs(3000);
            scanRequest.setShortIntervalEnabled(false);
            ServiceLocator.getRequestManager().addRequest(scanRequest, false, listener);
            scanning = true;
        }
    }

    private void stopScan() {
        if (scanning) {
            ServiceLocator.getRequestManager().removeRequest(scanRequest);
            scanning = false;
        }
    }


    private void startSatListen() {
        if (!satListening && null != listener) {
            ServiceLocator.getDeviceManager().getGnssManager().addSatelliteListener(satListener, listener);
            satListening = true;
        }
    }


    private void stopSatListen() {
        if (satListening) {
            ServiceLocator.getDeviceManager().getGnssManager().removeSatelliteListener(satListener);
            satListening = false;
        }
    }

    private void startGnssListen() {
        if (!gnssListening && null != listener) {
            ServiceLocator.getDeviceManager().getGnssManager().addMeasurementListener(gnssListener, listener);
            gnssListening = true;
        }
    }

    private void stopGnssListen() {
        if (gnssListening) {
            ServiceLocator.getDeviceManager().getGnssManager().removeMeasurementListener(gnssListener);
            gnssListening = false;
        }
    }

    private boolean checkGps(long ct, AmapLocation loc) {
        startSatListen();
        // This uses the same interval-plus-3000 ms window as checkScan, applied to the satellite
        // timestamp.
        if (ct - lastSatTime > intervalMs + 3000) {
            // 过期掉
            iodState = -1;
            iodSub = -1;
            return false;
        }
        return true;
    }

    private double[] loadModelParams() {
        // 默认参数
        double[] asParas = new double[]{27.69, 7.93, 27.48, 7.97};
        try {
            String ds = PreferenceUtil.getString("iod_model_settings",
                    "");

            if (!LocationFormatter.isEmpty(ds)) {
                String[] ps = ds.split(",");
                // Fewer than four parts keep the defaults. A parse error is logged, and the array
                // is returned with whichever entries were already replaced.
                if (ps.length >= 4) {
                    asParas[0] = Double.parseDouble(ps[0]);
                    asParas[1] = Double.parseDouble(ps[1]);
                    asParas[2] = Double.parseDouble(ps[2]);
                    asParas[3] = Double.parseDouble(ps[3]);
                }
            }
        } catch (Exception e) {
            Log2.logError(e);
        }
        return asParas;
    }

    @Override
    public void cacheLocation(AmapLocation loc, boolean isUpdateState) {
        if (!modelReady) {
            return;
        }
        if (null == loc) {
            return;
        }
        // Only LocationResult objects are cached. Callers passing true also end the scan; the scan
        // callback passes false, so its request stays registered.
        if (loc instanceof LocationResult) {
            // 缓存记录
            LocationResult result = (LocationResult) loc;
            parkLocation = result;
            lastParkTime = ServiceLocator.getPlatform().getElapsedTime();
            if (isUpdateState) {
                stopScan();
            }
        }
    }

    /**
     * 暂不处理
     *
     * @param loc
     */
    @Override
    public void onRawLocation(AmapLocation loc) {

    }


    /**
     * 卫星状态监听
     */
    private SatelliteListener satListener = new SatelliteListener() {
        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onFirstFix(int millis) {
        }

        @Override
        public void onSatelliteChanged(int visibleNum, float cn0, List<SatelliteInfo> l) {
            if (null == l) {
                return;
            }

            long ct = ServiceLocator.getPlatform().getElapsedTime();
            // The throttle skips callbacks that arrive less than intervalMs - 200 after the last
            // one, for example within 1800 ms at the default interval.
            if (ct - lastSatTime < intervalMs - 200) {
                return;
            }
            // Both entries start at -1, so a slot the engine does not fill is stored as no
            // verdict.
            int iodResult[] = new int[2];
            iodResult[0] = -1;
            iodResult[1] = -1;

            // 判断室内外
            ServiceLocator.getIodEngine().detectBySatellites(l,
                    ct, iodResult);
            int scence = iodResult[0];
            int confidence = iodResult[1];
            setState(ct, scence, confidence, false);
            lastSatTime = ct;
            // States 1 and 0 keep the park result current, which may start a scan; any other state
            // ends the scan.
            if (iodState == 1 || iodState == 0) {
                checkParkInfo(lastSatTime);
            } else {
                stopScan();
            }
            // A satellite verdict stops measurement listening; it restarts only when checkScan
            // runs again.
            stopGnssListen();
        }
    };

    private FrameFilter gnssListener = new FrameFilter() {
        @Override
        public void onStatusChanged(int status) {
            // do nothing
        }

        @Override
        public void onMeasurementsChanged(List<GnssMeasurement> measure, AmapGnssClock clock) {
            if (null == measure) {
                return;
            }

            long ct = ServiceLocator.getPlatform().getElapsedTime();
            if (ct - lastGnssTime < intervalMs - 200) {
                return;
            }

            // The measurement detector needs the last location's latitude, longitude and altitude,
            // so frames are skipped until processLocation has stored one.
            if (null == lastLocation) {
                return;
            }
            int iodResult[] = new int[2];
            iodResult[0] = -1;
            iodResult[1] = -1;

            // 判断室内外
            ServiceLocator.getIodEngine().detectByMeasurements(measure,
                    clock, ct, lastLocation.getLatitude(),
                    lastLocation.getLongitude(), lastLocation.getAltitude(), iodResult);
            int scence = iodResult[0];
            int confidence = iodResult[1];

            setState(ct, scence, confidence, false);
            lastGnssTime = ct;
            if (iodState == 1 || iodState == 0) {
                checkParkInfo(lastSatTime);
            } else {
                stopScan();
            }
        }
    };

    /**
     * 扫描请求
     */
    private LocationOptions scanRequest = new LocationOptions(32) {
        @Override
        public void handleRequest(LocationResult location, FeatureVector featureVector) {
            if (null != location) {
                LogRouter.flush(100824);
                if (location.getLocationType() == 1) {
                    LogRouter.flush(100825);
                }
            }

            // A null location is ignored by cacheLocation; passing false leaves the scan request
            // running.
            cacheLocation(location, false);
        }
    };

}
