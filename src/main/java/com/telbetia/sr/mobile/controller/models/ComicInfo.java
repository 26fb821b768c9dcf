/*
 * Holds one comic record that Gson fills by the annotated names and that Android Parcels can carry
 * between components. Every value is a string except id. The Parcel constructor and writeToParcel
 * must handle the same ten fields in the same order. There is no public constructor, so instances
 * come from the Parcel constructor or from reflection-based builders such as Gson.
 */
package com.telbetia.sr.mobile.controller.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ComicInfo implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("status")
    private String status;

    @SerializedName("summary")
    private String summary;

    @SerializedName("displayTitle")
    private String displayTitle;

    @SerializedName("displayBody")
    private String displayBody;

    @SerializedName("comicUrl")
    private String comicUrl;

    /**
     * These times are kept as the strings received; nothing here parses them.
     */
    @SerializedName("weekStartTime")
    private String weekStartTime;

    @SerializedName("weekEndTime")
    private String weekEndTime;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("finishTime")
    private String finishTime;

    /**
     * Reads in exactly the order writeToParcel writes: id, status, summary, displayTitle,
     * displayBody, comicUrl, weekStartTime, weekEndTime, createTime, finishTime. A new field must
     * sit at the same position in both methods, or every later value is read into the wrong field.
     */
    protected ComicInfo(Parcel in) {
        id = in.readLong();
        status = in.readString();
        summary = in.readString();
        displayTitle = in.readString();
        displayBody = in.readString();
        comicUrl = in.readString();
        weekStartTime = in.readString();
        weekEndTime = in.readString();
        createTime = in.readString();
        finishTime = in.readString();
    }

    public String getComicUrl() {
        return comicUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDisplayBody() {
        return displayBody;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public long getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getWeekEndTime() {
        return weekEndTime;
    }

    public String getWeekStartTime() {
        return weekStartTime;
    }

    public void setComicUrl(String comicUrl) {
        this.comicUrl = comicUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDisplayBody(String displayBody) {
        this.displayBody = displayBody;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWeekEndTime(String weekEndTime) {
        this.weekEndTime = weekEndTime;
    }

    public void setWeekStartTime(String weekStartTime) {
        this.weekStartTime = weekStartTime;
    }

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so it reports no special contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(status);
        dest.writeString(summary);
        dest.writeString(displayTitle);
        dest.writeString(displayBody);
        dest.writeString(comicUrl);
        dest.writeString(weekStartTime);
        dest.writeString(weekEndTime);
        dest.writeString(createTime);
        dest.writeString(finishTime);
    }

    /**
     * Android finds this by the public static name CREATOR when it rebuilds objects from a Parcel.
     */
    public static final Creator<ComicInfo> CREATOR = new Creator<ComicInfo>() {
        @Override
        public ComicInfo createFromParcel(Parcel in) {
            return new ComicInfo(in);
        }

        @Override
        public ComicInfo[] newArray(int size) {
            // The array is only allocated; its slots start out null.
            return new ComicInfo[size];
        }
    };
}
