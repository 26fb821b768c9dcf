/*
 * Mutable volume level with an optional maximum.
 */
package com.jieli.aimate.bluetooth.bean;

/**
 * 音量大小
 */
public class VolumeInfo {

    private int volume;
    private int max;

    /**
     * Leaves max at 0, so getMax only means something after the two-argument form or setMax.
     */
    public VolumeInfo(int volume) {
        this.volume = volume;
    }

    /**
     * Takes max first, then volume; new VolumeInfo(30, 12) gives volume 12 out of max 30.
     */
    public VolumeInfo(int max, int volume) {
        this.max = max;
        this.volume = volume;
    }

    public int getMax() {
        return max;
    }

    public int getVolume() {
        return volume;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
