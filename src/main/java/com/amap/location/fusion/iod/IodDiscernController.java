/*
 * Works out an IOD scene code and a confidence value for each fused location, then writes them
 * back into that location and into shared app state. init must run first. It unpacks the model,
 * starts a settings downloader and initialises the IOD engine. Only an engine status of 1 sets
 * started and creates the trackers, and every entry point returns early without it. onRawLocation
 * feeds GPS fixes to the trackers and the engine. processLocation then runs a cascade: reliable
 * GPS first, then the fix tracker, then the GNSS tracker and state rules, then network-record
 * overrides. Trackers and rules report through recordIod into the shared lastIod and
 * lastIodAccuracy, which processLocation reads straight afterwards.
 */
package com.amap.location.fusion.iod;

import app.location.LocationResult;
import app.location.config.ConfigStore;
import app.location.config.LocationOptions;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import com.amap.location.support.app.AppPrefs;
import com.amap.location.support.app.AppState;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.model.ModelDownloader;
import com.amap.location.support.rtk.RtkListener;
import com.amap.location.support.rtk.RtkManager;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.FileUtil2;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.PlatformChecker;
import com.amap.location.type.location.LocationRecord;
import device.AppInfo;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import feature.FeatureVector;
import listener.FrameFilter;
import listener.SatelliteListener;
import gnss.GnssMeasurement;
import gnss.SatelliteInfo;

import java.io.File;
import java.util.List;

public class IodDiscernController implements IodDiscern.IodStrategy{

    /**
     * Queue given to init. Tracker listeners, the park-info request and the ephemeris listener are
     * all registered on it, so their callbacks arrive there.
     */
    private MessageQueue fusionContext;
    private MessageHandler iodSession;
    private FixTracker fixTracker;
    private GnssTracker gnssTracker;
    private ParkInfoTracker parkTracker;
    /**
     * Freshness window for the trackers. A tracker reuses its previous result while it is younger
     * than windowMs - 200, and it accepts a stored GPS fix no older than windowMs. With the
     * default 2000, a result is reused for 1800 ms. The constructor overrides this value.
     */
    private int windowMs = 2000;
    /**
     * Set only through setSkipFix. It both enables the low-speed demotion in processLocation and
     * blocks the promotion to scene 2 in the process override.
     */
    private boolean stationary;
    /**
     * Set by every accepted processLocation call and cleared by stop. stop tears the trackers down
     * only when this is true.
     */
    private boolean active;
    /**
     * Latest scene and accuracy written by recordIod, with -1 meaning none. stop resets both to
     * -1.
     */
    private int lastIod = -1;
    private int lastIodAccuracy = -1;
    private ModelDownloader modelLoader;
    /**
     * Registered on RtkManager in init only after the engine initialises, and removed in reset.
     * Any throwable from the engine leaves rtkNavOk at 0, and that value is still logged.
     */
    private RtkListener ephemerisListener = new RtkListener() {
        @Override
        public void onEphemerisFile(String filePath, String version) {
            if (LocationFormatter.isEmpty(filePath)) {
                return;
            }
            int rtkNavOk = 0;
            try {
                rtkNavOk = ServiceLocator.getIodEngine().loadEphemeris(filePath);
            } catch (Throwable ignored) {
            }
            Log2.info("IodDiscern2", " Ephemeris filePath:" + filePath + ", " + version + ", rtkNavOk :" + rtkNavOk);
        }
    };

    /**
     * Only stores configuration. Nothing is registered or started until init succeeds.
     */
    public IodDiscernController(int windowMs, boolean enableGnss, boolean lowPower, String process) {
        this.windowMs = windowMs;
        this.enableGnss = enableGnss;
        this.enableLowPower = lowPower;
        this.enableProcess = process;
    }
    private boolean enableLowPower;
    private String enableProcess;
    private boolean enableGnss;
    /**
     * Becomes true only when engine init returns 1, and reset clears it. processLocation,
     * onRawLocation, stop and reset all do nothing while it is false.
     */
    private boolean started;

    /**
     * IOD 置信度策略
     * 1.置信度最高 (100点)
     *  定位结果 gps c <=10 以及 打点速度不小于2.8m/s
     */
    abstract class Tracker {
        /**
         * Makes start and stop idempotent, so each tracker's onStart and onStop run once per
         * transition even though the estimate methods call start on every use.
         */
        boolean running;
        long lastTime; //最近一次结果的时间
        long lastLocationTime; //最近一次定位的时间

        public void start(){
            if (running){
                return;
            }
            running = true;
            onStart();
        }

        public void stop(){
            if (!running){
                return;
            }
            running = false;
            onStop();
        }

        public abstract void onStart();
        public abstract void onStop();
        AmapLocation lastLocation;

        /**
         * Stamps the receipt time from the platform clock, not the fix time. The estimate methods
         * compare this stamp against windowMs.
         */
        public void onLocation(AmapLocation location) {
            lastLocationTime = ServiceLocator.getPlatform().now();
            lastLocation = location;
        }
    }

    /**
     * Estimates the IOD from either a recent reliable GPS fix or the satellite service's fix
     * snapshot. Its listener is attached only while the tracker is running.
     */
    class FixTracker extends Tracker{
        private SatelliteListener fixListener = new SatelliteListener() {
            @Override
            public void onFirstFix(int ttffMillis) {

            }

            @Override
            public void onSatelliteChanged(int num, float elevationAverage, List<SatelliteInfo> satInfoList) {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onStopped() {

            }
        };

        @Override
        public void onStart() {
            ServiceLocator.getGnssService().getSatService().addFixListener(fixListener, fusionContext);

        }

        @Override
        public void onStop() {
            ServiceLocator.getGnssService().getSatService().removeFixListener(fixListener);
        }

        @Override
        public void onLocation(AmapLocation location) {

            lastLocation = location;
            lastLocationTime = ServiceLocator.getPlatform().now();

        }

        /**
         * Returns true when lastIod holds a usable result and false when nothing could be
         * estimated, leaving lastTime untouched. For example, with windowMs 2000, lastTime 1000
         * and now 2700, the gap is 1700 ≤ 1800, so the earlier result is reused. A reliable GPS
         * fix gives scene 2 with confidence 100, and that result is saved in the engine.
         */
        public boolean estimateFromFix(long now) {
            start();

            // 窗口期内已有有效结果
            if (now - lastTime <= windowMs - 200) return true;


            //上阶段上报结果 是gps 可靠定位点
            if (lastLocation!= null &&
                    now - lastLocationTime <= windowMs &&
                    isReliableGps(lastLocation)) {
                recordIod(now, 2, 100, true);
                lastTime = now;
                return true;
            }

            if (ServiceLocator.getGnssService().getSatService().getFixSnapshot() != null) {
                // Filled in by the engine as {iod, accuracy}. If the engine writes nothing, the
                // result is recorded as -1/-1. Engine-computed results are passed with isSuccess
                // false, so they are not saved in the engine.
                int[] result = {-1, -1};
                ServiceLocator.getIodEngine().computeIodFromFix(ServiceLocator.getGnssService().getSatService().getFixSnapshot(), now, result);
                recordIod(now, result[0], result[1], false);
                lastTime = now;
                return true;
            }
            return false;
        }

    }

    /**
     * Holds a periodic location request used to fetch park information. It is active only while no
     * latest network record exists and the last IOD is 0 or 1. It ends once a LocationResult is
     * processed or the IOD becomes 2.
     */
    class ParkInfoTracker {

        private LocationOptions parkListener = new LocationOptions(32) {

            @Override
            public void handleRequest(LocationResult result, FeatureVector option) {
                if (result != null) {
                    LogRouter.flush(100824);
                    if (result.getLocationType() == 1) {
                        LogRouter.flush(100825);
                    }
                }
            }
        };

        public ParkInfoTracker() {
            // Asks for a request every 3000 ms with short intervals turned off.
            parkListener.setIntervalMs(3000);
            parkListener.setShortIntervalEnabled(false);
        }

        private boolean registered;

        private void register() {
            if (registered) {
                return;
            }
            // If preconditions fail, registered stays false, so the next onParkLocation call that
            // reaches register tries again.
            if (!canRegister()) {
                return;
            }
            ServiceLocator.getLocationSource().register(parkListener, false, fusionContext);
            registered = true;
        }

        private void unregister() {
            if (!registered) {
                return;
            }
            ServiceLocator.getLocationSource().unregister(parkListener);
            registered = false;
        }

        /**
         * 停车场监听注册的基础条件：
         * 1、卫星服务就绪，
         * 2、定位开关开了，
         * 3、app可见
         */
        private boolean canRegister() {
            if (!ServiceLocator.getGnssService().getSatService().isSatReady()) {
                LogRouter.flush(100832);
                return false;
            }
            if (!ServiceLocator.getGnssService().getLocationConfig().isLocationEnabled()) {
                LogRouter.flush(100830);
                return false;
            }
            if (!AppState.isAppVisible()) {
                LogRouter.flush(100830);
                return false;
            }
            return true;
        }



        /**
         * Runs at the end of processLocation on the location just annotated. A LocationResult ends
         * the request. Any other location copies the loc type and any parkInfo bytes from the
         * latest network record. When no such record exists, the request is opened only for IOD 0
         * or 1.
         */
        public void onParkLocation(AmapLocation location) {
            if (location instanceof LocationResult) {
                unregister();
            } else {
              LocationRecord locationRecord= ServiceLocator.getLocationSource().getLatest();
              if(locationRecord!= null){
                  location.setLocType(locationRecord.getLocType());
                  byte[] park = (byte[]) locationRecord.getExtra("parkInfo");
                  if(park!= null){
                      location.putExtra("parkInfo",  park);
                  }
              }else{
                  if(lastIod == 1 || lastIod == 0) {
                      register();
                  }
              }
                // An IOD of 2 ends the request on this path even after the record was copied.
                if(lastIod == 2) {
                    unregister();
                }
            }
        }
    }

    /**
     * Exists only when GNSS is enabled in the constructor. It combines the satellite snapshot with
     * the last GPS position received through onRawLocation.
     */
    class GnssTracker extends Tracker {
        private FrameFilter gnssListener = new FrameFilter() {
            @Override
            public void onFrame(List<GnssMeasurement> measurements,  AmapGnssClock clock) {

            }

            @Override
            public void onFilterState(int filterState) {

            }
        };

        @Override
        public void onStart() {
            ServiceLocator.getGnssService().getSatService().addSatListener(gnssListener, fusionContext);
        }

        @Override
        public void onStop() {
            ServiceLocator.getGnssService().getSatService().removeSatListener(gnssListener);
        }

        /**
         * Uses the same reuse window as the fix tracker. A fresh estimate needs a snapshot holding
         * at least a measurement list and a clock, plus a stored GPS location. The snapshot's
         * first element is cast to List and the second to AmapGnssClock. The result is recorded
         * but not saved in the engine.
         */
        public boolean estimateFromGnss(long now) {
            start();
            if (now - lastTime <= windowMs - 200) return true;
            Object[] tuple = ServiceLocator.getGnssService().getSatService().getSatSnapshot();
            if (tuple != null && tuple.length >= 2 && lastLocation != null) {
                int[] result = {-1, -1};
                ServiceLocator.getIodEngine().computeIodFromGnss((List) tuple[0], (AmapGnssClock) tuple[1], now, lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude(), result);
                recordIod(now, result[0], result[1], false);
                lastTime = now;
                return true;
            }
            return false;
        }
    }
    /**
     * Always updates the shared result. It saves the result in the engine only when isSuccess is
     * true, which the callers pass for reliable GPS and rule-based values but not for
     * engine-computed ones.
     */
    private void recordIod(long now, int iod, int accuracy, boolean isSuccess) {
        lastIod = iod;
        lastIodAccuracy = accuracy;
        if (isSuccess) ServiceLocator.getIodEngine().saveIod(now, iod, accuracy);
    }
    /**
     * A gps fix with accuracy 8 and speed 3.0 passes. The same fix at speed 2.5, or at accuracy
     * 12, fails. A fix that would pass is still excluded when the platform check holds, its source
     * type is 770 and low-power mode was requested.
     */
    private boolean isReliableGps(AmapLocation l) {
        return l != null && "gps".equals(l.getProvider()) &&
                l.getAccuracy() <= 10.0f && l.getSpeed() >= 2.8 &&
                !(PlatformChecker.isSupportedPlatform() && l.getSourceType() == 770 && enableLowPower);
    }

    /**
     * Starts from four built-in values and replaces them with the first four comma-separated
     * numbers in the saved settings. The downloader set up in init stores those settings, so they
     * take effect on a later init. With fewer than four fields, the defaults stay. Parsing
     * "1,2,x,4" throws at the third field, but the same array is returned, giving [1, 2, 28.41,
     * 7.75].
     */
    private double[] loadModelParams() {
        double[] params = {26.87, 8.56, 28.41, 7.75};
        try {

            String modelParams = AppPrefs.getString("iod_model_settings","");
            if(!LocationFormatter.isEmpty(modelParams) ) {
                String[] splitResult = modelParams.split(",");
                if(splitResult.length>=4) {
                    params[0]=Double.parseDouble(splitResult[0]);
                    params[1]=Double.parseDouble(splitResult[1]);
                    params[2]=Double.parseDouble(splitResult[2]);
                    params[3]=Double.parseDouble(splitResult[3]);
                }
            }
            return params;

        } catch (Exception e) {
            Log2.logError(e);
        }
        return params;
    }

    /**
     * After stop, the next processLocation sets active again, and the estimate methods restart the
     * trackers on demand.
     */
    @Override
    public void stop() {
        if (!started) return;

        if (!active) {
            return;
        }
        active = false;
        stopTrackers();
        lastIod = -1;
        lastIodAccuracy = -1;

    }

    /**
     * gnssTracker is null when GNSS was disabled in the constructor.
     */
    private void stopTrackers() {

        parkTracker.unregister();
        fixTracker.stop();
        if (gnssTracker != null) gnssTracker.stop();

    }

    /**
     * stop runs before started is cleared because stop itself returns early once started is false.
     * After reset, only a fresh init makes the controller work again.
     */
    @Override
    public void reset() {
        if (!started) {
            return;
        }
        stop();
        RtkManager.getInstance().removeListener(ephemerisListener);
        started = false;
    }

    /**
     * Runs once per start-up on the given queue. The downloader starts whether or not the model
     * unpacked. The trackers and the ephemeris listener exist only when the engine returns 1. If
     * unpacking or engine init fails, started stays false and the controller stays inert.
     */
    @Override
    public void init(MessageQueue messageQueue) {
        fusionContext = messageQueue;
        iodSession = ServiceLocator.getHandlerFactory().createHandler(messageQueue, null);
        if (AppInfo.getBuildType() == 8) {
            File file = new File(System.getProperty("user.dir") + File.separator + CloudSdkUtils.getString("iod_model_name", "iod_model.zip"));
            FileUtil2.unzip(file.getAbsolutePath(), ".", true);
        }
        String modelPath = FileUtil2.getMainDir() + "/gnss/model/RF";
        boolean unpacked = ServiceLocator.getPlatform().unpackModel("model/RF", modelPath);
        if (AppInfo.getBuildType() == 8) {
            Log2.debug("IodDiscern2", "init release model success: " + unpacked);
        }
        // Retries up to 3 times. A successful download overwrites the saved model settings that
        // loadModelParams reads.
        modelLoader = new ModelDownloader(messageQueue, "gnss_cn0_model", "https://models.example/model/get") {
            @Override
            public void onDownloadResult(boolean success, long timestamp, String content) {
                if (success) {
                    AppPrefs.putString("iod_model_settings", content);
                }

            }

            @Override
            public int getRetryCount() {
                return 3;
            }

            @Override
            public int getMode() {
                return 0;
            }
        };
        modelLoader.start();
        if (unpacked) {
            // The engine status decides the outcome. Only 1 enables the controller, and any other
            // value is logged as a warning.
            int engineStatus = ServiceLocator.getIodEngine().init(modelPath, loadModelParams());
            if (engineStatus == 1) {
                fixTracker = new FixTracker();
                parkTracker = new ParkInfoTracker();
                if (enableGnss) gnssTracker = new GnssTracker();
                RtkManager.getInstance().addListener(ephemerisListener, fusionContext);
                started = true;
            } else {
                Log2.warn("IodDiscern2", "init : " + engineStatus);
            }
            if (AppInfo.getBuildType() == 8) {
                Log2.debug("IodDiscern2", "init iod success: " + engineStatus);
            }
        } else {
            Log2.warn("IodDiscern2", "assets is: " + unpacked);
        }
    }

    @Override
    public void processLocation(AmapLocation location) {
        if (!started) return;

        if(!AmapLocation.isValid(location)) {
            return;
        }
        long now = ServiceLocator.getPlatform().now();
        // Marks the controller active, so a later stop tears the trackers down.
        active = true;

        String provider = location.getProvider();
        int scene;
        int newConfidence;
        //gps可靠
        if (isReliableGps(location)) {
            // 立即计算 iod ，置信度 100.
            scene = 2;
            newConfidence = 100;
            recordIod(now, 2, 100, true);
            // A reliable fix gives the answer directly, so both trackers and the park request
            // stop. They restart on demand at the next location that is not reliable.
            stopTrackers();
        } else if (fixTracker.estimateFromFix(now)) {
            // Takes the values the fix tracker just recorded. The GNSS tracker is stopped because
            // the fix path has already produced a result.
            scene=lastIod;
            newConfidence=lastIodAccuracy;
            if (gnssTracker != null) gnssTracker.stop();
            // For example, an engine result of 2 with confidence 60, at speed 0.5 while stationary
            // in app state 7 or 4, becomes 1 with confidence 104, and that result is saved.
            if (stationary && (AppState.getState() == 7 || AppState.getState() == 4 ) && scene==2 && newConfidence<80 && location.getSpeed()<1.4){
                //静止且低速时降为 1
                scene=1;
                newConfidence=104;
                recordIod(now, scene, newConfidence, true);
            }

            // Network overrides change only the local scene and confidence, which go into the
            // extras. lastIod is not touched, so setIod still reports the recorded value. A
            // parkInfo tag takes precedence over the retype and resubtype pairs.
            LocationResult networkLocation = ServiceLocator.getLocationSource().getLatest();
            if ((scene == 1 ||scene == 0 ) && networkLocation != null) {
                String type = networkLocation.getRetype();
                String sub = networkLocation.getResubtype();
                if (networkLocation.hasTag("parkInfo")) {
                    scene = 5;
                    newConfidence = 70;
                } else if ("3".equals(type) && "2".equals(sub)) {
                    scene = 3;
                    newConfidence = 90;
                } else if ("3".equals(type) && "4".equals(sub)) {
                    scene = 4;
                    newConfidence = 90;
                }
            }
        } else if (!"gps".equals(provider)) {
            if (gnssTracker != null && gnssTracker.estimateFromGnss(now)) {
                scene = lastIod;
                newConfidence = lastIodAccuracy;
            } else if (isIndoorFixState()) {
                recordIod(now, 1, 101, true);
                scene = 1;
                newConfidence = 101;
            } else if (isRecentFixState()) {
                recordIod(now, 2, 102, true);
                scene = 2;
                newConfidence = 102;
            } else if (isIodSupported() && LocationGuarder.getInstance().isReady()) {
                recordIod(now, 2, 103, true);
                scene = 2;
                newConfidence = 103;
            } else {
                recordIod(now, 1, 50, true);
                scene = 1;
                newConfidence = 50;
            }
            // This override applies to any scene other than 2, including -1 from a GNSS estimate.
            // The fix branch above only overrides 0 or 1.
            LocationResult networkLocation = ServiceLocator.getLocationSource().getLatest();
            if (scene != 2 && networkLocation != null) {
                String type = networkLocation.getRetype();
                String sub = networkLocation.getResubtype();

                if (networkLocation.hasTag("parkInfo")) {
                    scene = 5;
                    newConfidence = 70;
                } else if ("3".equals(type) && "2".equals(sub)) {
                    scene = 3;
                    newConfidence = 90;
                } else if ("3".equals(type) && "4".equals(sub)) {
                    scene = 4;
                    newConfidence = 90;
                }
            }
        } else {
            // A gps provider that is neither reliable nor covered by a fix estimate leaves lastIod
            // as it was and marks the output -1.
            newConfidence = -1;
            scene = -1;
        }

        // Scene 1 can be overridden when the process is enabled, the guarder is ready and the
        // indoor state does not apply. It becomes 2 if a recent fix state exists and the device is
        // not stationary, and 0 otherwise. Either way the confidence 105 is saved.
        if (scene==1 && AppState.isProcessEnabled(enableProcess)
                && LocationGuarder.getInstance().isReady() && !isIndoorFixState()) {
            if (isRecentFixState() && !stationary) {
                scene=2;
            } else {
                scene=0;
            }
            newConfidence=105;
            recordIod(now, scene, 105, true);
        }

        // Scene 0 is published as -1 in both extras. The IOD fields fall back to -1 only for scene
        // -1, and otherwise carry the recorded lastIod.
        location.putExtra("scence", scene == 0 ? -1 : scene);
        location.putExtra("confidence", scene == 0 ? -1 : newConfidence);
        location.setIod(scene == -1 ? -1 : lastIod);
        location.setIodConfidence(scene == -1 ? -1 : lastIodAccuracy);
        // This event is sent on every accepted call, including when the scene is -1.
        AppState.reportEvent("cmdappiod", lastIod, lastIodAccuracy, null);
        // Runs after the extras are set, so the park tracker sees the lastIod from this call.
        parkTracker.onParkLocation(location);
        if (scene != -1) {
            // Stored as "iod,accuracy", for example "2,100". Nothing is stored when the scene is
            // -1.
            String iodStr = lastIod + "," + lastIodAccuracy;
            ConfigStore.getInstance().put("iod", iodStr);
        }
    }

    /**
     * True only when IOD is supported and the last app result is at most 3000 ms old by
     * elapsedRealtime. It must also match at least one of the listed poiname, country or
     * cache-type codes.
     */
    private boolean isRecentFixState() {
        return isIodSupported() && AppState.getLastResult()!= null &&
                ServiceLocator.getPlatform().elapsedRealtime()-AppState.getLastResult().getTime()<=3000 &&
        (AppState.getLastResult().getPoiname()==0 ||
                AppState.getLastResult().getPoiname()==1 || AppState.getLastResult().getPoiname()==2||
                AppState.getLastResult().getCountry()==4 ||
                AppState.getLastResult().getCacheType()==3 || AppState.getLastResult().getCacheType()==6 ||
        AppState.getLastResult().getCacheType()==8);

    }

    /**
     * Uses the same freshness test as isRecentFixState but requires only country code 2. A true
     * result also blocks the process override in processLocation.
     */
    private boolean isIndoorFixState() {
        return isIodSupported() && AppState.getLastResult()!= null &&
                ServiceLocator.getPlatform().elapsedRealtime()-AppState.getLastResult().getTime()<=3000 &&
                AppState.getLastResult().getCountry()==2;
    }

    /**
     * Both the state rules and the guarder fallback depend on this foreground check.
     */
    private boolean isIodSupported() {
        return AppState.isForeground() && AppState.getState()!= 7;
    }

    /**
     * Only gps fixes are used. They update both trackers' last location and feed the engine with
     * the fix time, the receipt time and the motion fields. Other providers are ignored.
     */
    @Override
    public void onRawLocation(AmapLocation location) {
        if (!started) return;
        if(!AmapLocation.isValid(location)) {
            return;
        }
        String provider = location.getProvider();
        if ("gps".equals(provider)) {
            fixTracker.onLocation(location);
            if (gnssTracker != null) gnssTracker.onLocation(location);
            ServiceLocator.getIodEngine().feedLocation(location.getTime(), ServiceLocator.getPlatform().now(), location.getLatitude(), location.getLongitude(), location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy());
        }

    }

    @Override
    public void cacheLocation(AmapLocation location, boolean b) {

    }

    @Override
    public void setSkipFix(boolean skip) {
        // The flag is read by the demotion and promotion rules in processLocation.
        stationary = skip;
    }
}
