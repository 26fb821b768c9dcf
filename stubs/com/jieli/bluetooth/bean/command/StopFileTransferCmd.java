package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.bean.parameter.CustomParam;

/**
 * Stand-in for the Bluetooth SDK's StopFileTransferCmd (opcode 28): one reason byte.
 */
public class StopFileTransferCmd extends CommandBase {

    public StopFileTransferCmd(int reason) {
        super(28, "StopFileTransferCmd", new CustomParam(new byte[]{(byte) reason}));
    }
}
