/*
 * Mutable wrapper for one play-mode byte, which must be given at construction since there is no
 * no-argument constructor.
 */
package com.jieli.aimate.bluetooth.bean;

/**
 * 播放模式信息
 */
public class PlayModeInfo {
    private byte playMode;

    public PlayModeInfo(byte playMode) {
        this.playMode = playMode;
    }

    public byte getPlayMode() {
        return playMode;
    }

    public void setPlayMode(byte playMode) {
        this.playMode = playMode;
    }
}
