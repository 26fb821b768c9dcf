package com.jieli.bluetooth.bean.parameter;

import com.jieli.bluetooth.bean.base.BaseParameter;

/**
 * Stand-in for the Bluetooth SDK's stop-speech parameter: one reason byte (0 = finished).
 */
public class StopSpeechParam extends BaseParameter {
    private byte reason;

    public byte getReason() {
        return reason;
    }

    public void setReason(byte reason) {
        this.reason = reason;
    }

    @Override
    public byte[] getParamData() {
        return new byte[]{reason};
    }
}
