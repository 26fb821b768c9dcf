/*
 * Wraps a caller-supplied device list as a DeviceGroup with no group id, group type 0 and a fixed
 * display name. The list is stored as given, so later changes to it show through getDevices.
 */
package com.telbetia.sr.mobile.controller.device;

import androidx.annotation.NonNull;

import java.util.List;

public class BluetoothDeviceSection implements DeviceGroup {
    private final List<Device> devices;

    public BluetoothDeviceSection(@NonNull List<Device> devices) {
        this.devices = devices;
    }

    @Override
    public List<Device> getDevices() {
        return devices;
    }

    @Override
    public String getGroupId() {
        return null;
    }

    @Override
    public String getGroupName() {
        return "我的蓝牙设备";
    }

    @Override
    public int getGroupType() {
        return 0;
    }
}
