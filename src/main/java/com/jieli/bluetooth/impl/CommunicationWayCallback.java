/*
 * Handles the reply to a command sent for a device and decides how the link continues. On a zero
 * status it acts only when the operation is not using BLE. With a mandatory update it either
 * reports the device connected at once or, when a GATT connection exists, waits 500 ms on the main
 * handler and hands the stored address to the reconnect manager for a fast OTA reconnect. Without
 * it, it reports the SPP status or, after the same delay, connects SPP to the stored address. A
 * non-zero status or send error is reported as a connection failure.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

class CommunicationWayCallback implements CommandCallback {
    final BluetoothOperationImpl operation;
    final boolean isMandatoryUpdate;
    final BluetoothDevice device;
    /**
     * Target of the delayed reconnect or SPP connection; it is passed in separately from device,
     * so it can name another device or be empty.
     */
    final String address;

    CommunicationWayCallback(BluetoothOperationImpl operation, boolean isMandatoryUpdate, BluetoothDevice device, String address) {
        this.operation = operation;
        this.isMandatoryUpdate = isMandatoryUpdate;
        this.device = device;
        this.address = address;
    }

    @Override
    public void onCommandResponse(CommandBase command) {
        if (command.getStatus() == 0) {
            JL_Log.i(operation.TAG, "-notifyDeviceCommunicationWay- isUseBle : " + operation.isUseBle() + " :>:>:> isMandatoryUpdate : " + isMandatoryUpdate);
            // When BLE is in use, a successful reply leaves the connection state unchanged.
            if (!operation.isUseBle()) {
                if (isMandatoryUpdate) {
                    // The GATT check decides between reporting now and tearing down to reconnect
                    // over SPP.
                    if (operation.getDeviceGatt(device) == null) {
                        //没有gatt连接，直接通知已连接
                        operation.setConnectedDevice(device);
                        operation.notifyConnectionStatus(device, 1);
                    } else {
                        //存在gatt连接，延时后重连spp升级
                        CommonUtil.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JL_Log.i(operation.TAG, "-notifyDeviceCommunicationWay- re-connect spp to upgrade.");
                                operation.setConnectedDevice(null);
                                // Address and waiting flag are set on the manager before the
                                // fast-connect task is started.
                                operation.mDeviceReConnectManager.setReconnectAddress(address);
                                operation.mDeviceReConnectManager.setWaitingForUpdate(true);
                                operation.mDeviceReConnectManager.otaFastConnectTask();
                            }
                        }, 500);
                    }
                } else {
                    if (operation.getDeviceGatt(device) == null) {
                        operation.onSppStatus(device, 1);
                    } else {
                        CommonUtil.getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JL_Log.i(operation.TAG, "-notifyDeviceCommunicationWay- connect spp, reset mConnectedDevice.");
                                operation.setConnectedDevice(null);
                                // The connecting device is resolved from the stored address and
                                // then read back through mConnectingDevice for the SPP connect.
                                operation.setConnectingDevice(operation.getRemoteDevice(address));
                                operation.connectSPPDevice(operation.mConnectingDevice);
                            }
                        }, 500);
                    }
                }
            }
        } else {
            JL_Log.i(operation.TAG, "-notifyDeviceCommunicationWay- status : " + command.getStatus());
            // Both failure paths report the original device, not the device at the stored address.
            operation.callbackConnectFailedAndReason(device, new BaseError(3, 12292, "response is error."));
        }
    }

    @Override
    public void onErrCode(BaseError error) {
        JL_Log.w(operation.TAG, "-notifyDeviceCommunicationWay- onErrCode >>>>> " + error);
        operation.callbackConnectFailedAndReason(device, new BaseError(3, 12290, "send cmd failed."));
    }
}
