package com.jieli.bluetooth.bean.response;

/**
 * Stand-in for the Bluetooth SDK's MTU reply: the MTU the device accepted (2 bytes).
 */
public class SettingsMtuResponse {
    private final int realMtu;

    public SettingsMtuResponse(int realMtu) {
        this.realMtu = realMtu;
    }

    public int getRealMtu() {
        return realMtu;
    }
}
