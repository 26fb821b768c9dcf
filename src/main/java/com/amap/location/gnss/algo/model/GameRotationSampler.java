/*
 * Collects game rotation vector samples in short bursts on a dedicated worker thread, for another
 * component to drain. start creates the worker, and started becomes true only once the worker's
 * handler exists; until then startSampling, stopSampling and drainSamples do nothing. Each
 * startSampling call registers the listener if needed and pushes back a 2-second stop, so repeated
 * calls keep sampling alive. The buffer is capped at 100 samples and is emptied by drainSamples.
 */
package com.amap.location.gnss.algo.model;

import android.hardware.Sensor;

import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;
import app.os.thread.WorkerThread2;
import com.amap.location.gnss.algo.ModelConfig;
import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;
import sensor.AudioSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class GameRotationSampler {
    private final int maxSamples = 100;
    private int samplingPeriodUs = 200000;
    private List<SensorSample> samples = new ArrayList<>();
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private WorkerThread2 worker;
    private MessageHandler handler;
    private boolean started = false;
    private boolean listening = false;

    public GameRotationSampler() {
    }

    /**
     * Does nothing unless ModelConfig.modelType is 1 and the device has a game rotation vector
     * sensor. A missing sensor is logged and leaves started false.
     */
    public void start() {
        if (ModelConfig.modelType != 1) {
            return;
        }

        if (ServiceLocator.getRuntime().getSensorHost().getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR) == null) {
            LogRouter.writeBytes(100225, "no grv".getBytes());
            return;
        }

        Log2.info("gnssalgo", "模型加载类型:" + ModelConfig.modelType);

        // Prevents a second worker on repeated calls. handler and started are set later in the
        // queue callback, so sampling calls made before that return immediately.
        if (worker == null || handler == null) {
            worker = ServiceLocator.getThreads().createWorker("GameRotationVectorSensor", 10, new SensorListener() {
                @Override
                public void onQueueReady(MessageQueue queue) {
                    handler = ServiceLocator.getThreads().createHandler(queue, null);
                    started = true;
                }
            });
            worker.start();
        }
    }

    public void startSampling() {
        if (!started) return;
        // Register and unregister calls run on the worker handler, apart from the final
        // unregister in release, so listening is otherwise only touched from that thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Samples are cleared only on a fresh registration, so a start while already
                // listening keeps the samples collected so far.
                if (!listening) {
                    ServiceLocator.getRuntime().getSensorHost().registerListener(sensorListener, Sensor.TYPE_GAME_ROTATION_VECTOR, samplingPeriodUs, 0, handler);
                    samples.clear();
                    Log2.info("gnssalgo", "GameRotationVector start");
                }
                // Removing the pending stop first leaves only the latest call's 2-second timer
                // active, which extends the current burst.
                handler.removeCallbacks(stopTask);
                handler.postDelayed(stopTask, 2000);
                listening = true;
            }
        });
    }

    public void stopSampling() {
        if (!started) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listening) {
                    ServiceLocator.getRuntime().getSensorHost().unregisterListener(sensorListener);
                    Log2.info("gnssalgo", "GameRotationVector stop");
                }
                listening = false;
            }
        });
    }

    private AudioSession sensorListener = new AudioSession() {

        @Override
        public void onSensorChanged(int sensorId, int accuracy, long timestamp, float[] values) {
            // Other sensor types and readings shorter than four values are dropped, so every
            // stored sample has at least four components.
            if (sensorId != Sensor.TYPE_GAME_ROTATION_VECTOR) {
                return;
            }
            if (values.length < 4) {
                return;
            }
            lock.readLock().lock();
            try {
                SensorSample sample = new SensorSample(timestamp, values);
                // Once 100 samples are held, further readings are dropped until drainSamples
                // empties the list.
                if (samples.size() < maxSamples) {
                    samples.add(sample);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onAccuracyChanged(int sensor, int accuracy) {
        }
    };

    /**
     * Returns an empty list before start has completed. Otherwise it hands over the buffered
     * samples in arrival order and clears the buffer, so each sample is returned at most once.
     */
    public List<SensorSample> drainSamples() {
        List<SensorSample> copy = new ArrayList<>();
        if (started) {
            lock.writeLock().lock();
            try {
                copy.addAll(samples);
                samples.clear();
            } finally {
                lock.writeLock().unlock();
            }
        }
        return copy;
    }

    /**
     * Posted with a delay by startSampling. Calling stopSampling from here posts the actual
     * unregister as another handler message.
     */
    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopSampling();
        }
    };

    /**
     * Pending messages are cleared, a registered sensor listener is unregistered and the worker
     * is quit.
     */
    public void release() {
        // Nothing happens if start never created the worker or the handler never arrived.
        // Exceptions are caught and logged rather than thrown.
        try {
            if (worker != null && handler != null) {
                handler.removeCallbacksAndMessages(null);
                if (listening) {
                    ServiceLocator.getRuntime().getSensorHost().unregisterListener(sensorListener);
                    listening = false;
                }
                worker.quit();
            }
        } catch (Exception e) {
            Log2.exception("gnssalgo", e);
        }
    }
}
