/*
 * Bridges the Android SensorManager to the app's own callback interfaces. Callers register an
 * AudioSession for continuous sensor events or an AudioSlot for trigger sensors. Each callback is
 * wrapped in an inner listener class that forwards Android events as sensor type, accuracy,
 * timestamp and values. The wrappers are cached per callback in two maps, so the same Android
 * listener object is used for registering and later for cancelling or unregistering. Sensor lookup
 * goes through findSensor, and errors in the wrapped sensor calls are logged and reported as false
 * or null rather than thrown.
 */
package com.amap.location.signal.impl.bluetooth;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Build;
import android.os.Handler;

import app.os.thread.MessageHandler;
import audio.AudioSession;
import audio.AudioSlot;
import audio.AudioState;
import com.amap.location.signal.impl.device.SystemServiceHolder;
import com.amap.location.signal.impl.manu.ManufacturerCheck;
import com.amap.location.support.util.LocationFormatter;
import com.amap.location.support.util.PlatformChecker;
import location.log.Log2;
import sensor.model.SensorInfo;

import java.util.HashMap;
import java.util.Map;

public class SensorProvider implements AudioState {
    /**
     * Maps each continuous-event callback to its wrapper. getSensorListener is the only writer and
     * no entry is ever removed, so a callback keeps one wrapper for the provider's lifetime. It is
     * a plain HashMap with no synchronization.
     */
    private Map<AudioSession, SensorEventListener2> sensorListeners = new HashMap<>();
    /**
     * Same caching for trigger callbacks; getTriggerListener is the only writer and entries are
     * never removed.
     */
    private Map<AudioSlot, TriggerEventListener2> triggerListeners = new HashMap<>();

    @Override
    public boolean requestTriggerSensor2(AudioSlot callback, int type) {
        try {
            // Reuses the cached wrapper so that a later cancelTriggerSensor2 passes the same
            // object Android registered. Any exception, including one from the system service, is
            // logged and turns into false.
            TriggerEventListener2 listener = getTriggerListener(callback);
            return SystemServiceHolder.getSensorManager().requestTriggerSensor(listener, findSensor(type));
        } catch (Exception e) {
            Log2.error("syssenorprd", e);
        }

        return false;
    }

    @Override
    public boolean cancelTriggerSensor2(AudioSlot callback, int type) {
        // Without a cached wrapper this provider never registered anything for the callback, so it
        // returns false without touching the SensorManager.
        if (triggerListeners.containsKey(callback)) {
            try {
                return SystemServiceHolder.getSensorManager().cancelTriggerSensor(triggerListeners.get(callback), findSensor(type));
            } catch (Exception e) {
                Log2.error("syssenorprd", e);
            }
        }

        return false;
    }

    @Override
    public boolean registerSensorListener(AudioSession callback, int type, int rate, int latency, MessageHandler handler) {
        // The MessageHandler must carry an android.os.Handler as its sync token, and Android then
        // delivers events on that handler's thread. Anything else is rejected before a wrapper is
        // created or cached.
        if (handler == null || !(handler.getSyncToken() instanceof Handler)) {
            return false;
        }
        try {
            Handler syncHandler = (Handler) handler.getSyncToken();
            // This is the five-argument SensorManager.registerListener, so rate is the sampling
            // period and latency is the maximum report latency, both in microseconds. The system's
            // boolean result is returned as is.
            return SystemServiceHolder.getSensorManager().registerListener(getSensorListener(callback), findSensor(type), rate, latency, syncHandler);
        } catch (Exception e) {
            Log2.error("syssenorprd", e);
        }
        return false;
    }

    @Override
    public void unregisterSensorListener(AudioSession callback, int type) {
        // Detaches the wrapper from the sensor of this type only. Its other registrations stay
        // active and the map entry is kept.
        if (sensorListeners.containsKey(callback)) {
            try {
                SystemServiceHolder.getSensorManager().unregisterListener(sensorListeners.get(callback), findSensor(type));
            } catch (Exception e) {
                Log2.error("syssenorprd", e);
            }
        }
    }

    @Override
    public void unregisterAllSensors(AudioSession callback) {
        // Detaches the callback's wrapper from every sensor it is registered on in a single call.
        if (sensorListeners.containsKey(callback)) {
            try {
                SystemServiceHolder.getSensorManager().unregisterListener(sensorListeners.get(callback));
            } catch (Exception e) {
                Log2.error("syssenorprd", e);
            }
        }
    }

    @Override
    public boolean isSensorSupported() {
        return PlatformChecker.isAvailable() && ManufacturerCheck.isSupported();
    }

    @Override
    public SensorInfo getSensorInfo(int type) {
        // Catches Throwable, not just Exception, so both an absent sensor and any lookup failure
        // yield null.
        try {
            Sensor sensor = findSensor(type);
            if (sensor != null) {
                return toSensorInfo(sensor);
            }
        } catch (Throwable e) {
            Log2.error("syssenorprd", e);
        }
        return null;
    }

    @Override
    public float getAzimuth(float[] accelerometerValues, float[] magneticFieldValues) {
        // getRotationMatrix fills the 3x3 matrix R from the gravity and geomagnetic vectors.
        // getOrientation then writes azimuth, pitch and roll in radians, and only the azimuth is
        // kept. For example, values[0] = 1.5708 gives about 90 degrees; results range from -180 to
        // 180.
        float[] values = new float[3];
        float[] R = new float[9];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        return (float) Math.toDegrees(values[0]);
    }

    private Sensor findSensor(int type) {
        // For temperature, prefer a sensor whose string type mentions "TEMP"
        if (type == Sensor.TYPE_TEMPERATURE) {
            for (Sensor curSensor : SystemServiceHolder.getSensorManager().getSensorList(Sensor.TYPE_ALL)) {
                String stringType = curSensor.getStringType();
                // The uppercased type must contain TEMP after its first character, because indexOf
                // > 0 ignores a match at index 0. For example, android.sensor.ambient_temperature
                // matches at index 23. The first match in list order is returned.
                if (!LocationFormatter.isEmpty(stringType) && stringType.toUpperCase().indexOf("TEMP") > 0) {
                    return curSensor;
                }
            }
        }
        // Used for every other type, and for temperature when no string type matches.
        // SensorManager returns null if the device has no such sensor.
        return SystemServiceHolder.getSensorManager().getDefaultSensor(type);
    }

    private SensorInfo toSensorInfo(Sensor sensor) {
        SensorInfo sensorInfo = new SensorInfo();
        sensorInfo.sensorName = sensor.getName();
        sensorInfo.vendor = sensor.getVendor();
        sensorInfo.sensorType = sensor.getType();
        sensorInfo.stringType = sensor.getStringType();
        sensorInfo.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        sensorInfo.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        // Sensor.getId exists only from API 24 (N); on older releases sensorId keeps the default
        // value from SensorInfo.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sensorInfo.sensorId = sensor.getId();
        }
        sensorInfo.maxDelay = sensor.getMaxDelay();
        sensorInfo.minDelay = sensor.getMinDelay();
        sensorInfo.power = sensor.getPower();
        sensorInfo.version = sensor.getVersion();
        sensorInfo.maxRange = sensor.getMaximumRange();
        sensorInfo.resolution = sensor.getResolution();
        return sensorInfo;
    }

    /**
     * Looks up before creating, so repeated registrations of one callback share a single wrapper.
     */
    private SensorEventListener2 getSensorListener(AudioSession callback) {
        if (sensorListeners.containsKey(callback)) {
            return sensorListeners.get(callback);
        }
        SensorEventListener2 sensorListener = new SensorEventListener2(callback);
        sensorListeners.put(callback, sensorListener);
        return sensorListener;
    }

    private TriggerEventListener2 getTriggerListener(AudioSlot callback) {
        if (triggerListeners.containsKey(callback)) {
            return triggerListeners.get(callback);
        }
        TriggerEventListener2 triggerListener = new TriggerEventListener2(callback);
        triggerListeners.put(callback, triggerListener);
        return triggerListener;
    }


    /**
     * Android trigger sensors are one-shot: after onTrigger fires, the system cancels the request,
     * so receiving another event needs a new requestTriggerSensor2. Events with a null callback,
     * event or sensor are dropped.
     */
    public class TriggerEventListener2 extends TriggerEventListener {
        private AudioSlot callback;

        public TriggerEventListener2(AudioSlot callback) {
            this.callback = callback;
        }

        @Override
        public void onTrigger(TriggerEvent event) {
            if (callback != null && event != null && event.sensor != null) {
                callback.onTrigger(event.sensor.getType(), event.timestamp, event.values);
            }
        }
    }

    /**
     * Forwards continuous events and accuracy changes, replacing the Android Sensor object with
     * its integer type. Calls with a null callback, event or sensor are dropped.
     */
    public class SensorEventListener2 implements SensorEventListener {
        private AudioSession callback;

        public SensorEventListener2(AudioSession callback) {
            this.callback = callback;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (callback != null && sensor != null) {
                callback.onAccuracyChanged(sensor.getType(), accuracy);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (callback != null && event != null && event.sensor != null) {
                callback.onSensorChanged(event.sensor.getType(), event.accuracy, event.timestamp, event.values);
            }
        }
    }
}
