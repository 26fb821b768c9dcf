package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * One key/value entry of the map data a robot syncs ("8000" state, "8001" markers, ...). The
 * value is untyped JSON; in a Parcel it travels as its JSON text.
 */
public class SyncItem implements Parcelable {
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private Object value;

    public SyncItem() {
    }

    protected SyncItem(Parcel in) {
        key = in.readString();
        // Gson reads untyped JSON back as maps, lists, strings, booleans and doubles, so an
        // integer value such as 3 comes back as 3.0 after a round trip through a Parcel.
        value = new Gson().fromJson(in.readString(), Object.class);
    }

    public static final Creator<SyncItem> CREATOR = new Creator<SyncItem>() {
        @Override
        public SyncItem createFromParcel(Parcel in) {
            return new SyncItem(in);
        }

        @Override
        public SyncItem[] newArray(int size) {
            return new SyncItem[size];
        }
    };

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        // A null value is written as the text null, which reads back as null.
        dest.writeString(new Gson().toJson(value));
    }
}
