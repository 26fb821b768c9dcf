/*
 * Handles the reply to a command sent before reconnecting a device over classic Bluetooth. On a
 * zero status it waits one second on the main handler, looks up the cached EDR device for the
 * device, and then either starts its classic profile connection when BLE is in use or sends the
 * communication-way notification with that device's address and the mandatory flag false. A
 * non-zero status reports a classic-connected failure; a send error reports a send failure.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.bean.base.BaseError;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.interfaces.bluetooth.CommandCallback;
import com.jieli.bluetooth.utils.CommonUtil;
import com.jieli.bluetooth.utils.JL_Log;

class ReconnectClassicCallback implements CommandCallback {
    final BluetoothOperationImpl operation;
    final BluetoothDevice device;

    ReconnectClassicCallback(BluetoothOperationImpl operation, BluetoothDevice device) {
        this.operation = operation;
        this.device = device;
    }

    @Override
    public void onCommandResponse(CommandBase command) {
        JL_Log.i(operation.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- status : " + command.getStatus());
        if (command.getStatus() == 0) { //回复成功
            CommonUtil.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The lookup runs inside the delayed task, so it sees the cache as it is one
                    // second after the reply.
                    BluetoothDevice d = operation.getCacheEdrDevice(device);
                    if (operation.isUseBle()) {
                        JL_Log.i(operation.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- startConnectByBreProfiles");
                        operation.startConnectByBreProfiles(d);
                    } else {
                        JL_Log.w(operation.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- notifyDeviceCommunicationWay...");
                        // A null cached device becomes an empty address here, while the BLE branch
                        // passes it unchanged.
                        operation.notifyDeviceCommunicationWay(device, d == null ? "" : d.getAddress(), false);
                    }
                }
            }, 1000);
        } else { //回复失败
            JL_Log.i(operation.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- response failed. status : " + command.getStatus());
            // A rejected reply and a send error give different error codes, so callers can tell
            // them apart.
            operation.callbackConnectFailedAndReason(device, new BaseError(2, 8197, "classic bluetooth is connected."));
        }
    }

    @Override
    public void onErrCode(BaseError error) {
        JL_Log.w(operation.TAG, "-disconnectClassicBluetoothDeviceAndReconnect- error : " + error);
        operation.callbackConnectFailedAndReason(device, new BaseError(3, 12290, "send cmd failed."));
    }
}
