/*
 * Records one history entry, made of a date, an integer type and a list of ContentItem2. It is
 * filled from JSON by Gson or through its setters, and passed between components as a Parcelable.
 * The Parcel constructor must read the list, the type and the timestamp in the same order
 * writeToParcel writes them.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class ContentHistory implements Parcelable {

    public Date getUseDate() {
        return useDate;
    }

    @SerializedName("useDate")
    private Date useDate;

    public ArrayList<ContentItem2> getBaseContents() {
        return baseContents;
    }

    @SerializedName("baseContentList")
    private ArrayList<ContentItem2> baseContents;

    public int getType() {
        return type;
    }

    @SerializedName("type")
    private int type;

    @Override
    public int describeContents() {
        return 0;
    }

    public void setUseDate(Date useDate) {
        this.useDate = useDate;
    }

    public void setBaseContents(ArrayList<ContentItem2> baseContents) {
        this.baseContents = baseContents;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(baseContents);
        dest.writeInt(type);
        // writeLong has no null form, so a null date is written as the sentinel -1. Any other date
        // is written as its milliseconds since the epoch.
        dest.writeLong(useDate == null ? -1 : useDate.getTime());
    }

    public static final Creator<ContentHistory> CREATOR = new Creator<ContentHistory>() {
        @Override
        public ContentHistory createFromParcel(Parcel in) {
            return new ContentHistory(in);
        }

        @Override
        public ContentHistory[] newArray(int size) {
            return new ContentHistory[size];
        }
    };

    public ContentHistory(Parcel in) {
        this.baseContents = in.createTypedArrayList(ContentItem2.CREATOR);
        this.type = in.readInt();
        long timestamp = in.readLong();
        // -1 maps back to null; every other value becomes a Date with that many milliseconds since
        // the epoch.
        if (timestamp == -1) {
            useDate = null;
        } else {
            useDate = new Date(timestamp);
        }
    }

    /**
     * No-argument constructor for building an entry in code through the setters; every field
     * starts null or zero.
     */
    public ContentHistory() {
    }
}
