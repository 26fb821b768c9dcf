/*
 * Singleton that caches the latest light and pressure readings and copies them, together with two
 * GNSS monitor counts, into a FeatureVector. init starts a worker thread, and its onPrepared
 * callback creates sensorHandle and sets initialized. Only after that does startListening register
 * the listener on that handler. stopListening unregisters it and clears pending messages, and stop
 * also quits the thread and clears initialized. fillFeatures reports a reading only when its
 * timestamp is within 1500 clock units of now, otherwise zero.
 */
package com.amap.location.networklocator;

import callback.AudioSession;
import feature.FeatureVector;
import location.log.Log2;
import sensor.model.SensorInfo;
import service.ServiceLocator;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;
import app.os.thread.WorkerThread2;

public class FpsSensorFeatureManager {
    private static volatile FpsSensorFeatureManager instance;
    private MessageHandler sensorHandle;
    private WorkerThread2 sensorTask;
    /**
     * Volatile because onPrepared sets it on the worker thread while other callers read it.
     */
    private volatile boolean initialized;
    private float pressure;
    private float light;
    /**
     * Stay 0 until the first reading arrives, and isFresh treats 0 as stale.
     */
    private long pressureTime;
    private long lightTime;
    private boolean running;
    /**
     * Type 5 updates light and type 6 updates pressure, each from values[0]; other types are
     * ignored.
     */
    private AudioSession listener = new AudioSession() {
        @Override
        public void onSensorChanged(int type, int accuracy, long timestamp, float[] values) {
            switch(type) {
                case 5:
                    FpsSensorFeatureManager.this.updateLight(values[0]);
                    break;
                case 6:
                    FpsSensorFeatureManager.this.updatePressure(values[0]);
            }
        }

        @Override
        public void onAccuracyChanged(int type, int accuracy) {
        }
    };

    private FpsSensorFeatureManager() {
    }

    /**
     * Double-checked locking; the volatile instance field keeps other threads from seeing a
     * half-built object.
     */
    public static FpsSensorFeatureManager getInstance() {
        if (instance == null) {
            synchronized (FpsSensorFeatureManager.class) {
                if (instance == null) {
                    instance = new FpsSensorFeatureManager();
                }
            }
        }

        return instance;
    }

    private void updateLight(float value) {
        this.light = value;
        this.lightTime = ServiceLocator.getClock().now();
    }

    private boolean hasSensor(int type) {
        SensorInfo info = ServiceLocator.getSystem().getSensors().getSensor(type);
        return info != null;
    }

    /**
     * Example: with now 5000, a time of 4000 is fresh (difference 1000) and 3000 is stale
     * (difference 2000). Because of abs, a time up to 1500 ahead of now also counts as fresh.
     */
    private boolean isFresh(long time, int interval) {
        if (time <= 0L) {
            return false;
        } else {
            return Math.abs(ServiceLocator.getClock().now() - time) <= interval;
        }
    }

    // Pressure readings are capped at 10000
    private void updatePressure(float value) {
        // For example, 12000 is stored as 10000.
        this.pressure = value > 10000.0F ? 10000.0F : value;
        this.pressureTime = ServiceLocator.getClock().now();
    }

    public void fillFeatures(FeatureVector vector) {
        // Every output field is reset first, so a stale reading or a failed count shows as zero
        // rather than an old value.
        vector.pressure = 0.0F;
        vector.light = 0.0F;
        vector.counts[0] = 0;
        vector.counts[1] = 0;
        if (this.isFresh(this.pressureTime, 1500)) {
            vector.pressure = this.pressure;
        }

        if (this.isFresh(this.lightTime, 1500)) {
            vector.light = this.light;
        }

        try {
            // If the second count throws, counts[0] keeps its new value and counts[1] stays 0.
            vector.counts[0] = ServiceLocator.getSystem().getGnssMonitor().count(0, 1500);
            vector.counts[1] = ServiceLocator.getSystem().getGnssMonitor().count(20, 1500);
        } catch (Exception e) {
            Log2.error("FpsSensorFeatureManager", e);
        }

    }

    /**
     * Does nothing when neither sensor exists. initialized turns true only later, in onPrepared,
     * and the null checks keep a second thread from being created while the first is starting.
     * After stop, sensorHandle is null, so calling init again starts a new thread.
     */
    public void init() {
        if (!this.initialized) {
            SensorInfo light = ServiceLocator.getSystem().getSensors().getSensor(5);
            SensorInfo pressure = ServiceLocator.getSystem().getSensors().getSensor(6);
            if (light != null || pressure != null) {
                if (this.sensorTask == null || this.sensorHandle == null) {
                    this.sensorTask = ServiceLocator.getThreads().newThread("fpsSensor", 10, new SensorListener() {
                        @Override
                        public void onPrepared(MessageQueue queue) {
                            FpsSensorFeatureManager.this.sensorHandle = ServiceLocator.getThreads().newHandler(queue, null);
                            FpsSensorFeatureManager.this.initialized = true;
                            Log2.info("FpsSensorFeatureManager", "fps sensor init");
                        }
                    });
                    this.sensorTask.start();
                }
            }
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    /**
     * A no-op until onPrepared has run. running turns true even when fpsSensorEnabled is false or
     * registration throws.
     */
    public void startListening() {
        if (this.initialized) {
            if (!this.running) {
                this.running = true;

                try {
                    if (NetworkLocatorConfig.fpsSensorEnabled) {
                        if (this.hasSensor(5)) {
                            ServiceLocator.getSystem().getSensors().registerListener(this.listener, 5, 3, 0, this.sensorHandle);
                        }

                        if (this.hasSensor(6)) {
                            ServiceLocator.getSystem().getSensors().registerListener(this.listener, 6, 3, 0, this.sensorHandle);
                        }
                    }
                } catch (Exception e) {
                    Log2.error("FpsSensorFeatureManager", e);
                }

            }
        }
    }

    /**
     * Uses the same fpsSensorEnabled and hasSensor checks as startListening, so it unregisters the
     * same types that were registered.
     */
    public void stopListening() {
        if (this.initialized) {
            if (this.running) {
                this.running = false;

                try {
                    if (NetworkLocatorConfig.fpsSensorEnabled) {
                        if (this.hasSensor(5)) {
                            ServiceLocator.getSystem().getSensors().unregisterListener(this.listener, 5);
                        }

                        if (this.hasSensor(6)) {
                            ServiceLocator.getSystem().getSensors().unregisterListener(this.listener, 6);
                        }
                    }

                    if (this.sensorHandle != null) {
                        this.sensorHandle.removeCallbacksAndMessages(null);
                    }
                } catch (Exception e) {
                    Log2.error("FpsSensorFeatureManager", e);
                }

            }
        }
    }

    public void stop() {
        this.stopListening();

        try {
            if (this.sensorTask != null) {
                // sensorTask keeps its reference after quit; only sensorHandle is cleared below.
                this.sensorTask.quit();
            }

            if (this.sensorHandle != null) {
                this.sensorHandle = null;
            }
        } catch (Exception e) {
            Log2.error("FpsSensorFeatureManager", e);
        }

        this.initialized = false;
        Log2.info("FpsSensorFeatureManager", "fps sensor stop");
    }
}
