package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.StopSpeechParam;

/**
 * Stand-in for the Bluetooth SDK's StopSpeechCmd (opcode 5): sent either way; one reason byte
 * (0 = speech finished).
 */
public class StopSpeechCmd extends CommandBase {

    public StopSpeechCmd(StopSpeechParam param) {
        super(5, "StopSpeechCmd", param);
    }

    @Override
    public StopSpeechParam getParam() {
        return (StopSpeechParam) super.getParam();
    }

    @Override
    public void parseParam(byte[] data) {
        StopSpeechParam param = new StopSpeechParam();
        if (data != null && data.length > 0) param.setReason(data[0]);
        setParam(param);
    }
}
