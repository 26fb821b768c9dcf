/*
 * Holds one playback record that moves through Gson under the JSON keys named on its fields and
 * between Android components as a Parcelable. Identity rests only on the resource id and source:
 * equals and hashCode both turn a null in either field into an empty string, so the two methods
 * agree and every other field is ignored. writeToParcel writes the ten fields in a fixed order,
 * and readFromParcel reads them back in that same order. CREATOR builds a default record and then
 * fills it from the parcel.
 */
package com.telbetia.sr.mobile.controller.player;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlayRecord implements Parcelable {

    @SerializedName(value = "res_id")
    private String resId;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "origSource")
    private String origSource;
    @SerializedName(value = "url")
    private String url;
    @SerializedName(value = "type")
    private String type;
    @SerializedName(value = "timestamp")
    private long timestamp;
    /**
     * Read from and written to the JSON key exprie, not expireTime.
     */
    @SerializedName(value = "exprie")
    private int expireTime;
    @SerializedName(value = "duration")
    private int duration;
    @SerializedName(value = "offset")
    private int offset;
    @SerializedName(value = "listenTime")
    private int listenTime;

    /**
     * Strings start empty rather than null, and timestamp, expireTime, duration and offset keep
     * Java's default of 0; listenTime alone starts at -1.
     */
    public PlayRecord() {
        this.resId = "";
        this.source = "";
        this.origSource = "";
        this.url = "";
        this.type = "";

        this.listenTime = -1;
    }

    public int getDuration() {
        return duration;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getListenTime() {
        return listenTime;
    }

    public int getOffset() {
        return offset;
    }

    public String getOrigSource() {
        return origSource;
    }

    /**
     * Records are equal when resId and source match after null becomes an empty string. A record
     * with resId null and source "x" therefore equals one with resId "" and source "x", even when
     * url, timestamp or offset differ.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayRecord))
            return false;
        PlayRecord playRecord = (PlayRecord) obj;
        if (orEmpty(getResId()).equals(orEmpty(playRecord.getResId())))
            if (orEmpty(getSource()).equals(orEmpty(playRecord.getSource())))
                return true;
        return false;
    }

    /**
     * Maps null to "" so equals can call String.equals without its own null check.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public String getResId() {
        return resId;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Adds the hashes of resId and source, each null replaced by "", which uses the same fields
     * and null handling as equals; for example, resId "" and source null give 0 + 0 = 0.
     */
    public int hashCode() {

        String resIdPart;
        if (getResId() == null) {
            resIdPart = "";
        } else {
            resIdPart = getResId();
        }
        String sourcePart;
        if (getSource() != null) {
            sourcePart = getSource();
        } else {
            sourcePart = "";
        }
        return resIdPart.hashCode() + sourcePart.hashCode();
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Must read in exactly the order writeToParcel writes: five strings, one long, then four ints.
     * Changing either side alone shifts every later value. A string written as null comes back
     * null and replaces the empty default set by the constructor.
     */
    public void readFromParcel(Parcel paramParcel) {


        this.resId = paramParcel.readString();
        this.source = paramParcel.readString();
        this.origSource = paramParcel.readString();
        this.url = paramParcel.readString();
        this.type = paramParcel.readString();
        this.timestamp = paramParcel.readLong();
        this.expireTime = paramParcel.readInt();
        this.duration = paramParcel.readInt();
        this.offset = paramParcel.readInt();
        this.listenTime = paramParcel.readInt();
    }

    public void setDuration(int paramInt) {
        this.duration = paramInt;
    }

    public void setExpireTime(int paramInt) {
        this.expireTime = paramInt;
    }

    public void setListenTime(int paramInt) {
        this.listenTime = paramInt;
    }

    public void setOffset(int paramInt) {
        this.offset = paramInt;
    }

    public void setOrigSource(String paramString) {
        this.origSource = paramString;
    }

    public void setResId(String paramString) {
        this.resId = paramString;
    }

    public void setSource(String paramString) {
        this.source = paramString;
    }

    public void setTimestamp(long paramLong) {
        this.timestamp = paramLong;
    }

    public void setType(String paramString) {
        this.type = paramString;
    }

    public void setUrl(String paramString) {
        this.url = paramString;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeString(this.resId);
        paramParcel.writeString(this.source);
        paramParcel.writeString(this.origSource);
        paramParcel.writeString(this.url);
        paramParcel.writeString(this.type);
        paramParcel.writeLong(this.timestamp);
        paramParcel.writeInt(this.expireTime);
        paramParcel.writeInt(this.duration);
        paramParcel.writeInt(this.offset);
        paramParcel.writeInt(this.listenTime);

    }


    /**
     * Rebuilds a record by running the default constructor and then readFromParcel, so every
     * field's final value comes from the parcel.
     */
    public static final Parcelable.Creator<PlayRecord> CREATOR = new Parcelable.Creator<PlayRecord>() {
        public PlayRecord createFromParcel(Parcel param1Parcel) {
            PlayRecord playRecord = new PlayRecord();
            playRecord.readFromParcel(param1Parcel);
            return playRecord;
        }

        public PlayRecord[] newArray(int param1Int) {
            return new PlayRecord[param1Int];
        }
    };


}
