/*
 * Turns the camera torch on or off from the light sensor's lux readings. Between the two
 * thresholds nothing changes, so the torch does not flicker near a single cut-off.
 * startLightSensing must come first: it stores the camera manager and registers for events.
 * stopLightSensing unregisters and drops both references, after which readings are ignored.
 */
package com.obsalin.android.scankit;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.obsalin.android.scankit.camera.CameraManager;

/**
 * Detects ambient light and switches the camera torch on when it is dark and off when it is bright.
 */
final class AmbientLightManager implements SensorEventListener {

    /**
     * Readings at or below this turn the torch on. Readings strictly between this and the bright
     * threshold leave it as it is, so 200 lux changes nothing.
     */
    private static final float LIGHT_DARK_THRESHOLD = 45.0f;
    private static final float LIGHT_BRIGHT_THRESHOLD = 450f;

    private final Context context;
    private CameraManager cameraManager;
    private Sensor lightSensor;

    AmbientLightManager(Context context) {
        this.context = context;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        // do nothing
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float ambientLightLux = sensorEvent.values[0];
        // This is null before start and after stop, so a late event does nothing.
        if (cameraManager != null) {
            if (ambientLightLux <= LIGHT_DARK_THRESHOLD) {
                cameraManager.setTorch(true);

            } else if (ambientLightLux >= LIGHT_BRIGHT_THRESHOLD) {
                cameraManager.setTorch(false);
            }
        }
    }

    void startLightSensing(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // A device with no light sensor gets no registration, and stopLightSensing then does
        // nothing.
        if (lightSensor != null) {
            sensorManager.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void stopLightSensing() {
        if (lightSensor != null) {
            SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.unregisterListener(this);
            cameraManager = null;
            lightSensor = null;
        }
    }
}
