/*
 * Carries a Wi-Fi network's SSID, BSSID and password, plus whether it is a phone hotspot. These
 * map to the JSON keys SSID, BSSID, password and isPhoneAP, and the class is Serializable with a
 * fixed version id.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiInfo2 implements Serializable {
  @SerializedName("SSID")
  private String ssid;
  @SerializedName("BSSID")
  private String bssid;
  @SerializedName("password")
  private String password;
  @SerializedName("isPhoneAP")
  private boolean phoneAp = false;

  public String getBssid() {
    return bssid;
  }

  public String getPassword() {
    return password;
  }

  public String getSsid() {
    return ssid;
  }

  public boolean isPhoneAp() {
    return phoneAp;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPhoneAp(boolean phoneAp) {
    this.phoneAp = phoneAp;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public WifiInfo2() {
  }

  /**
   * Leaves phoneAp at its false default, so setPhoneAp must be called for a phone hotspot.
   */
  public WifiInfo2(String ssid, String bssid, String password) {
    this.ssid = ssid;
    this.bssid = bssid;
    this.password = password;
  }

  private static final long serialVersionUID = 1061375549239372138L;
}
