/*
 * Carries the name of the music a wish schedule plays, read from JSON by Gson and handed between
 * Android components as a Parcelable; the name is the only value, written and read back as one
 * string.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The music a wish schedule plays.
 */
public class MusicInfo implements Parcelable {
    @Expose
    @SerializedName("name")
    private String name = "";

    public MusicInfo() {
    }

    protected MusicInfo(Parcel in) {
        name = in.readString();
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
