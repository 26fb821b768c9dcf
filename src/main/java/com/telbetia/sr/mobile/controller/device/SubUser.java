/*
 * Holds a sub-user's id and name, filled by Gson from "sub_user_id" and "name" and passed between
 * Android components as a Parcelable. Its CREATOR rebuilds it from the Parcel in write order, id
 * first and then name.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SubUser implements Parcelable {
    public static final Creator<SubUser> CREATOR = new Creator<SubUser>() {
        @Override
        public SubUser createFromParcel(Parcel in) {
            return new SubUser(in);
        }

        @Override
        public SubUser[] newArray(int size) {
            return new SubUser[size];
        }
    };
    /**
     * Both fields start as "", and Gson uses the public no-arg constructor, so a missing key
     * leaves "" rather than null. An explicit JSON null still sets the field to null.
     */
    @SerializedName("sub_user_id")
    private String subUserId = "";
    @SerializedName("name")
    private String name = "";

    public SubUser() {
    }

    protected SubUser(Parcel in) {
        subUserId = in.readString();
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getSubUserId() {
        return subUserId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubUserId(String id) {
        this.subUserId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subUserId);
        dest.writeString(name);
    }
}
