/*
 * Stores Wi-Fi credentials (ssid, password and type), with empty strings kept internally as the
 * one-space placeholder: the setters swap "" for it and the getters swap it back.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WifiConfig implements Serializable {
    private static final long serialVersionUID = 1062864149239372138L;

    /**
     * 空值以一个空格占位保存
     */
    private static final String PLACEHOLDER = " ";
    private static final String EMPTY_VALUE = "";

    @SerializedName("password")
    private String password = PLACEHOLDER;

    @SerializedName("ssid")
    private String ssid = PLACEHOLDER;

    @SerializedName("type")
    private int type = 0;

    public String getPassword() {
        // A real password of a single space is stored as itself and so also reads back as an empty
        // string.
        return PLACEHOLDER.equals(password) ? EMPTY_VALUE : password;
    }

    public String getSsid() {
        return PLACEHOLDER.equals(ssid) ? EMPTY_VALUE : ssid;
    }

    public int getType() {
        return type;
    }

    public void setPassword(String password) {
        this.password = EMPTY_VALUE.equals(password) ? PLACEHOLDER : password;
    }

    public void setSsid(String ssid) {
        this.ssid = EMPTY_VALUE.equals(ssid) ? PLACEHOLDER : ssid;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj instanceof WifiConfig) {
            WifiConfig cur = (WifiConfig) obj;
            // Compares the stored forms, so a default instance equals one whose ssid and password
            // were set to "", because both hold the placeholder.
            return ssid.equals(cur.ssid) && password.equals(cur.password)
                    && type == cur.type;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Leaves type out, which still keeps equal objects hashing alike; null fields count as
        // empty.
        return (String.valueOf(ssid == null ? EMPTY_VALUE : ssid)).hashCode()
                + String.valueOf(password == null ? EMPTY_VALUE : password).hashCode();
    }
}
