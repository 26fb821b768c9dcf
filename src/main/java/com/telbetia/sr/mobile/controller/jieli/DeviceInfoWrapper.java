/*
 * Presents a wrapped DeviceInfo as a DeviceInfo of its own. Most getters and setters forward to
 * the wrapped object, so values set through the wrapper are stored on the delegate. The class
 * changes only a few things: the battery reading becomes a clamped percentage or a charge code,
 * the minimum volume and volume step are fixed, and it adds a tag that is kept only on the
 * wrapper.
 */
package com.telbetia.sr.mobile.controller.jieli;

import com.jieli.aimate.bluetooth.DeviceInfo;

public class DeviceInfoWrapper extends DeviceInfo {
    /**
     * Receives every forwarded read and write; a null delegate makes each forwarding call throw
     * NullPointerException.
     */
    private DeviceInfo delegate;

    /**
     * Held only here and never passed to the delegate.
     */
    private String tag;

    /**
     * Package-private, so only code in this package can create a wrapper.
     */
    DeviceInfoWrapper(DeviceInfo delegate) {
        this.delegate = delegate;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 获取电池电量
     *
     * @return 电量百分比（0 - 100）；充电状态为 1 或 2 时返回特殊值 1998 或 1100
     */
    @Override
    public int getBattery() {
        int result;
        // The charge state is checked first, so the raw level is ignored whenever the state is 1
        // or 2.
        int chargeState = delegate.getBatteryChargeState();
        if (chargeState == 1) {
            result = 1998;
        } else if (chargeState == 2) {
            result = 1100;
        } else {
            // Maps a raw reading of 36..42 linearly onto 0..100 using integer division: raw 39
            // gives 3*100/6 = 50, and raw 40 gives 400/6 = 66.
            result = (delegate.getBattery() - 36) * 100 / 6;
            // Clamps out-of-range readings: raw 43 gives 116, which becomes 100; raw 35 gives -16,
            // which becomes 0.
            result = (result > 100) ? 100 : (result < 0 ? 0 : result);
        }
        return result;
    }

    @Override
    public int getCluster() {
        return delegate.getCluster();
    }

    @Override
    public byte getCurrentDevIndex() {
        return delegate.getCurrentDevIndex();
    }

    @Override
    public byte getDeviceFun() {
        return delegate.getDeviceFun();
    }

    @Override
    public int getFunctionMask() {
        return delegate.getFunctionMask();
    }

    @Override
    public String getLicense() {
        return delegate.getLicense();
    }

    @Override
    public int getMaxVolume() {
        return delegate.getMaxVolume();
    }

    /**
     * The device's volume runs from 0 to its maximum, one step at a time.
     */
    public int getMinVolume() {
        return 0;
    }

    public int getVolumeStep() {
        return 1;
    }

    @Override
    public String getProtocolVersion() {
        return delegate.getProtocolVersion();
    }

    @Override
    public int getType() {
        return delegate.getType();
    }

    @Override
    public String getVersion() {
        return delegate.getVersion();
    }

    @Override
    public int getVolume() {
        return delegate.getVolume();
    }

    @Override
    public boolean isStSdk() {
        return delegate.isStSdk();
    }

    @Override
    public void setBattery(int battery) {
        // Stores the raw value on the delegate, so a later getBattery returns the mapped value;
        // setBattery(40) reads back as 66 when the charge state is neither 1 nor 2.
        delegate.setBattery(battery);
    }

    @Override
    public void setCluster(int cluster) {
        delegate.setCluster(cluster);
    }

    @Override
    public void setCurrentDevIndex(byte currentDevIndex) {
        delegate.setCurrentDevIndex(currentDevIndex);
    }

    @Override
    public void setDeviceFun(byte deviceFun) {
        delegate.setDeviceFun(deviceFun);
    }

    @Override
    public void setFunctionMask(int functionMask) {
        delegate.setFunctionMask(functionMask);
    }

    @Override
    public void setLicense(String license) {
        delegate.setLicense(license);
    }

    @Override
    public void setMaxVolume(int maxVolume) {
        delegate.setMaxVolume(maxVolume);
    }

    @Override
    public void setProtocolVersion(String protocolVersion) {
        delegate.setProtocolVersion(protocolVersion);
    }

    @Override
    public void setStSdk(boolean stSdk) {
        delegate.setStSdk(stSdk);
    }

    @Override
    public void setType(int type) {
        delegate.setType(type);
    }

    @Override
    public void setVersion(String version) {
        delegate.setVersion(version);
    }

    @Override
    public void setVolume(int volume) {
        delegate.setVolume(volume);
    }

    /**
     * Fixed value; it is not read from the delegate.
     */
    public int getStatusCode() {
        return 0;
    }

    /**
     * Fixed value; it is not read from the delegate.
     */
    public int getDefaultCode() {
        return 1;
    }
}
