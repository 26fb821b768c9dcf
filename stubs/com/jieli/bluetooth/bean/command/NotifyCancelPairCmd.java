package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;

/**
 * Stand-in for the Bluetooth SDK's NotifyCancelPairCmd: private (opcode 240) command 8 with no data.
 */
public class NotifyCancelPairCmd extends CustomCmdBase<CustomCommonParam> {

    public NotifyCancelPairCmd() {
        super("NotifyCancelPairCmd", new CustomCommonParam(8));
    }
}
