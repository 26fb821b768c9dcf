/*
 * Holds one picture record: id, owner user id, URL and creation time. Gson fills it by the
 * annotated names, and it is read through getters only. The Parcel constructor reads the fields in
 * the order writeToParcel writes them, so both must change together.
 */
package com.telbetia.sr.mobile.controller.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PictureInfo implements Parcelable {
    @SerializedName("pictureId")
    private long pictureId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("pictureUrl")
    private String pictureUrl;

    @SerializedName("createTime")
    private String createTime;

    /**
     * Order must match writeToParcel: pictureId, userId, pictureUrl, createTime.
     */
    protected PictureInfo(Parcel in) {
        pictureId = in.readLong();
        userId = in.readString();
        pictureUrl = in.readString();
        createTime = in.readString();
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pictureId);
        dest.writeString(userId);
        dest.writeString(pictureUrl);
        dest.writeString(createTime);
    }

    /**
     * Android finds this by the public static name CREATOR when it rebuilds objects from a Parcel.
     */
    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
