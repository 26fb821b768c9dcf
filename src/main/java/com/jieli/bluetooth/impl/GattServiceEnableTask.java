/*
 * Restarts the GATT connection for one device: it removes the device's current GATT, then after
 * 100 ms on the service discovery handler connects GATT again.
 */
package com.jieli.bluetooth.impl;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.utils.JL_Log;

/**
 * GATT服务开启任务
 */
class GattServiceEnableTask implements Runnable {
    final BluetoothOperationImpl operation;
    final BluetoothDevice device;

    GattServiceEnableTask(BluetoothOperationImpl operation, BluetoothDevice device) {
        this.operation = operation;
        this.device = device;
    }

    @Override
    public void run() {
        JL_Log.e(operation.TAG, "enable service by warning .");
        operation.removeGatt(device);
        // Posting the reconnect keeps it strictly after the removal.
        operation.mServiceDiscoverHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                operation.connectBluetoothGatt(device);
            }
        }, 100);
    }
}
