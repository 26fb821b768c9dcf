package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;
import com.jieli.bluetooth.bean.parameter.StopSpeechParam;

/**
 * Stand-in for the Bluetooth SDK's StopFileTransferCmd (opcode 22): sent either way with one
 * reason byte; when the device sends it, the reason is read into getResponse().
 */
public class StopFileTransferCmd extends CommandBase {
    private StopSpeechParam response;

    public StopFileTransferCmd(int reason) {
        super(22, "StopFileTransferCmd", new CustomParam(new byte[]{(byte) reason}));
    }

    public StopSpeechParam getResponse() {
        return response;
    }

    @Override
    public void parseParam(byte[] data) {
        response = new StopSpeechParam();
        if (data != null && data.length > 0) response.setReason(data[0]);
    }
}
