package com.telbetia.sr.mobile.controller.device.electronics_control;

import java.util.ArrayList;

/**
 * The appliances the current device controls by infrared, as the device cloud last listed them.
 */
public class ElectronicsControl {
    private ArrayList<RemoteDevice> deviceList = new ArrayList<>();

    public ArrayList<RemoteDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(ArrayList<RemoteDevice> deviceList) {
        // A null list becomes empty, so getDeviceList never returns null.
        this.deviceList = deviceList == null ? new ArrayList<>() : deviceList;
    }
}
