package com.jieli.bluetooth.bean.response;

/**
 * Stand-in for the Bluetooth SDK's "may update" reply: 0 means the device can enter update mode.
 */
public class InquireUpdateResponse {
    private final int canUpdateFlag;

    public InquireUpdateResponse(int canUpdateFlag) {
        this.canUpdateFlag = canUpdateFlag;
    }

    public int getCanUpdateFlag() {
        return canUpdateFlag;
    }
}
