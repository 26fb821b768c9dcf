/*
 * Describes a device by its model and an app type string. Gson maps it from JSON, and it travels
 * as a Parcelable whose write and read both handle the model first and the app type second.
 */
package com.telbetia.sr.mobile.controller.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo2 implements Parcelable {

    @SerializedName("device_model")
    private String deviceModel;

    @SerializedName("device_app_type")
    private String deviceAppType;

    public DeviceInfo2() {

    }

    public String getDeviceAppType() {
        return deviceAppType;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public boolean isAppTypeSix() {
        // equals is called on the literal, so a null app type gives false instead of throwing.
        // Only the exact string "6" gives true; " 6" or "06" give false.
        return "6".equals(this.getDeviceAppType());
    }

    public void setDeviceAppType(String deviceAppType) {
        this.deviceAppType = deviceAppType;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * Reads in the same order that writeToParcel writes.
     */
    protected DeviceInfo2(Parcel in) {
        deviceModel = in.readString();
        deviceAppType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceModel);
        dest.writeString(deviceAppType);
    }

    public static final Creator<DeviceInfo2> CREATOR = new Creator<DeviceInfo2>() {
        @Override
        public DeviceInfo2 createFromParcel(Parcel in) {
            return new DeviceInfo2(in);
        }

        @Override
        public DeviceInfo2[] newArray(int size) {
            return new DeviceInfo2[size];
        }
    };
}
