/*
 * Singleton that subscribes Android sensors for one of three modes and forwards derived readings
 * to a MotionListener. updateMode posts applyMode to the worker handler created by start5; if that
 * handler does not exist yet, it keeps the value in pendingMode for onPrepared to apply. Every
 * event reaches sensorCallback.onSensorChanged. In modes 1 and 2 that method keeps heading, pitch
 * and roll current at most every 100 ms. In mode 2 it also sends accelerometer and gyroscope
 * samples through SensorWindowFilter and magnetic samples through SensorInterpolator, both
 * reporting on a 40 ms grid, while temperature and pressure readings are forwarded as they arrive.
 */
package com.amap.location.fusion;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;
import app.os.thread.WorkerThread2;
import com.amap.location.support.cloud.CloudConfig;
import location.log.Log2;
import locator.ServiceLocator;
import motion.AudioSession;
import motion.MotionListener;

/**
 * 方向传感器代理类
 */
public class SensorProxy {

    /**
     * Built during class initialization, and the constructor queries ServiceLocator, so the device
     * service must be available before this class is first used.
     */
    private static final SensorProxy instance = new SensorProxy();

    public static SensorProxy getInstance() {
        return instance;
    }

    /**
     * Worker thread created once by start5; its handler sensorSession stays null until onPrepared
     * runs, and updateMode uses that null to decide whether to buffer the request.
     */
    private WorkerThread2 sensorHandle;
    private MessageHandler sensorSession;

    /**
     * Set without synchronization and read on each callback; every use checks it for null, so
     * readings that arrive with no listener are dropped.
     */
    private MotionListener listener;

    /**
     * 0 - nothing
     * 1 - heading
     * 2 - sensors
     */
    private volatile int mode = 0;

    /**
     * 缓冲住首次的mode配置
     */
    private volatile int pendingMode = 0;

    /**
     * Runs through the worker handler or from onPrepared. Every registration of sensorCallback is
     * removed before the new set is registered, so switching from 2 to 1 drops gyroscope and
     * temperature. Asking for the current mode changes nothing.
     */
    private void applyMode(int newMode) {

        if (newMode != mode) {
            ServiceLocator.getDevice().getSensorHelper().unregisterListener(sensorCallback);
            if (newMode == 0) {
                // nothing to do
            } else if (newMode == 1) {
                // receive heading from orientation sensor
                boolean rotation = registerRotation();
                // Without an orientation sensor, handleHeading computes heading from accelerometer
                // and magnetic events instead.
                if (!rotation) {
                    // no orientation sensor found, receive heading from accel & mag
                    registerAccelerometer(SensorManager.SENSOR_DELAY_UI);
                    registerMagnetic(SensorManager.SENSOR_DELAY_UI);
                }
                registerPressure();
            } else if (newMode == 2) {
                int delay;
                // A non-negative cloud value is passed unchanged as the delay argument; the
                // default -1 selects SENSOR_DELAY_GAME.
                int config = CloudConfig.getInstance().getInt("sensorfreq", -1);
                if (config >= 0) {
                    delay = config;
                } else {
                    delay = SensorManager.SENSOR_DELAY_GAME;
                }
                registerAccelerometer(delay);
                registerGyroscope(delay);
                registerMagnetic(delay);

                // The result is ignored here: when no orientation sensor exists, the accelerometer
                // and magnetic registrations above already feed the heading fallback in
                // handleHeading.
                registerRotation();

                registerTemperature();
                registerPressure();
            }
        }
        mode = newMode;
    }

    private void registerAccelerometer(int delay) {
        ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_ACCELEROMETER, delay, 0, sensorSession);
    }

    /**
     * Relies on hasRotationSensor, which the constructor caches once.
     */
    private boolean registerRotation() {
        if (hasRotationSensor) {
            ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_ORIENTATION, SensorManager.SENSOR_DELAY_UI, 0, sensorSession);
            return true;
        }
        return false;
    }

    private void registerTemperature() {
        if (ServiceLocator.getDevice().getSensorHelper().getDefaultSensor(Sensor.TYPE_TEMPERATURE) != null) {
            ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_TEMPERATURE,
                    SensorManager.SENSOR_DELAY_UI, 0, sensorSession);
        }
    }

    /**
     * The uncalibrated gyroscope is preferred when present; dispatchMotion then subtracts its bias
     * values.
     */
    private void registerGyroscope(int delay) {
        if (ServiceLocator.getDevice().getSensorHelper().getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED) == null) {
            ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_GYROSCOPE, delay, 0, sensorSession);
        } else {
            ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_GYROSCOPE_UNCALIBRATED, delay, 0, sensorSession);
        }
    }

    /**
     * Pressure always uses SENSOR_DELAY_NORMAL, whatever delay the mode chooses.
     */
    private void registerPressure() {
        ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_PRESSURE, SensorManager.SENSOR_DELAY_NORMAL, 0, sensorSession);
    }

    /**
     * Same preference for the uncalibrated sensor as registerGyroscope; dispatchMotion and
     * handleHeading both remove its bias.
     */
    private void registerMagnetic(int delay) {
        if (ServiceLocator.getDevice().getSensorHelper().getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) == null) {
            ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_MAGNETIC_FIELD, delay, 0, sensorSession);
        } else {
            ServiceLocator.getDevice().getSensorHelper().registerListener(sensorCallback, Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, delay, 0, sensorSession);
        }
    }

    /**
     * 传感器订阅
     * 在线程创建前缓存更新操作
     */
    public synchronized void updateMode(int newMode) {
        Log2.info("sensorpxy", "updateLocationSensor," + "mode:" + newMode + " init:" + (sensorSession != null));
        // Once the handler exists, pendingMode is cleared and applyMode is posted so registration
        // runs through the worker's queue. Before that only the latest request is kept, and
        // buffering 0 looks like no request, which matches the initial mode 0.
        if (sensorSession != null) {
            pendingMode = 0;
            sensorSession.post(new Runnable() {
                @Override
                public void run() {
                    applyMode(newMode);
                }
            });
        } else {
            pendingMode = newMode;
        }
    }

    public void setListener(MotionListener listener) {
        this.listener = listener;
    }

    private SensorProxy() {
        hasRotationSensor = ServiceLocator.getDevice().getSensorHelper().getDefaultSensor(Sensor.TYPE_ORIENTATION) != null;
    }

    public synchronized void start5() {
        if (sensorHandle == null) {
            // Only the first call creates the thread; later calls do nothing, and synchronized
            // keeps two callers from creating two threads.
            sensorHandle = ServiceLocator.getThreadFactory().newThread("sensorpxy", 0, new SensorListener() {
                @Override
                public void onPrepared(MessageQueue queue) {
                    // The handler is bound to the new thread's looper and is the same handler
                    // every registerListener call receives.
                    sensorSession = ServiceLocator.getThreadFactory().newHandler(sensorHandle.getLooper2(), null);
                    Log2.info("sensorpxy", "sensor init");
                    // handle sensor start during thread start
                    if (pendingMode != 0) {
                        // Applies a mode requested before the handler existed; a pendingMode of 0
                        // means none was requested.
                        applyMode(pendingMode);
                    }
                }
            });
            sensorHandle.start();
        }
    }

    /**
     * Reports each 40 ms window average: the nanosecond window end is divided by 1_000_000 to give
     * milliseconds, and 40 is passed as the interval. The length check guards the six values read
     * below.
     */
    private final SensorWindowFilter accelTrack = new SensorWindowFilter(new SensorWindowFilter.WindowListener() {
        @Override
        public void onWindowAveraged(long timestamp, float[] values) {
            if (values != null && values.length == 6 && listener != null) {
                listener.onSetAccelerometer(timestamp / 1_000_000, 40, values[0], values[1], values[2], values[3], values[4], values[5]);
            }
        }
    });
    private final SensorWindowFilter gyroTrack = new SensorWindowFilter(new SensorWindowFilter.WindowListener() {
        @Override
        public void onWindowAveraged(long timestamp, float[] values) {
            if (values != null && values.length == 6 && listener != null) {
                listener.onSetGyroscope(timestamp / 1_000_000, 40, values[0], values[1], values[2], values[3], values[4], values[5]);
            }
        }
    });
    /**
     * Magnetic values are interpolated at grid points rather than averaged, then reported the same
     * way as in accelTrack.
     */
    private final SensorInterpolator magneticInterpolator = new SensorInterpolator(new SensorInterpolator.InterpolationListener() {
        @Override
        public void onInterpolated(long timestamp, float[] values) {
            if (values != null && values.length == 6 && listener != null) {
                listener.onSetMagnetic(timestamp / 1_000_000, 40, values[0], values[1], values[2], values[3], values[4], values[5]);
            }
        }
    });

    private final boolean hasRotationSensor;

    /**
     * Receives every registered sensor event and routes it by type: heading first, motion only in
     * mode 2, then temperature and pressure.
     */
    private final AudioSession sensorCallback = new AudioSession() {
        // Last pitch, roll and heading, in that order, as reported by dispatchMotion.
        private final float[] angles = {0, 0, 0};

        /**
         * 窗口上报时间(ms)
         */
        private long lastReportTime = 0;

        // Not final because handleHeading may replace them with the incoming event array itself
        // instead of copying into them.
        private float[] accel = new float[3];
        private float[] magnetic = new float[3];
        private final float[] orientation = new float[3];
        private final float[] rotation = new float[3];
        private final float[] rotationMatrix = new float[9];

        // Six slots per sensor: the three values used, then either the raw uncalibrated values or
        // 1000 in each slot for calibrated sensors.
        private final float[] accelBuffer = new float[6];
        private final float[] gyroBuffer = new float[6];
        private final float[] magBuffer = new float[6];


        // Wall-clock time of the last orientation report, used to compute its interval.
        private long lastTime = System.currentTimeMillis();

        // The value from getHeading is treated as radians, converted to degrees and moved into
        // 0..360, so -30° becomes 330°. Pitch and roll come from getOrientation on the rotation
        // matrix. When getRotationMatrix fails, only the heading is refreshed and pitch and roll
        // keep their previous values. An exception is logged and leaves the array partly updated.
        private void updateOrientation() {
            try {
                float r = ServiceLocator.getDevice().getSensorHelper().getHeading(accel, magnetic);
                orientation[0] = (float)Math.toDegrees(r);
                if (orientation[0] < 0) {
                    orientation[0] = orientation[0] + 360;
                } else if (orientation[0] > 360) {
                    orientation[0] = 360;
                }

                // Pitch and roll are taken from the rotation matrix built from accel & mag.
                if (!SensorManager.getRotationMatrix(rotationMatrix, null, accel, magnetic)) {
                    return;
                }
                SensorManager.getOrientation(rotationMatrix, rotation);
                // With the accelerometer z value positive, this fold and the next one cancel:
                // pitch 0.1 rad becomes π−0.1 and then 0.1 again, about 5.7°. Otherwise only the
                // next step applies, so 0.1 rad gives about 174.3°.
                if (rotation[1] > 0 && accel[2] > 0) {
                    rotation[1] = (float)(Math.PI - rotation[1]);
                } else if (rotation[1] <= 0 && accel[2] > 0) {
                    rotation[1] = (float)(-Math.PI - rotation[1]);
                }
                if (rotation[1] > 0) {
                    orientation[1] = (float)Math.toDegrees(Math.PI - rotation[1]);
                } else {
                    orientation[1] = (float)Math.toDegrees(-Math.PI - rotation[1]);
                }
                if (orientation[1] < -180) {
                    orientation[1] = -180;
                } else if (orientation[1] > 180) {
                    orientation[1] = 180;
                }

                // Roll is negated and folded into -90..90 by reflection, so 120° becomes 60° and
                // -150° becomes -30°; the clamp after it bounds any remaining value.
                orientation[2] = -(float)Math.toDegrees(rotation[2]);
                if (orientation[2] > 90) {
                    orientation[2] = 180 - orientation[2];
                } else if (orientation[2] < -90) {
                    orientation[2] = -180 - orientation[2];
                }
                if (orientation[2] < -90) {
                    orientation[2] = -90;
                } else if (orientation[2] > 90) {
                    orientation[2] = 90;
                }
            } catch (Exception e) {
                Log2.logError(e);
            }
        }

        // Called only in mode 2. Events that fail isValid are dropped, but the orientation report
        // below runs for every event that passes, whatever its type.
        private void dispatchMotion(int type, long timestamp, float[] event, long now) {
            if (!isValid(type, event)) {
                return;
            }
            switch (type) {
                case Sensor.TYPE_MAGNETIC_FIELD:
                    magBuffer[0] = event[0];
                    magBuffer[1] = event[1];
                    magBuffer[2] = event[2];
                    magBuffer[3] = 1000;
                    magBuffer[4] = 1000;
                    magBuffer[5] = 1000;
                    // The sensor event timestamp, not now, drives the filters, whose windows are
                    // measured in nanoseconds.
                    magneticInterpolator.addSample(timestamp, magBuffer);
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                    // Uncalibrated readings carry bias in values 3 to 5, so the first three slots
                    // get the bias-removed value and the last three keep the raw value.
                    magBuffer[0] = event[0] - event[3];
                    magBuffer[1] = event[1] - event[4];
                    magBuffer[2] = event[2] - event[5];
                    magBuffer[3] = event[0];
                    magBuffer[4] = event[1];
                    magBuffer[5] = event[2];
                    magneticInterpolator.addSample(timestamp, magBuffer);
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    // Acceleration is expressed in multiples of gravity, so 9.81 m/s² becomes
                    // about 1.0.
                    accelBuffer[0] = event[0] / SensorManager.GRAVITY_EARTH;
                    accelBuffer[1] = event[1] / SensorManager.GRAVITY_EARTH;
                    accelBuffer[2] = event[2] / SensorManager.GRAVITY_EARTH;
                    accelBuffer[3] = 1000;
                    accelBuffer[4] = 1000;
                    accelBuffer[5] = 1000;
                    accelTrack.addSample(timestamp, accelBuffer);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroBuffer[0] = event[0];
                    gyroBuffer[1] = event[1];
                    gyroBuffer[2] = event[2];
                    gyroBuffer[3] = 1000;
                    gyroBuffer[4] = 1000;
                    gyroBuffer[5] = 1000;
                    gyroTrack.addSample(timestamp, gyroBuffer);
                    break;
                case Sensor.TYPE_GYROSCOPE_UNCALIBRATED:
                    gyroBuffer[0] = event[0] - event[3];
                    gyroBuffer[1] = event[1] - event[4];
                    gyroBuffer[2] = event[2] - event[5];
                    gyroBuffer[3] = event[0];
                    gyroBuffer[4] = event[1];
                    gyroBuffer[5] = event[2];
                    gyroTrack.addSample(timestamp, gyroBuffer);
                    break;
            }
            // Orientation is reported at most once per 37 ms of clock time. The interval is the
            // wall-clock milliseconds since the previous report; the first report measures from
            // when the callback object was created.
            if (lastReportTime == 0 || now - lastReportTime >= 37) {
                lastReportTime = now;
                int interval = (int)(System.currentTimeMillis() - lastTime);
                lastTime = System.currentTimeMillis();
                if (listener != null) {
                    listener.onSetOrientation(now, interval, angles[0], angles[1], angles[2]);
                }
            }
        }

        // Without an orientation sensor, accelerometer and magnetic events are stored and the
        // angles are recomputed at most every 100 ms, and any event type reaching here can trigger
        // that recompute. With one, only orientation events are used, read as heading, pitch and
        // roll.
        private void handleHeading(int type, float[] event, long now) {
            if (!hasRotationSensor) {
                if (type == Sensor.TYPE_ACCELEROMETER) {
                    accel = event;
                } else if (type == Sensor.TYPE_MAGNETIC_FIELD) {
                    magnetic = event;
                } else if (type == Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED) {
                    // Writes the bias-removed values into the array held in magnetic, which is the
                    // callback's own array unless a calibrated magnetic event replaced it.
                    if (magnetic != null && magnetic.length >= 3 && event != null) {
                        magnetic[0] = event[0] - event[3];
                        magnetic[1] = event[1] - event[4];
                        magnetic[2] = event[2] - event[5];
                    }
                }

                long interval = now - lastHeadingTime;
                // A lastHeadingTime of 0 means no heading has been reported yet.
                if (lastHeadingTime == 0 || interval >= 100) {
                    updateOrientation();
                    float heading = orientation[0];
                    angles[0] = orientation[1];
                    angles[1] = orientation[2];
                    angles[2] = heading;
                    if (listener != null) {
                        listener.onSetHeading(now, 100, heading);
                    }
                    lastHeadingTime = now;
                }
            } else if (type == Sensor.TYPE_ORIENTATION) {
                long interval = now - lastHeadingTime;
                if (lastHeadingTime == 0 || interval >= 100) {
                    float heading = event[0];
                    if (listener != null) {
                        listener.onSetHeading(now, 100, heading);
                    }
                    lastHeadingTime = now;
                    angles[0] = event[1];
                    angles[1] = event[2];
                    angles[2] = heading;
                }
            }
        }

        // Uncalibrated gyroscope events need six values for the bias subtraction. Gyroscope
        // readings pass even when all zero, while other types are rejected when their first three
        // values are all zero.
        private boolean isValid(int type, float[] event) {
            if (type == Sensor.TYPE_GYROSCOPE_UNCALIBRATED && event.length < 6) {
                return false;
            }
            if (type == Sensor.TYPE_GYROSCOPE || type == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
                return true;
            }
            return event[0] != 0 || event[1] != 0 || event[2] != 0;
        }

        // Both temperature types are forwarded with -1 as the interval, in any mode.
        private void dispatchTemperature(int type, float[] event, long now) {
            if (type == Sensor.TYPE_AMBIENT_TEMPERATURE || type == Sensor.TYPE_TEMPERATURE) {
                if (listener != null) {
                    listener.onSetTemperature(now, -1, event[0]);
                }
            }
        }

        private void dispatchPressure(int type, float[] event, long now) {
            if (type == Sensor.TYPE_PRESSURE) {
                if (listener != null) {
                    listener.onSetPressure(now, -1, event[0]);
                }
            }
        }

        @Override
        public void onAccuracyChanged(int sensor, int accuracy) {
            // no support
        }

        @Override
        public void onSensorChanged(int type, int accuracy, long timestamp, float[] event) {
            try {
                // Listener times come from the ServiceLocator clock; the event timestamp only
                // feeds the 40 ms filters.
                long now = ServiceLocator.getClock().currentTime();

                if (mode != 0) {
                    handleHeading(type, event, now);
                }
                if (mode == 2) {
                    dispatchMotion(type, timestamp, event, now);
                }
                dispatchTemperature(type, event, now);
                dispatchPressure(type, event, now);
            } catch (Exception e) {
                // Any exception is logged, so one bad event is dropped instead of reaching the
                // caller.
                Log2.logError(e);
            }
        }
    };

    /**
     * 航向及姿态达到时间
     */
    private long lastHeadingTime;
}
