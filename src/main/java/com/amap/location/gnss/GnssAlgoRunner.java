/*
 * Decides for each fix whether GnssAlgoManager's type 0 algorithm should run and how far the fix
 * is trusted, returning 1, 2 or 3 from process. process checks the SDK level, the SensorHelper
 * location check and that a device-specific model has loaded, then registers type 0 with the
 * manager. Results come back through the ResultCallback, which sets or clears hasFlag, restarts
 * the timeout clock or stops the algorithm. When the config is not standalone, it also subscribes
 * to source locations and forwards them to the manager.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssAlgoInput;
import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.gnss.algo.ResultCallback;
import com.amap.location.gnss.algo.model.ModelLoader2;
import com.amap.location.gnss.algo.model.SensorHelper;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.util.LocationFormatter;
import app.location.config.LocationOptions;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import device.AppInfo;
import log.bridge.LogRouter;
import service.ServiceLocator;
import app.location.LocationResult;
import feature.FeatureVector;

public class GnssAlgoRunner {
    private ModelLoader2 sensorHelperTwo;
    private SensorHelper sensorHelper;
    private GnssAlgoInput algo;
    /**
     * Lowercased brand.model of the device, or empty when either part is empty. It is appended to
     * the tag to name the model file.
     */
    private String key;
    private MessageHandler handler;
    /**
     * Elapsed time of the algorithm start, or of the last result 1 that followed a result 2. Zero
     * disables the timeout check in process.
     */
    private long lastTime;
    private boolean started;
    private boolean registered;
    /**
     * Set by result 2 and cleared by result 1, start and stop. While it is true, process marks
     * fixes and, in standalone mode, returns 1.
     */
    private boolean hasFlag;
    private GnssAlgoManager manager;
    private LocationOptions locationListener;

    public GnssAlgoRunner(MessageQueue messageQueue, GnssAlgoManager gnssAlgoManager) {
        this.started = false;
        this.registered = false;
        this.algo = new GnssAlgoInput();
        this.key = "";
        this.hasFlag = false;
        // Forwards valid source locations to the manager. It is registered only in non-standalone
        // mode, through registerLocations.
        this.locationListener = new LocationOptions(64){

            @Override
            public void handleRequest(LocationResult locationResult, FeatureVector featureVector) {
                if (locationResult != null && locationResult.isValid() && GnssAlgoRunner.this.manager != null) {
                    GnssAlgoRunner.this.manager.onSourceLocation(locationResult);
                }
            }
        };
        this.handler = ServiceLocator.getThreadManager().createHandler(messageQueue, null);
        this.manager = gnssAlgoManager;
        this.sensorHelper = new SensorHelper(messageQueue);
        this.sensorHelperTwo = new ModelLoader2(this.handler);
        this.algo.setCallback(new ResultCallback(){

            @Override
            public void onResult(int n, AmapLocation amapLocation) {
                // Result 1 after a result 2 restarts the timeout clock; result 1 alone only clears
                // the flag. Result 3 asks SensorHelper for a reset before stopping, while result 4
                // only stops.
                switch (n) {
                    case 1: {
                        if (GnssAlgoRunner.this.hasFlag) {
                            GnssAlgoRunner.this.lastTime = ServiceLocator.getClock().getElapsedTime();
                        }
                        GnssAlgoRunner.this.hasFlag = false;
                        break;
                    }
                    case 2: {
                        GnssAlgoRunner.this.hasFlag = true;
                        break;
                    }
                    case 3: {
                        GnssAlgoRunner.this.sensorHelper.setResetRequired(true);
                        GnssAlgoRunner.this.stopAlgo();
                        break;
                    }
                    case 4: {
                        GnssAlgoRunner.this.stopAlgo();
                    }
                }
            }
        });
        this.buildKey();
    }

    /**
     * On the first call only, copies the algo type, bounds and tag from the current SensorHelper
     * config into the input and registers it as manager type 0. Later config changes are not
     * copied until a stop and restart. lastTime is set to now, so the timeout counts from the
     * start.
     */
    private void startAlgo() {
        if (!this.started) {
            this.hasFlag = false;
            this.lastTime = ServiceLocator.getClock().getElapsedTime();
            this.algo.setAlgoType(this.sensorHelper.getConfig().algoType);
            this.algo.setBounds(this.sensorHelper.getConfig().bounds);
            this.algo.setTag(this.sensorHelper.getConfig().tag);
            if (this.manager != null) {
                this.manager.requestAdd(0, this.algo);
            }
        }
        this.started = true;
    }

    /**
     * When started, removes type 0 from the manager and drops the source location updates.
     */
    private void stopAlgo() {
        if (this.started) {
            if (this.manager != null) {
                this.manager.requestRemove(0);
            }
            this.hasFlag = false;
            this.unregisterLocations();
        }
        this.started = false;
    }

    /**
     * Spaces in the model become hyphens: brand Acme with model Phone X 2 gives acme.phone-x-2.
     */
    private void buildKey() {
        String model = AppInfo.getModel();
        String brand = AppInfo.getBrand();
        if (!LocationFormatter.isEmpty(model) && !LocationFormatter.isEmpty(brand)) {
            model = model.replaceAll(" ", "-").toLowerCase();
            this.key = brand.toLowerCase() + "." + model;
        }
    }

    /**
     * Requests source updates every 3000 ms on the handler's looper, and only once until
     * unregistered.
     */
    private void registerLocations() {
        if (!this.registered && this.handler != null) {
            this.locationListener.setIntervalMs(3000);
            this.locationListener.setShortIntervalEnabled(true);
            ServiceLocator.getLocationRequester().requestUpdates(this.locationListener, false, this.handler.getLooper());
            this.registered = true;
        }
    }

    private void unregisterLocations() {
        if (this.registered) {
            ServiceLocator.getLocationRequester().removeUpdates(this.locationListener);
        }
        this.registered = false;
    }

    /**
     * Returns 2 when the algorithm cannot or should not run, and 3 when it runs without a trusted
     * result or in non-standalone mode. It returns 1 only in standalone mode after the algorithm
     * has sent result 2.
     */
    public int process(AmapLocation amapLocation) {
        if (!ModelConfig.gnssEnabled || AppInfo.getSdkInt() < 26 || amapLocation == null) {
            return 2;
        }
        // A failed location check zeroes lastTime, so the timeout check cannot fire on a later
        // call before startAlgo stamps a new start time.
        if (!this.sensorHelper.checkLocation(amapLocation)) {
            this.lastTime = 0L;
            this.stopAlgo();
            return 2;
        }
        // The model file name joins the config tag and the device key; tag t with key
        // acme.phone-x-2 gives t.acme.phone-x-2. Until the loader reports ready, process returns 2
        // without starting.
        String modelFileName = this.sensorHelper.getConfig().tag + "." + this.key;
        this.sensorHelperTwo.load(this.sensorHelper.getConfig().tag, modelFileName);
        if (!this.sensorHelperTwo.isReady()) {
            return 2;
        }
        // With no result 2 pending and more than driftTimeoutMs since lastTime, the algorithm
        // stops and SensorHelper is told to reset. lastTime is not cleared here, so later calls
        // take this same exit until a failed location check zeroes it.
        if (!this.hasFlag && this.lastTime != 0L && ServiceLocator.getClock().getElapsedTime() - this.lastTime > ModelConfig.driftTimeoutMs) {
            this.stopAlgo();
            this.sensorHelper.setResetRequired(true);
            return 2;
        }
        this.startAlgo();
        // While flagged, the fix's location type is rewritten to 772 unless it is 768.
        if (this.hasFlag && amapLocation.getLocationType() != 768) {
            amapLocation.setLocationType(772);
        }
        // Non-standalone configs need source locations, so updates are registered and the result
        // is 3 regardless of the flag.
        if (!this.sensorHelper.getConfig().standalone) {
            this.registerLocations();
            return 3;
        }
        // Logs the config's report id each time a flagged fix is returned in standalone mode.
        if (this.hasFlag && this.sensorHelper.getConfig() != null) {
            LogRouter.writeBytes(100772, this.sensorHelper.getConfig().reportId.getBytes());
        }
        return this.hasFlag ? 1 : 3;
    }

}
