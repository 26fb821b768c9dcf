/*
 * Pairs an integer state with a URL string, mapped from the JSON keys state and url, and made
 * Parcelable so it can pass between Android components. writeToParcel writes the int before the
 * string, and the Parcel constructor reads them back in that order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StateUrl implements Parcelable {
    @SerializedName("state")
    private int state;
    @SerializedName("url")
    private String url;

    public static final Creator<StateUrl> CREATOR = new Creator<StateUrl>() {
        @Override
        public StateUrl createFromParcel(Parcel parcel) {
            return new StateUrl(parcel);
        }

        @Override
        public StateUrl[] newArray(int size) {
            return new StateUrl[size];
        }
    };

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    protected StateUrl(Parcel parcel) {
        state = parcel.readInt();
        url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(state);
        parcel.writeString(url);
    }
}
