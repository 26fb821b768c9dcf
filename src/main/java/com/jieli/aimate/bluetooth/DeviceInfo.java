/*
 * Mutable holder for the state of a connected device: identity and version strings, volume and its
 * maximum, battery level and charge state, and function, cluster and index fields. It has only
 * plain getters and setters with no checks, so any value given is stored as it is. Its
 * charge-state constants set the range CallbackManager accepts for charge-state payloads.
 */
package com.jieli.aimate.bluetooth;

public class DeviceInfo {
    /**
     * Charge states run from 0 to 2. CallbackManager forwards a custom-command charge state only
     * if it lies in this range.
     */
    public final static int BATTERY_NOT_CHARGING = 0;
    public final static int BATTERY_CHARGING = 1;
    public final static int BATTERY_CHARGING_AND_FULL = 2;

    private String license;
    private String version;
    private String protocolVersion;
    private int maxVolume;
    private int battery;
    private int batteryChargeState;
    /**
     * Starts at -1 rather than 0 until setType is called.
     */
    private int type = -1;
    private int volume;
    private int functionMask;
    private byte deviceFun;
    /**
     * Defaults to true; the other unset fields start at zero, false or null.
     */
    private boolean stSdk = true;
    private int cluster;
    private byte currentDevIndex;

    public int getBattery() {
        return battery;
    }

    public int getBatteryChargeState() {
        return batteryChargeState;
    }

    public int getCluster() {
        return cluster;
    }

    public byte getCurrentDevIndex() {
        return currentDevIndex;
    }

    public byte getDeviceFun() {
        return deviceFun;
    }

    public int getFunctionMask() {
        return functionMask;
    }

    public String getLicense() {
        return license;
    }

    public int getMaxVolume() {
        return maxVolume;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    public int getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isStSdk() {
        return stSdk;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    /**
     * There is no range check here, so values outside 0 to 2 are stored too.
     */
    public void setBatteryChargeState(int batteryChargeState) {
        this.batteryChargeState = batteryChargeState;
    }

    public void setCluster(int cluster) {
        this.cluster = cluster;
    }

    public void setCurrentDevIndex(byte currentDevIndex) {
        this.currentDevIndex = currentDevIndex;
    }

    public void setDeviceFun(byte deviceFun) {
        this.deviceFun = deviceFun;
    }

    public void setFunctionMask(int functionMask) {
        this.functionMask = functionMask;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setStSdk(boolean stSdk) {
        this.stSdk = stSdk;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
