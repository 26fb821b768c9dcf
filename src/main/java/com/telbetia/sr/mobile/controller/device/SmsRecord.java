/*
 * Holds one short message both as a Gson-mapped JSON record and as a Parcelable, so the same
 * object can come from the device or the local store and then be passed between Android
 * components. Getters and setters give plain access to every field, with no checks. The parcel
 * constructor and writeToParcel move all six fields in one fixed order: id, key, phone, time,
 * content, read.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A short message of a device (sent or received through it), as the device reports it and the
 * local store keeps it. read is 0 until the message has been seen.
 */
public class SmsRecord implements Parcelable {
    @SerializedName("id")
    private long id;
    /**
     * The strings start as "", so a record made with the no-argument constructor, or parsed from
     * JSON that omits them, returns empty text rather than null; a setter or a parcel can still
     * put null in.
     */
    @SerializedName("key")
    private String key = "";
    @SerializedName("phone")
    private String phone = "";
    @SerializedName("time")
    private long time;
    @SerializedName("content")
    private String content = "";
    /**
     * Stored as given by JSON, setter or parcel; nothing here limits it to 0 or 1.
     */
    @SerializedName("read")
    private int read;

    public SmsRecord() {
    }

    /**
     * Must read in exactly the order writeToParcel writes (long, string, string, long, string,
     * int); a Parcel has no field names, so swapping two reads shifts every later value.
     */
    protected SmsRecord(Parcel in) {
        id = in.readLong();
        key = in.readString();
        phone = in.readString();
        time = in.readLong();
        content = in.readString();
        read = in.readInt();
    }

    public static final Creator<SmsRecord> CREATOR = new Creator<SmsRecord>() {
        @Override
        public SmsRecord createFromParcel(Parcel in) {
            return new SmsRecord(in);
        }

        @Override
        public SmsRecord[] newArray(int size) {
            return new SmsRecord[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
        dest.writeString(phone);
        dest.writeLong(time);
        dest.writeString(content);
        dest.writeInt(read);
    }
}
