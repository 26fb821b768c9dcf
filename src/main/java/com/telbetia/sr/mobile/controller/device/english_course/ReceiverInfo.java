/*
 * Holds the name, phone, region and address a check-in prize goes to, mapped to JSON by Gson and
 * passed between Android components as a Parcelable. Unlike CheckInReward and the other English
 * course types, it parcels field by field, so the parcel constructor and writeToParcel must keep
 * the same order: name, phone, region, address.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Who receives a check-in prize, and where.
 */
public class ReceiverInfo implements Parcelable {
    /**
     * Each text starts as "", so an untouched object or JSON that lacks a key yields empty
     * strings; the setters accept null, and a parcel carries that null through unchanged.
     */
    @SerializedName("name")
    private String name = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("region")
    private String region = "";
    @SerializedName("address")
    private String address = "";

    public static final Creator<ReceiverInfo> CREATOR = new Creator<ReceiverInfo>() {
        @Override
        public ReceiverInfo createFromParcel(Parcel in) {
            return new ReceiverInfo(in);
        }

        @Override
        public ReceiverInfo[] newArray(int size) {
            return new ReceiverInfo[size];
        }
    };

    public ReceiverInfo() {
    }

    /**
     * Reading out of order would swap values without any error, for example phone and region,
     * since all four are strings.
     */
    protected ReceiverInfo(Parcel in) {
        name = in.readString();
        phone = in.readString();
        region = in.readString();
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(region);
        dest.writeString(address);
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
