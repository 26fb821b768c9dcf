/*
 * One phone entry of a contact: the number, a type, a flag marking it as the device's default call
 * number, and the index Contact uses to find it. It is read from JSON through the annotated keys
 * and carried between components as a Parcelable.
 */
package com.telbetia.sr.mobile.controller.device.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class PhoneNumber implements Parcelable {
    /**
     * The TYPE_* values go in type and the DEFAULT_* values in deviceDefaultCall; INDEX_NEW is the
     * index for which Contact.setPhone creates a TYPE_PRIMARY entry.
     */
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_PRIMARY = 1;
    public static final int INDEX_NEW = -1;
    public static final int DEFAULT_NO = 0;
    public static final int DEFAULT_YES = 1;

    @SerializedName("phone")
    private String number;
    @SerializedName("type")
    private int type;
    @SerializedName("is_device_defalut_call_number")
    private int deviceDefaultCall;
    @SerializedName("index")
    private int index;

    public PhoneNumber(int index, int type, String number) {
        this.number = number;
        this.type = type;
        // A new entry always starts as not default; Contact.setDefaultPhone is what sets the flag.
        this.deviceDefaultCall = DEFAULT_NO;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public int getDeviceDefaultCall() {
        return deviceDefaultCall;
    }

    public String getNumber() {
        // Returns an empty string in place of null, so callers such as Contact can test or show
        // the number without null checks.
        return TextUtils.isEmpty(number) ? "" : number;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDeviceDefaultCall(int deviceDefaultCall) {
        this.deviceDefaultCall = deviceDefaultCall;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order must match the reads in the Parcel constructor below.
        dest.writeString(number);
        dest.writeInt(type);
        dest.writeInt(deviceDefaultCall);
        dest.writeInt(index);
    }

    public PhoneNumber(Parcel in) {
        number = in.readString();
        type = in.readInt();
        deviceDefaultCall = in.readInt();
        index = in.readInt();
    }

    public static final Creator<PhoneNumber> CREATOR = new Creator<PhoneNumber>() {
        @Override
        public PhoneNumber createFromParcel(Parcel in) {
            return new PhoneNumber(in);
        }

        @Override
        public PhoneNumber[] newArray(int size) {
            return new PhoneNumber[size];
        }
    };
}
