package com.telbetia.sr.mobile.controller.device.english_course;

import com.google.gson.annotations.SerializedName;

/**
 * Who receives a check-in prize, and where.
 */
public class ReceiverInfo {
    @SerializedName("name")
    private String name = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("region")
    private String region = "";
    @SerializedName("address")
    private String address = "";

    public ReceiverInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
