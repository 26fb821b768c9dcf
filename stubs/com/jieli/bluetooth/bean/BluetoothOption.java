package com.jieli.bluetooth.bean;

import com.jieli.filebrowse.FileBrowseManager;

/**
 * Stand-in for the Bluetooth SDK's connection options: link priority (0 = BLE, 1 = SPP),
 * reconnect, BLE interval, command timeout, MTU, scan filter and scan strategy; file browsing and
 * lyrics go to the file-browse manager.
 */
public class BluetoothOption {
    private int priority;
    private boolean reconnect;
    private int bleIntervalMs;
    private int timeoutMs;
    private int mtu;
    private String scanFilterData;
    private int bleScanStrategy;

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public int getBleIntervalMs() {
        return bleIntervalMs;
    }

    public void setBleIntervalMs(int bleIntervalMs) {
        this.bleIntervalMs = bleIntervalMs;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public String getScanFilterData() {
        return scanFilterData;
    }

    public void setScanFilterData(String scanFilterData) {
        this.scanFilterData = scanFilterData;
    }

    public int getBleScanStrategy() {
        return bleScanStrategy;
    }

    public void setBleScanStrategy(int bleScanStrategy) {
        this.bleScanStrategy = bleScanStrategy;
    }

    /** Receiver of file-browse data and events: the file-browse manager. */
    public FileBrowseManager getFileBrowse() {
        return FileBrowseManager.getInstance();
    }

    /** Receiver of lyrics data and events: the file-browse manager. */
    public FileBrowseManager getOnLrcCallback() {
        return FileBrowseManager.getInstance();
    }

    @Override
    public String toString() {
        return "BluetoothOption{priority=" + priority + ", reconnect=" + reconnect + ", bleIntervalMs=" + bleIntervalMs
                + ", timeoutMs=" + timeoutMs + ", mtu=" + mtu + ", scanFilterData=" + scanFilterData
                + ", bleScanStrategy=" + bleScanStrategy + '}';
    }
}
