/*
 * Play modes, each carrying an explicit code from 1 to 5 that differs from its ordinal.
 */
package com.telbetia.sr.mobile.controller.device;

public enum DevicePlayMode{

    SinglePlay(1),
    SingleLoop(2),
    AllPlay(3),
    AllLoop(4),
    Shuffle(5);

    private int value;

    DevicePlayMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
