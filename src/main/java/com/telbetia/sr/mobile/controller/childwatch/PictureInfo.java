/*
 * Describes one picture: its id, URL, location text and creation time, filled by Gson and passed
 * between components as a Parcelable. Its only declared constructor takes a Parcel. The creation
 * time crosses the parcel as formatted text, not as a Date.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Date;

public class PictureInfo implements Parcelable {
    @SerializedName("createTime")
    private Date createTime; //date string

    @SerializedName("location")
    private String location;

    @SerializedName("pictureId")
    private long pictureId;

    @SerializedName("pictureUrl")
    private String pictureUrl;

    public Date getCreateTime() {
        return createTime;
    }

    public String getLocation() {
        return location;
    }

    public long getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.pictureId);
        dest.writeString(this.pictureUrl);
        dest.writeString(this.location);
        // DateUtils turns the Date into "yyyy-MM-dd HH:mm" text, so seconds and milliseconds are
        // not carried. A time of 10:15:42 is read back by the Parcel constructor as 10:15.
        dest.writeString(DateUtils.format(this.createTime,"yyyy-MM-dd HH:mm"));
    }

    protected PictureInfo(Parcel in) {
        this.pictureId = in.readLong();
        this.pictureUrl = in.readString();
        this.location = in.readString();
        // Parses the fourth value with the same pattern writeToParcel uses. The two patterns must
        // stay identical for the time to round-trip.
        this.createTime = DateUtils.parseDate(in.readString(),"yyyy-MM-dd HH:mm");
    }

    public static final Parcelable.Creator<PictureInfo> CREATOR = new Parcelable.Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel source) {
            return new PictureInfo(source);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
