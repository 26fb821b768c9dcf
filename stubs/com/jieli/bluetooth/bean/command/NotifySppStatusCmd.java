package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomCommonParam;

/**
 * Stand-in for the Bluetooth SDK's NotifySppStatusCmd: private (opcode 240) command 4 with no data.
 */
public class NotifySppStatusCmd extends CustomCmdBase<CustomCommonParam> {

    public NotifySppStatusCmd() {
        super("NotifySppStatusCmd", new CustomCommonParam(4));
    }
}
