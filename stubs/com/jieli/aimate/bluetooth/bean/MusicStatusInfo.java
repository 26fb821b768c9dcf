package com.jieli.aimate.bluetooth.bean;

/**
 * Stand-in for the speaker SDK's music status bean: playing flag, position and length (ms), play
 * mode, and the index of the playing storage (not reported in the status attribute, so 0).
 */
public class MusicStatusInfo {
    private final boolean playing;
    private final int currentTime;
    private final int totalTime;
    private final byte playMode;
    private byte currentDev;

    public MusicStatusInfo(boolean playing, int currentTime, int totalTime, byte playMode) {
        this.playing = playing;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
        this.playMode = playMode;
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public byte getPlayMode() {
        return playMode;
    }

    public byte getCurrentDev() {
        return currentDev;
    }

    @Override
    public String toString() {
        return "MusicStatusInfo{playing=" + playing + ", currentTime=" + currentTime + ", totalTime=" + totalTime
                + ", playMode=" + playMode + ", currentDev=" + currentDev + '}';
    }
}
