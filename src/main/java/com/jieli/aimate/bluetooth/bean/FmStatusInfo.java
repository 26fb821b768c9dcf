/*
 * Mutable snapshot of FM state: whether playback is on, the current channel byte, the frequency
 * and a mode byte. Setters fill it field by field, and toString lists all four values for logging.
 */
package com.jieli.aimate.bluetooth.bean;

import androidx.annotation.NonNull;

/**
 * FM状态信息
 */
public class FmStatusInfo {
    private boolean isPlay;
    /**
     * Byte-typed like Channel's index, so a channel above 127 comes back negative if widened to
     * int.
     */
    private byte channel;
    private float freq;
    private byte mode;

    public byte getChannel() {
        return channel;
    }

    public float getFreq() {
        return freq;
    }

    public byte getMode() {
        return mode;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setFreq(float freq) {
        this.freq = freq;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    /**
     * Named setPlay rather than setIsPlay so it pairs with the isPlay() getter.
     */
    public void setPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    @NonNull
    @Override
    public String toString() {
        return "FmStatusInfo{" +
                "isPlay=" + isPlay +
                ", channel=" + channel +
                ", freq=" + freq +
                ", mode=" + mode +
                '}';
    }
}
