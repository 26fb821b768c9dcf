/*
 * Mutable pair of a byte index and a float frequency for one FM channel, with a toString that
 * prints both for logging.
 */
package com.jieli.aimate.bluetooth.bean;

import androidx.annotation.NonNull;

/**
 * FM通道信息
 */
public class Channel {

    /**
     * Stored as a byte, so an index above 127 reads back negative when widened to int.
     */
    private byte index;
    private float freq;

    public float getFreq() {
        return freq;
    }

    public byte getIndex() {
        return index;
    }

    public void setFreq(float freq) {
        this.freq = freq;
    }

    public void setIndex(byte index) {
        this.index = index;
    }

    @NonNull
    @Override
    public String toString() {
        return "Channel{" +
                "index=" + index +
                ", freq=" + freq +
                '}';
    }
}
