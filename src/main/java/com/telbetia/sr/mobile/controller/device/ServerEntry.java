/*
 * Abstract base that carries a server id and key, read by Gson and written to a Parcel as a long
 * and then a string. A subclass must call the Parcel constructor and super.writeToParcel before
 * handling its own fields, so that reading and writing keep the same order.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public abstract class ServerEntry implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("key")
    private String key;

    ServerEntry() {
    }

    ServerEntry(Parcel in) {
        id = in.readLong();
        key = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public void setId(long value) {
        id = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
