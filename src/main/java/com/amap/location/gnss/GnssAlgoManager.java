/*
 * Runs a set of GNSS measurement algorithms on a worker thread, keyed by an integer type from 0 to
 * 3 in algoByType. The public request methods hand sendToHandler a what code (0 start, 1 stop, 2
 * add, 3 remove) plus the algo type, and ManagerCallback maps the same codes to startRgm, stopRgm,
 * addAlgo and removeAlgo. While measurement collection is running, each frame delivered to
 * rgmListener is appended to locationHistory and triggers dispatchToAlgos. That method feeds the
 * history, the latest locations and the satellite data into at most one registered algorithm. The
 * worker's looper callback from init must finish and set ready before any request or release has
 * effect.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.EphemerisLoader;
import com.amap.location.gnss.algo.GnssAlgoInput;
import com.amap.location.gnss.algo.GnssDataReporter;
import com.amap.location.gnss.algo.GnssDriftChecker;
import com.amap.location.gnss.algo.GnssSoftReporter;
import com.amap.location.gnss.algo.Gnss3DmaAlgo;
import com.amap.location.gnss.algo.ModelConfig;
import com.amap.location.gnss.algo.model.SensorAlgo;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.CloudConfig;
import gnss.GnssMeasurementsEvent;
import data.GnssMeasurement;
import data.SatelliteInfo;
import service.ServiceLocator;
import log.bridge.LogRouter;
import location.log.Log2;
import device.AppInfo;
import thread.Listener;
import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.WorkerThread2;
import listener.FrameFilter;
import listener.SatelliteListener;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class GnssAlgoManager {
    /**
     * Set only at the end of the worker's onLooperPrepared and cleared by release. Every public
     * request method returns early while it is false, so requests made before the looper exists
     * are dropped, not queued.
     */
    private volatile boolean ready = false;
    /**
     * Chooses between the 1000 ms and 5000 ms cadence for the type 1 stat task, and is passed to
     * the type 1 and type 2 inputs as the soft GNSS flag.
     */
    private boolean fastMode = false;
    /**
     * Accumulated seconds of type 1 activity. It is reset to zero each time type 1 is added and is
     * advanced by updateTask.
     */
    private int stableCount;
    /**
     * Gate for updateTask. removeAlgo(1) and release clear it, so a run that is already queued
     * exits without logging or rescheduling.
     */
    private boolean scheduled;
    /**
     * Guards the handler reference: sendToHandler reads it under the read lock, while release
     * swaps it to null under the write lock.
     */
    private ReentrantReadWriteLock handlerLock = new ReentrantReadWriteLock();
    private MessageQueue looper;
    private MessageHandler handler;
    private EphemerisLoader algoHelper;
    private SensorAlgo sensorAlgo;
    /**
     * Rolling window of measurement frames with the newest last. getLastHistory reads the tail for
     * the freshness and drift checks.
     */
    private List<GnssMeasurementsEvent> locationHistory = new CopyOnWriteArrayList<>();
    /**
     * Registered algorithm inputs by type. A non-empty map is one precondition of dispatchToAlgos,
     * and emptying it may stop collection in removeAlgo.
     */
    private HashMap<Integer, GnssAlgoInput> algoByType = new HashMap<>();
    private AmapLocation lastLocation;
    /**
     * Wall-clock and elapsed-clock stamps of the last onLocation call. Wall time is compared with
     * frame wall time; elapsed time is compared with frame elapsed time and with the current
     * elapsed clock.
     */
    private long lastLocationTime;
    private long lastLocationUptime;
    private AmapLocation lastSourceLocation;
    private List<SatelliteInfo> satellites;
    private long satelliteTime;
    private long satelliteUptime;
    private WorkerThread2 algoThread;
    /**
     * Snapshot of the rgm state taken when collection starts, reset to 0 on stop. dispatchToAlgos
     * runs only while it equals 1.
     */
    private int rgmState;
    private ThreeDmaDetector threeDmaDetector;
    /**
     * Static, so the started state is shared by every instance of this class. startRgm and stopRgm
     * check it, which makes repeated calls no-ops.
     */
    private static boolean rgmRunning;
    /**
     * Engines for each type are created on the first dispatch of that type and kept afterwards.
     */
    private GnssSoftReporter typeOneAlgo;
    private GnssDataReporter typeZeroAlgo;
    private GnssDriftChecker typeTwoAlgo;
    private Gnss3DmaAlgo typeThreeAlgo;

    /**
     * Registers rgmListener on the worker looper only at SDK level 26 or above, starts the
     * ephemeris loader and records the rgm state. The flag is set even below level 26, where
     * rgmListener is not registered, so later calls still skip the setup.
     */
    private void startRgm() {
        if (!rgmRunning) {
            if (AppInfo.getSdkInt() >= 26) {
                ServiceLocator.getSensors().getSensorHub().registerFrameFilter(this.rgmListener, this.looper);
            }
            this.algoHelper.start();
            this.rgmState = ServiceLocator.getRgm().getState();
            Log2.info("gnssalgo", "rgm start");
        }
        rgmRunning = true;
    }

    /**
     * Undoes startRgm when the shared flag is set: unregisters the frame filter, stops the rgm
     * service and zeroes rgmState, which blocks dispatchToAlgos until the next start. The
     * ephemeris loader keeps running here; only message code 4 stops it.
     */
    private void stopRgm() {
        if (rgmRunning) {
            if (AppInfo.getSdkInt() >= 26) {
                ServiceLocator.getSensors().getSensorHub().unregisterFrameFilter(this.rgmListener);
            }
            ServiceLocator.getRgm().stop();
            this.rgmState = 0;
            Log2.info("gnssalgo", "rgm stop");
        }
        rgmRunning = false;
    }

    /**
     * True only when the newest frame's wall time lies within 1200 ms of both the last location
     * and the last satellite update. For a frame at 10000, a location at 9000 and satellites at
     * 8700, the location gap is 1000 but the satellite gap is 1300, so the result is false. An
     * empty history also gives false.
     */
    private boolean isLocationFresh() {
        GnssMeasurementsEvent gnssMeasurementsEvent = this.getLastHistory();
        if (gnssMeasurementsEvent == null) {
            return false;
        }
        return Math.abs(gnssMeasurementsEvent.wallTime - this.lastLocationTime) <= 1200L && Math.abs(gnssMeasurementsEvent.wallTime - this.satelliteTime) <= 1200L;
    }

    /**
     * Feeds one algorithm per call, chosen by fixed priority: type 3 when the 3DMA detector is
     * ready and the data is fresh, otherwise type 0, then type 2, then type 1. A registered type 3
     * whose data is stale falls through to the lower types.
     */
    private void dispatchToAlgos() {
        // Every gate must pass: collection running, SDK level 26 or above, rgm state 1, at least
        // one registered type, and the ephemeris loader reporting navigation data ready.
        if (!(rgmRunning && AppInfo.getSdkInt() >= 26 && this.rgmState == 1 && this.algoByType.size() != 0 && this.algoHelper.isNavOk())) {
            return;
        }
        if (this.algoByType.containsKey(3) && this.threeDmaDetector != null && this.threeDmaDetector.isReady() && this.isLocationFresh()) {
            GnssAlgoInput typeThreeInput = this.algoByType.get(3);
            if (typeThreeInput != null) {
                typeThreeInput.setObservations(this.locationHistory);
                typeThreeInput.setReferenceLocation(this.lastLocation);
                typeThreeInput.setLocationUptime(this.lastLocationUptime);
                typeThreeInput.setLocationTime(this.lastLocationTime);
                typeThreeInput.setSourceResult(this.lastSourceLocation);
                // Only type 3 receives the detector's current md5 id and the satellite data, which
                // matches its extra requirement of fresh satellite timestamps.
                typeThreeInput.setTag(this.threeDmaDetector.getCurrentMd5Id());
                typeThreeInput.setSatelliteData(this.satellites, this.satelliteTime, this.satelliteUptime);
                if (this.typeThreeAlgo == null) {
                    this.typeThreeAlgo = new Gnss3DmaAlgo();
                }
                this.typeThreeAlgo.solve(typeThreeInput);
            }
            return;
        }
        if (this.algoByType.containsKey(0)) {
            GnssAlgoInput typeZeroInput = this.algoByType.get(0);
            if (typeZeroInput != null) {
                typeZeroInput.setObservations(this.locationHistory);
                typeZeroInput.setReferenceLocation(this.lastLocation);
                typeZeroInput.setLocationUptime(this.lastLocationUptime);
                typeZeroInput.setLocationTime(this.lastLocationTime);
                typeZeroInput.setSourceResult(this.lastSourceLocation);
                // Only type 0 also receives sensor processors. The sensor algorithm is started
                // once, when the reporter is first created, and is refreshed before every request.
                typeZeroInput.setSensorProcessors(this.sensorAlgo.getProcessors());
                if (this.typeZeroAlgo == null) {
                    this.typeZeroAlgo = new GnssDataReporter();
                    this.sensorAlgo.start();
                }
                this.sensorAlgo.refresh();
                this.typeZeroAlgo.processRequest(typeZeroInput);
            }
            return;
        }
        if (this.algoByType.containsKey(2)) {
            GnssAlgoInput typeTwoInput = this.algoByType.get(2);
            if (typeTwoInput != null) {
                typeTwoInput.setObservations(this.locationHistory);
                typeTwoInput.setReferenceLocation(this.lastLocation);
                typeTwoInput.setUseSoftGnss(this.fastMode);
                typeTwoInput.setLocationUptime(this.lastLocationUptime);
                typeTwoInput.setLocationTime(this.lastLocationTime);
                if (this.typeTwoAlgo == null) {
                    this.typeTwoAlgo = new GnssDriftChecker();
                }
                // Type 2 unregisters itself once the last location is more than 1200 ms old on the
                // elapsed clock. A zero uptime means no location has arrived yet and does not
                // trigger removal.
                if (this.lastLocationUptime != 0L && ServiceLocator.getClock().getElapsedTime() - this.lastLocationUptime > 1200L) {
                    this.removeAlgo(2);
                    return;
                }
                GnssMeasurementsEvent gnssMeasurementsEvent = this.getLastHistory();
                // Drift is checked only when the newest frame's elapsed time is within 500 ms of
                // the last location. For example, a frame at 20300 against a location at 20000
                // passes, but a frame at 20500 does not.
                if (gnssMeasurementsEvent == null || Math.abs(gnssMeasurementsEvent.elapsedTime - this.lastLocationUptime) >= 500L) return;
                this.typeTwoAlgo.checkDrift(typeTwoInput);
            }
            return;
        }
        if (this.algoByType.containsKey(1)) {
            GnssAlgoInput typeOneInput = this.algoByType.get(1);
            if (typeOneInput != null) {
                typeOneInput.setObservations(this.locationHistory);
                typeOneInput.setReferenceLocation(this.lastLocation);
                typeOneInput.setSourceResult(this.lastSourceLocation);
                typeOneInput.setLocationUptime(this.lastLocationUptime);
                typeOneInput.setLocationTime(this.lastLocationTime);
                typeOneInput.setUseSoftGnss(this.fastMode);
                if (this.typeOneAlgo == null) {
                    this.typeOneAlgo = new GnssSoftReporter();
                }
                this.typeOneAlgo.onRequest(typeOneInput);
            }
            return;
        }
    }

    /**
     * Returns the newest frame, or null when no frame has been collected.
     */
    private GnssMeasurementsEvent getLastHistory() {
        if (this.locationHistory == null || this.locationHistory.size() == 0) {
            return null;
        }
        return this.locationHistory.get(this.locationHistory.size() - 1);
    }

    /**
     * Reads the handler under the read lock so release cannot clear it midway. After release the
     * handler is null and the call does nothing.
     */
    private void sendToHandler(int what, int arg1, Object obj) {
        this.handlerLock.readLock().lock();
        try {
            if (this.handler != null) {
                this.handler.hasMessagesWithArg(what, arg1, 0, obj);
            }
        }
        finally {
            this.handlerLock.readLock().unlock();
        }
    }

    /**
     * Drops the type and undoes its type-specific setup: satellite listening for type 3 and the
     * updateTask schedule for type 1. Collection stops only when no type remains and neither
     * ModelConfig keep flag is set. Removing a type that is not registered still runs these steps.
     */
    private void removeAlgo(int algoType) {
        this.algoByType.remove(algoType);
        Log2.info("gnssalgo", "remove gnss algo type is : " + algoType);
        if (algoType == 3) {
            ServiceLocator.getSensors().getSensorHub().unregisterSatelliteListener(this.satelliteListener);
        }
        if (this.algoByType.size() == 0 && !ModelConfig.keepRgmForSensor && !ModelConfig.keepRgmForSoft) {
            this.stopRgm();
        }
        if (algoType == 1 && this.handler != null) {
            this.handler.removeCallbacks(this.updateTask);
            this.scheduled = false;
        }
    }

    /**
     * Starts collection first so frames flow once the type is registered. Re-adding a type
     * replaces its input in the map.
     */
    private void addAlgo(int algoType, GnssAlgoInput gnssAlgoInput) {
        this.startRgm();
        this.algoByType.put(algoType, gnssAlgoInput);
        if (algoType == 3) {
            ServiceLocator.getSensors().getSensorHub().registerSatelliteListener(this.satelliteListener, this.looper);
        }
        Log2.info("gnssalgo", "request gnss algo type is : " + algoType);
        // Type 1 restarts the stat counter and replaces any pending updateTask with a fresh one,
        // delayed by the current cadence: 1000 ms in fast mode, 5000 ms otherwise.
        if (algoType == 1) {
            MessageHandler messageHandler = this.handler;
            if (messageHandler != null) {
                this.stableCount = 0;
                this.scheduled = true;
                messageHandler.removeCallbacks(this.updateTask);
                messageHandler.postDelayed(this.updateTask, this.fastMode ? 1000L : 5000L);
            }
        }
        // A newly added type 2 gets an immediate dispatch attempt when type 0 is not registered,
        // instead of waiting for the next frame.
        if (!this.algoByType.containsKey(0) && algoType == 2) {
            this.dispatchToAlgos();
        }
    }

    public void requestStart() {
        if (!this.ready) {
            return;
        }
        this.sendToHandler(0, 0, null);
    }

    public void requestRemove(int algoType) {
        if (!this.ready) {
            return;
        }
        this.sendToHandler(3, algoType, null);
    }

    public void requestAdd(int algoType, GnssAlgoInput gnssAlgoInput) {
        if (!this.ready) {
            return;
        }
        this.sendToHandler(2, algoType, gnssAlgoInput);
    }

    /**
     * Stores the fused location with both clock stamps used by the freshness and drift checks, and
     * forwards it to the 3DMA detector when one exists.
     */
    public void onLocation(AmapLocation amapLocation) {
        this.lastLocation = amapLocation;
        this.lastLocationUptime = ServiceLocator.getClock().getElapsedTime();
        this.lastLocationTime = ServiceLocator.getClock().getWallTime();
        if (this.threeDmaDetector != null) {
            this.threeDmaDetector.feedLocation(amapLocation);
        }
    }

    /**
     * Does nothing outside the remote process or when the log level is 12, and skips thread
     * creation once ready is true. The worker's looper callback builds the handler, the ephemeris
     * loader and the sensor algorithm, loads the four cloud config sections, and creates the 3DMA
     * detector only when that config enables it.
     */
    public void init(boolean isRemoteProcess) {
        if (!isRemoteProcess) {
            return;
        }
        if (AppInfo.getLogLevel() == 12) {
            return;
        }
        if (!this.ready) {
            if (AppInfo.getLogLevel() == 8) {
                Log2.debug("gnssalgo", "init");
            }
            this.algoThread = ServiceLocator.getThreadManager().createThread("GnssAlgoManager", 10, new Listener() {
                @Override
                public void onLooperPrepared(MessageQueue messageQueue) {
                    if (AppInfo.getLogLevel() == 8) {
                        Log2.debug("gnssalgo", "onAmapLooperPrepared, isRemoteProcess:" + isRemoteProcess + ", localCloud:" + CloudConfig.getInstance().toString());
                    }
                    GnssAlgoManager.this.looper = messageQueue;
                    GnssAlgoManager.this.handler = ServiceLocator.getThreadManager().createHandler(messageQueue, GnssAlgoManager.this.new ManagerCallback());
                    GnssAlgoManager.this.algoHelper = new EphemerisLoader(messageQueue);
                    GnssAlgoManager.this.sensorAlgo = new SensorAlgo();
                    try {
                        ModelConfig.loadRtkConfig(CloudConfig.getInstance().getConfigObject("gnssrtk", new JSONObject()));
                        ModelConfig.loadSoftConfig(CloudConfig.getInstance().getConfigObject("gnsssoft", new JSONObject()));
                        ModelConfig.loadDriftConfig(CloudConfig.getInstance().getConfigObject("gnssdrift", new JSONObject()));
                        ModelConfig.load3DmaConfig(CloudConfig.getInstance().getConfigObject("gnss3dma", new JSONObject()));
                        if (AppInfo.getLogLevel() == 8) {
                            Log2.debug("gnssalgo", "GnssAlgoConfig.s3dmaEnable:" + ModelConfig.s3dmaEnabled);
                        }
                        if (ModelConfig.s3dmaEnabled) {
                            GnssAlgoManager.this.threeDmaDetector = new ThreeDmaDetector(messageQueue);
                        }
                    }
                    catch (Exception exception) {
                        Log2.logError(exception);
                    }
                    // ready is set after the try block, so a config error still leaves the manager
                    // accepting requests, just without a detector.
                    GnssAlgoManager.this.ready = true;
                }
            });
            this.algoThread.start();
        }
    }

    public void requestStop() {
        if (!this.ready) {
            return;
        }
        this.sendToHandler(1, 0, null);
    }

    /**
     * Keeps the raw source location for types 0, 1 and 3, stamps it in place with the elapsed
     * clock, and passes it to the detector.
     */
    public void onSourceLocation(AmapLocation amapLocation) {
        this.lastSourceLocation = amapLocation;
        amapLocation.setLocalTime(ServiceLocator.getClock().getElapsedTime());
        if (this.threeDmaDetector != null) {
            this.threeDmaDetector.feedLocation(amapLocation);
        }
    }

    /**
     * Also sets the expected interval to 90 percent of the cadence: 900 ms in fast mode, 4500 ms
     * otherwise. The type 1 task picks up the new cadence on its next run.
     */
    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
        ModelConfig.expectedIntervalMs = (float)(fastMode ? 1000 : 5000) * 0.9f;
    }

    /**
     * Detaches the handler under the write lock, then clears its queued callbacks and messages
     * outside the lock. ready is cleared last, so the request methods become no-ops and a later
     * init can build a new worker.
     */
    public void release() {
        if (!this.ready) {
            return;
        }
        this.scheduled = false;
        MessageHandler messageHandler = null;
        this.handlerLock.writeLock().lock();
        if (this.handler != null) {
            messageHandler = this.handler;
            this.handler = null;
        }
        this.handlerLock.writeLock().unlock();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler.removeMessages(4);
        }
        this.ready = false;
    }

    // Reports how many seconds type 1 has been active, bucketed into a stat code.
    private Runnable updateTask = new Runnable() {

        @Override
        public void run() {
            // Returns without rescheduling once scheduled is cleared, which ends the repeating
            // chain.
            if (!scheduled) {
                return;
            }
            // Adds the cadence in seconds, 1 or 5, so stableCount approximates the seconds since
            // type 1 was added.
            stableCount = stableCount + (fastMode ? 1 : 5);
            int n = fastMode ? 100780 : 100790;
            // Buckets are under 2, under 5, under 30, under 60 and otherwise, adding 1 to 5 to the
            // base. In slow mode the first run gives stableCount 5 and code 100793, and the run at
            // 60 gives 100795. In fast mode the first run gives 1 and code 100781.
            n = stableCount < 2 ? (n += 1) : (stableCount < 5 ? (n += 2) : (stableCount < 30 ? (n += 3) : (stableCount < 60 ? (n += 4) : (n += 5))));
            LogRouter.flush(n);
            // Reads the field once, so a release that nulls it between the check and the call
            // cannot break the reschedule.
            MessageHandler messageHandler = handler;
            if (messageHandler != null) {
                messageHandler.postDelayed(this, fastMode ? 1000L : 5000L);
            }
        }
    };

    /**
     * Maps what codes to state changes on the worker looper, so algoByType, the scheduled flag and
     * the collection state are changed from that thread.
     */
    private final class ManagerCallback
    implements MessageCallback {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            switch (what) {
            case 0: {
                GnssAlgoManager.this.startRgm();
                break;
            }
            case 1: {
                GnssAlgoManager.this.stopRgm();
                break;
            }
            case 2: {
                // Add requests without an input are ignored.
                if (obj == null) {
                    return;
                }
                GnssAlgoInput gnssAlgoInput = (GnssAlgoInput)obj;
                GnssAlgoManager.this.addAlgo(arg1, gnssAlgoInput);
                break;
            }
            case 3: {
                GnssAlgoManager.this.removeAlgo(arg1);
                break;
            }
            // Code 4 is a full teardown: stop collection, drop satellite listening, release the
            // rgm service, stop the helpers created in init and reset the looper.
            case 4: {
                GnssAlgoManager.this.stopRgm();
                ServiceLocator.getSensors().getSensorHub().unregisterSatelliteListener(GnssAlgoManager.this.satelliteListener);
                ServiceLocator.getRgm().release();
                if (GnssAlgoManager.this.algoHelper != null) {
                    GnssAlgoManager.this.algoHelper.stop();
                }
                if (GnssAlgoManager.this.sensorAlgo != null) {
                    GnssAlgoManager.this.sensorAlgo.release();
                }
                if (GnssAlgoManager.this.looper == null) break;
                GnssAlgoManager.this.looper.reset();
            }
            }
        }
    }

    /**
     * Receives measurement frames only while startRgm has registered it.
     */
    private FrameFilter rgmListener = new FrameFilter(){

        @Override
        public void onStateChanged(int n) {
        }

        @Override
        public void onMeasurements(List<GnssMeasurement> list, AmapGnssClock amapGnssClock) {
            // Wraps each frame, appends it and drops one oldest entry, so the window holds at most
            // ModelConfig.maxLocationHistory frames while that limit stays fixed, then dispatches
            // at once.
            GnssMeasurementsEvent gnssMeasurementsEvent = new GnssMeasurementsEvent(list, amapGnssClock);
            GnssAlgoManager.this.locationHistory.add(gnssMeasurementsEvent);
            if (GnssAlgoManager.this.locationHistory.size() > ModelConfig.maxLocationHistory) {
                GnssAlgoManager.this.locationHistory.remove(0);
            }
            GnssAlgoManager.this.dispatchToAlgos();
        }
    };
    /**
     * Registered only while type 3 is present. It records the latest satellite list with both
     * clock stamps for the type 3 input and its freshness check.
     */
    private SatelliteListener satelliteListener = new SatelliteListener(){

        @Override
        public void onSatelliteChanged(int n, float f, List<SatelliteInfo> list) {
            GnssAlgoManager.this.satellites = list;
            GnssAlgoManager.this.satelliteTime = ServiceLocator.getClock().getWallTime();
            GnssAlgoManager.this.satelliteUptime = ServiceLocator.getClock().getElapsedTime();
        }

        @Override
        public void onFirstFix(int n) {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onStopped() {
        }
    };

}
