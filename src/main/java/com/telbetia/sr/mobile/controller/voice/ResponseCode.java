/*
 * Parcelable holder for a single string code, filled from the JSON key "code" and passed between
 * Android components through a Parcel.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResponseCode implements Parcelable {
    @SerializedName("code")
    private String code;

    public static final Parcelable.Creator<ResponseCode> CREATOR
            = new Parcelable.Creator<ResponseCode>() {
        public ResponseCode createFromParcel(Parcel in) {
            ResponseCode item = new ResponseCode();
            item.readFromParcel(in);
            return item;
        }

        public ResponseCode[] newArray(int size) {
            return new ResponseCode[size];
        }
    };

    /**
     * Reads the one string that writeToParcel wrote; it is private, so it is reached only through
     * CREATOR, which builds an empty instance and fills it here.
     */
    private void readFromParcel(Parcel in) {
        code = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
