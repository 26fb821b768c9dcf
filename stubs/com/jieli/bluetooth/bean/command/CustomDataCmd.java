package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.CustomDataParam;

/**
 * Stand-in for the Bluetooth SDK's CustomDataCmd: a private (opcode 240) command carrying a CustomDataParam.
 */
public class CustomDataCmd extends CustomCmdBase<CustomDataParam> {

    public CustomDataCmd(CustomDataParam param) {
        super("CustomDataCmd", param);
    }
}
