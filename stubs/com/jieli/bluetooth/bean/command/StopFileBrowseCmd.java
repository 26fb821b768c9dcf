package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.StopSpeechParam;

/**
 * Stand-in for the Bluetooth SDK's StopFileBrowseCmd (opcode 13): sent by the device when a
 * browse ends; one reason byte (0/1 end of list, 2 playing, more = failure).
 */
public class StopFileBrowseCmd extends CommandBase {

    public StopFileBrowseCmd() {
        super(13, "StopFileBrowseCmd");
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
