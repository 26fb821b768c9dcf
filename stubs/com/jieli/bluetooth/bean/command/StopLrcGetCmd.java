package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;

/**
 * Stand-in for the Bluetooth SDK's StopLrcGetCmd (opcode 16): sent by the device when lyrics end;
 * its status carries the reason.
 */
public class StopLrcGetCmd extends CommandBase {

    public StopLrcGetCmd() {
        super(16, "StopLrcGetCmd");
    }

    @Override
    public void parseParam(byte[] data) {
        if (data != null && data.length > 0) setStatus(data[0] & 0xFF);
    }
}
