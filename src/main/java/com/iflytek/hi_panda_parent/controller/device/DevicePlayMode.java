/*
 * Playback modes, each tied to a fixed code from 1 to 5 through getValue. The code is the ordinal
 * plus one, and no lookup from code back to constant exists here.
 */
package com.iflytek.hi_panda_parent.controller.device;

public enum  DevicePlayMode {
    SinglePlay(1),  // 单曲播放
    SingleLoop(2),  // 单曲循环
    AllPlay(3),     // 顺序播放
    AllLoop(4),     // 列表循环
    Shuffle(5),     // 随机播放；
    ;

    private int value;

    private DevicePlayMode(int v) {
        this.value = v;
    }

    public int getValue() {
        return value;
    }
}
