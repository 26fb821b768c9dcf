package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.DevicePrivateDataParam;

/**
 * Stand-in for the Bluetooth SDK's DevicePrivateDataCmd: a private (opcode 240) command carrying a DevicePrivateDataParam.
 */
public class DevicePrivateDataCmd extends CustomCmdBase<DevicePrivateDataParam> {

    public DevicePrivateDataCmd(DevicePrivateDataParam param) {
        super("DevicePrivateDataCmd", param);
    }
}
