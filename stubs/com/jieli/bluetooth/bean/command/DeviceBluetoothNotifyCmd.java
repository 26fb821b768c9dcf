package com.jieli.bluetooth.bean.command;

import com.jieli.bluetooth.bean.parameter.DeviceBluetoothNotifyParam;

/**
 * Stand-in for the Bluetooth SDK's DeviceBluetoothNotifyCmd: private command 5 (low-power state).
 */
public class DeviceBluetoothNotifyCmd extends CustomCmdBase<DeviceBluetoothNotifyParam> {

    public DeviceBluetoothNotifyCmd(int state) {
        super("DeviceBluetoothNotifyCmd", new DeviceBluetoothNotifyParam(state));
    }
}
