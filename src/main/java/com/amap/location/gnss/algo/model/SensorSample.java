/*
 * Holds one sensor reading: its time scaled by 1e-6 and truncated, plus a copy of the values
 * array.
 */
package com.amap.location.gnss.algo.model;

public class SensorSample {
    public long timeSeconds;
    public float[] values;

    public SensorSample(long time, float[] value) {
        this.timeSeconds = (long) (time * 1.0E-6d);
        this.values = value.clone();
    }
}
