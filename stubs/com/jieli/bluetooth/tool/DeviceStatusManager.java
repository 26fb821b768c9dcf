package com.jieli.bluetooth.tool;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.DeviceStatus;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Bluetooth SDK's DeviceStatusManager: keeps a DeviceStatus per device address.
 */
public class DeviceStatusManager {
    private static volatile DeviceStatusManager instance;
    private final Map<String, DeviceStatus> statusMap = new HashMap<>();

    public static DeviceStatusManager getInstance() {
        if (instance == null) {
            synchronized (DeviceStatusManager.class) {
                if (instance == null) instance = new DeviceStatusManager();
            }
        }
        return instance;
    }

    public synchronized DeviceStatus getDeviceStatus(BluetoothDevice device) {
        return device == null ? null : statusMap.get(device.getAddress());
    }

    private synchronized DeviceStatus obtain(BluetoothDevice device) {
        DeviceStatus status = statusMap.get(device.getAddress());
        if (status == null) {
            status = new DeviceStatus();
            statusMap.put(device.getAddress(), status);
        }
        return status;
    }

    public synchronized void removeDeviceStatus(BluetoothDevice device) {
        if (device != null) statusMap.remove(device.getAddress());
    }

    public TargetInfoResponse getDeviceInfo(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status == null ? null : status.getTargetInfo();
    }

    public void updateDeviceTargetInfo(BluetoothDevice device, TargetInfoResponse response) {
        if (device != null) obtain(device).setTargetInfo(response);
    }

    public void updateDeviceAdvInfo(BluetoothDevice device, ADVInfoResponse response) {
        if (device != null) obtain(device).setAdvInfo(response);
    }

    public boolean isDoubleBackupUpgrade(BluetoothDevice device) {
        TargetInfoResponse info = getDeviceInfo(device);
        return info != null && info.isSupportDoubleBackup();
    }

    public boolean isMandatoryUpgrade(BluetoothDevice device) {
        TargetInfoResponse info = getDeviceInfo(device);
        return info != null && info.getMandatoryUpgradeFlag() == 1;
    }

    public boolean isEnterLowPowerMode(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status != null && status.isEnterLowPowerMode();
    }

    public void updateDeviceIsEnterLowPowerMode(BluetoothDevice device, boolean enter) {
        if (device != null) obtain(device).setEnterLowPowerMode(enter);
    }

    public int getDeviceConnectStatus(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status == null ? 0 : status.getConnectStatus();
    }

    public void updateDeviceConnectStatus(BluetoothDevice device, int connectStatus) {
        if (device != null) obtain(device).setConnectStatus(connectStatus);
    }

    public String getReconnectEdrAddress(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status == null ? null : status.getReconnectEdrAddress();
    }

    public void updateDeviceReConnectEdrAddress(BluetoothDevice device, String address) {
        if (device != null) obtain(device).setReconnectEdrAddress(address);
    }

    public boolean isAuthBtDevice(BluetoothDevice device) {
        DeviceStatus status = getDeviceStatus(device);
        return status != null && status.isAuth();
    }

    public void updateDeviceIsAuth(BluetoothDevice device, boolean auth) {
        if (device != null) obtain(device).setAuth(auth);
    }
}
