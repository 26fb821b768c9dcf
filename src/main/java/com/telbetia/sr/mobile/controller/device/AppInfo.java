/*
 * Holds an app's id, name and enabled flag, filled by Gson from the "id", "enable" and "appName"
 * keys and passed between Android components as a Parcelable. CREATOR rebuilds instances through
 * the Parcel constructor, which must read fields in the same order writeToParcel writes them: id,
 * name, then the flag as a string.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppInfo implements Parcelable {
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
    @SerializedName("id")
    private int id;
    @SerializedName("enable")
    private Boolean enabled = false;
    @SerializedName("appName")
    private String appName;

    AppInfo() {
    }

    AppInfo(Parcel in) {
        id = in.readInt();
        appName = in.readString();
        // The flag travels as text, and Boolean's string constructor yields true only for "true"
        // in any letter case, so any other text comes back as false.
        enabled = new Boolean(in.readString());
    }

    public String getAppName() {
        return appName;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public int getId() {
        return id;
    }

    public void setAppName(String name) {
        appName = name;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setId(int value) {
        id = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(appName);
        dest.writeString(enabled.toString());
    }
}
