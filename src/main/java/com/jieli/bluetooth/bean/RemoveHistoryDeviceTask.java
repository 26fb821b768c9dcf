/*
 * Bundles what one history-device removal carries: the stored history record, two BluetoothDevice
 * references (history and mapped), and a callback typed on the history record. Fields are filled
 * through the four-argument constructor or the setters, and nothing is checked, so any of them may
 * be null.
 */
package com.jieli.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

import com.jieli.bluetooth.interfaces.IActionCallback;

/**
 * 删除历史设备任务
 */
public class RemoveHistoryDeviceTask {

    private HistoryBluetoothDevice mHistoryBluetoothDevice;

    private BluetoothDevice mHistoryDevice;

    private BluetoothDevice mMappedDevice;

    private IActionCallback<HistoryBluetoothDevice> mCallback;

    /**
     * Leaves every field null until the setters fill them.
     */
    public RemoveHistoryDeviceTask() {
    }

    /**
     * Argument order is record, history device, mapped device, callback; the two BluetoothDevice
     * parameters share a type, so swapping them still compiles.
     */
    public RemoveHistoryDeviceTask(HistoryBluetoothDevice historyBluetoothDevice, BluetoothDevice mHistoryDevice, BluetoothDevice mMappedDevice, IActionCallback<HistoryBluetoothDevice> mCallback) {
        this.mHistoryBluetoothDevice = historyBluetoothDevice;
        this.mHistoryDevice = mHistoryDevice;
        this.mMappedDevice = mMappedDevice;
        this.mCallback = mCallback;
    }

    public IActionCallback<HistoryBluetoothDevice> getCallback() {
        return mCallback;
    }

    public HistoryBluetoothDevice getHistoryBluetoothDevice() {
        return mHistoryBluetoothDevice;
    }

    public BluetoothDevice getHistoryDevice() {
        return mHistoryDevice;
    }

    public BluetoothDevice getMappedDevice() {
        return mMappedDevice;
    }

    public void setCallback(IActionCallback<HistoryBluetoothDevice> callback) {
        mCallback = callback;
    }

    public void setHistoryBluetoothDevice(HistoryBluetoothDevice historyBluetoothDevice) {
        mHistoryBluetoothDevice = historyBluetoothDevice;
    }

    public void setHistoryDevice(BluetoothDevice historyDevice) {
        mHistoryDevice = historyDevice;
    }

    public void setMappedDevice(BluetoothDevice mappedDevice) {
        mMappedDevice = mappedDevice;
    }

    @Override
    public String toString() {
        // Prints the history record as Gson JSON through its own toString, and the devices and
        // callback through whatever toString they provide.
        return "RemoveHistoryDeviceTask{" +
                "mHistoryBluetoothDevice=" + mHistoryBluetoothDevice +
                ", mHistoryDevice=" + mHistoryDevice +
                ", mMappedDevice=" + mMappedDevice +
                ", mCallback=" + mCallback +
                '}';
    }
}
