/*
 * Holds one playable resource of an album, read from server JSON by Gson and passed between
 * Android components as a Parcelable. Most string fields default to empty strings, so a missing
 * JSON key yields "". tts and picUrl have no initializer and stay null when absent. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Does not override equals or hashCode, so two resources with the same resId are distinct objects
 * to collections, unlike Album.
 */
public class AlbumResource implements Parcelable {
    public static final Creator<AlbumResource> CREATOR = new Creator<AlbumResource>() {
        @Override
        public AlbumResource createFromParcel(Parcel in) {
            return new AlbumResource(in);
        }

        @Override
        public AlbumResource[] newArray(int size) {
            return new AlbumResource[size];
        }
    };
    @SerializedName(value = "res_id")
    private String resId = "";
    @SerializedName(value = "album_id")
    private String albumId = "";
    @SerializedName(value = "res_name")
    private String resName = "";
    @SerializedName(value = "ico_url")
    private String icoUrl = "";
    @SerializedName(value = "res_url")
    private String resUrl = "";
    /**
     * Kept as the server's string; it is not parsed into a number here.
     */
    @SerializedName(value = "duration")
    private String duration = "";
    /**
     * Read by isHaveSubtitle, where only 1 means subtitles are present.
     */
    @SerializedName(value = "is_have_subtitle")
    private int haveSubtitle = 0;
    @SerializedName(value = "page_number")
    private String pageNumber = "";
    @SerializedName(value = "order_num")
    private int orderNum = 0;
    @SerializedName(value = "play_count")
    private long playCount = 0;

    /**
     * Has no default, so this is null when the JSON omits tts, unlike the empty-string defaults
     * above.
     */
    @SerializedName(value = "tts")
    private String tts;

    @SerializedName(value = "pic_url")
    private String picUrl;


    public AlbumResource() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getDuration() {
        return duration;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getTts() {
        return tts;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getResId() {
        return resId;
    }

    public int getHaveSubtitle() {
        return haveSubtitle;
    }

    public String getResName() {
        return resName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getPlayCount() {
        return playCount;
    }
    /**
     * Any value other than 1, including 0 or 2, gives false.
     */
    public boolean isHaveSubtitle() {
        return getHaveSubtitle() == 1;
    }
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setHaveSubtitle(int haveSubtitle) {
        this.haveSubtitle = haveSubtitle;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resId);
        dest.writeString(albumId);
        dest.writeString(resName);
        dest.writeString(icoUrl);
        dest.writeString(resUrl);
        dest.writeString(duration);
        dest.writeInt(haveSubtitle);
        dest.writeString(tts);
        dest.writeString(pageNumber);
        dest.writeInt(orderNum);
        dest.writeLong(playCount);
        dest.writeString(picUrl);
    }

    /**
     * Mirrors writeToParcel read for read. A null string written by writeString comes back as
     * null, so tts and picUrl round-trip as null.
     */
    protected AlbumResource(Parcel in) {
        resId = in.readString();
        albumId = in.readString();
        resName = in.readString();
        icoUrl = in.readString();
        resUrl = in.readString();
        duration = in.readString();
        haveSubtitle = in.readInt();
        tts = in.readString();
        pageNumber = in.readString();
        orderNum = in.readInt();
        playCount = in.readLong();
        picUrl = in.readString();
    }
}
