/*
 * Records the status of one habit for one date, read from the JSON keys "detail_date" and
 * "status". It is parcelled with the date first, then the status. The only constructor reads from
 * a Parcel, so code outside this package and its subclasses gets instances through CREATOR.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 成长方案-习惯详情
 */
public class HabitDetail implements Parcelable {

    @SerializedName("detail_date")
    private String detailDate;

    @SerializedName("status")
    private int status;

    public String getDetailDate() {
        return detailDate;
    }

    public int getStatus() {
        return status;
    }

    public void setDetailDate(String detailDate) {
        this.detailDate = detailDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.detailDate);
        dest.writeInt(this.status);
    }

    /**
     * Reads the date string before the status int, mirroring writeToParcel; swapping either side
     * alone corrupts both fields.
     */
    protected HabitDetail(Parcel in) {
        this.detailDate = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<HabitDetail> CREATOR = new Creator<HabitDetail>() {
        @Override
        public HabitDetail createFromParcel(Parcel source) {
            return new HabitDetail(source);
        }

        @Override
        public HabitDetail[] newArray(int size) {
            return new HabitDetail[size];
        }
    };
}
