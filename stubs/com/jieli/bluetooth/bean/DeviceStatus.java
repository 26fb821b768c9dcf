package com.jieli.bluetooth.bean;

import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.jieli.bluetooth.bean.response.TargetInfoResponse;

/**
 * Stand-in for the Bluetooth SDK's per-device state: target info, advertising info, low-power
 * flag, cached connect status, the EDR address to reconnect, and whether it passed certification.
 */
public class DeviceStatus {
    private TargetInfoResponse targetInfo;
    private ADVInfoResponse advInfo;
    private boolean enterLowPowerMode;
    private int connectStatus;
    private String reconnectEdrAddress;
    private boolean auth;

    public TargetInfoResponse getTargetInfo() {
        return targetInfo;
    }

    public void setTargetInfo(TargetInfoResponse targetInfo) {
        this.targetInfo = targetInfo;
    }

    public ADVInfoResponse getAdvInfo() {
        return advInfo;
    }

    public void setAdvInfo(ADVInfoResponse advInfo) {
        this.advInfo = advInfo;
    }

    public boolean isEnterLowPowerMode() {
        return enterLowPowerMode;
    }

    public void setEnterLowPowerMode(boolean enterLowPowerMode) {
        this.enterLowPowerMode = enterLowPowerMode;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getReconnectEdrAddress() {
        return reconnectEdrAddress;
    }

    public void setReconnectEdrAddress(String reconnectEdrAddress) {
        this.reconnectEdrAddress = reconnectEdrAddress;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
