/*
 * Holds a name with an integer status from JSON, parcelled as a string followed by an int.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ItemStatus implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("status")
    private int status;

    /**
     * Reads the string before the int, matching writeToParcel. The raw int is kept, so statuses
     * other than 0 and 1 survive the round trip.
     */
    protected ItemStatus(Parcel in) {
        name = in.readString();
        status = in.readInt();
    }

    public static final Creator<ItemStatus> CREATOR = new Creator<ItemStatus>() {
        @Override
        public ItemStatus createFromParcel(Parcel in) {
            return new ItemStatus(in);
        }

        @Override
        public ItemStatus[] newArray(int size) {
            return new ItemStatus[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Any nonzero status counts as active. For example, 0 gives false, while 1, 2 or -1 give true.
     */
    public boolean isActive() {
        return status != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(status);
    }
}
