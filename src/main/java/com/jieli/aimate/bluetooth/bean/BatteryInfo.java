/*
 * Mutable holder for a single device battery level, set at construction and replaceable later
 * through the setter.
 */
package com.jieli.aimate.bluetooth.bean;

/**
 * 设备电池电量信息
 */
public class BatteryInfo {
    //设备电池电量
    private int battery;

    public BatteryInfo(int battery) {
        this.battery = battery;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }
}
