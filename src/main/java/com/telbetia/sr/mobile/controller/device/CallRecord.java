/*
 * Holds a record with a phone, a time, content text and an integer read flag. Gson maps it to JSON
 * by the annotated names, and it moves between Android components as a Parcelable. Writing and
 * reading both run the parent's parcel code first, then these four fields in one fixed order.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallRecord extends ServerEntry implements Parcelable {
    
    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel source) {
            return new CallRecord(source);
        }
        
        @Override
        public CallRecord[] newArray(int size) {
            return new CallRecord[size];
        }
    };
    
    @SerializedName("content")
    private String content;
    
    /**
     * Kept as an int, not a boolean, and parcelled with writeInt, so any value from JSON survives
     * unchanged.
     */
    @SerializedName("is_read")
    private int read;
    
    @SerializedName("phone")
    private String phone;
    
    @SerializedName("time")
    private long time;
    
    public String getContent() {
        return content;
    }
    
    public int getRead() {
        return read;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public long getTime() {
        return time;
    }
    
    public void setContent(String content) {
        this.content = content;
    }
    
    public void setRead(int read) {
        this.read = read;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public void setTime(long time) {
        this.time = time;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go ahead of this class's fields. The private Parcel constructor
        // calls super(in) before its own reads for the same reason, so both sides must keep this
        // order.
        super.writeToParcel(dest, flags);
        // The order phone, time, content, read differs from the declaration order. The Parcel
        // constructor reads in exactly this sequence, so changing one side alone would shift every
        // later value.
        dest.writeString(this.phone);
        dest.writeLong(this.time);
        dest.writeString(this.content);
        dest.writeInt(this.read);
    }
    
    /**
     * Leaves every field null or zero until the setters or Gson fill them.
     */
    public CallRecord() {
    }
    
    private CallRecord(Parcel in) {
        super(in);
        this.phone = in.readString();
        this.time = in.readLong();
        this.content = in.readString();
        this.read = in.readInt();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
}
