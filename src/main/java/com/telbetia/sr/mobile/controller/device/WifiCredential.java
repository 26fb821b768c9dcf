package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Wi-Fi a device is set up to join: SSID, password, BSSID, and whether it is the phone's hotspot.
 */
public class WifiCredential implements Serializable {
    @SerializedName("ssid")
    private String ssid = "";
    @SerializedName("password")
    private String password = "";
    @SerializedName("bssid")
    private String bssid = "";
    @SerializedName("phone_ap")
    private boolean phoneAp;

    public WifiCredential() {
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public boolean isPhoneAp() {
        return phoneAp;
    }

    public void setPhoneAp(boolean phoneAp) {
        this.phoneAp = phoneAp;
    }
}
