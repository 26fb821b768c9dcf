/*
 * Holds the ids and labels of one picture-book record: name, creator name, record id and resource
 * id, resource version code and name, a type code and a voice id. Gson reads it from JSON, and
 * callers can also fill it by hand through the public no-argument constructor and setters. It can
 * be passed between components as a Parcel, with writeToParcel and the Parcel constructor sharing
 * one field order. Unlike the other content classes shown, it is mutable, so a caller can set
 * fields one by one before parcelling it.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PictureBookRecord implements Parcelable {
    @SerializedName("name")
    private String name;
    /**
     * The JSON key is "isCurrentVersion", while the field is currentVersion. A missing key leaves
     * it false.
     */
    @SerializedName("isCurrentVersion")
    private boolean currentVersion;
    @SerializedName("createUserName")
    private String createUserName;
    /**
     * A record carries two ids, recordPictureBookId and resPictureBookId, both kept as strings.
     */
    @SerializedName("recordPictureBookId")
    private String recordPictureBookId;
    @SerializedName("resPictureBookId")
    private String resPictureBookId;
    @SerializedName("resPictureBookVersionCode")
    private String resPictureBookVersionCode;
    @SerializedName("resPictureBookVersionName")
    private String resPictureBookVersionName;
    @SerializedName("type")
    private int type;
    @SerializedName("userVoiceId")
    private String userVoiceId;


    /**
     * Public no-argument constructor for Gson and for callers that fill the fields through the
     * setters.
     */
    public PictureBookRecord() {
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getName() {
        return name;
    }

    public String getRecordPictureBookId() {
        return recordPictureBookId;
    }

    public String getResPictureBookId() {
        return resPictureBookId;
    }

    public String getResPictureBookVersionCode() {
        return resPictureBookVersionCode;
    }

    public String getResPictureBookVersionName() {
        return resPictureBookVersionName;
    }

    public int getType() {
        return type;
    }

    public String getUserVoiceId() {
        return userVoiceId;
    }

    public boolean isCurrentVersion() {
        return currentVersion;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setCurrentVersion(boolean currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecordPictureBookId(String recordPictureBookId) {
        this.recordPictureBookId = recordPictureBookId;
    }

    public void setResPictureBookId(String resPictureBookId) {
        this.resPictureBookId = resPictureBookId;
    }

    public void setResPictureBookVersionCode(String resPictureBookVersionCode) {
        this.resPictureBookVersionCode = resPictureBookVersionCode;
    }

    public void setResPictureBookVersionName(String resPictureBookVersionName) {
        this.resPictureBookVersionName = resPictureBookVersionName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserVoiceId(String userVoiceId) {
        this.userVoiceId = userVoiceId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // The boolean travels as one byte, 1 or 0, and the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.currentVersion ? (byte) 1 : (byte) 0);
        dest.writeString(this.createUserName);
        dest.writeString(this.recordPictureBookId);
        dest.writeString(this.resPictureBookId);
        dest.writeString(this.resPictureBookVersionCode);
        dest.writeString(this.resPictureBookVersionName);
        dest.writeInt(this.type);
        dest.writeString(this.userVoiceId);
    }

    /**
     * Reads the nine fields in the exact order writeToParcel writes them. A new field has to be
     * added at the same position in both methods.
     */
    protected PictureBookRecord(Parcel in) {
        this.name = in.readString();
        this.currentVersion = in.readByte() != 0;
        this.createUserName = in.readString();
        this.recordPictureBookId = in.readString();
        this.resPictureBookId = in.readString();
        this.resPictureBookVersionCode = in.readString();
        this.resPictureBookVersionName = in.readString();
        this.type = in.readInt();
        this.userVoiceId = in.readString();
    }

    public static final Parcelable.Creator<PictureBookRecord> CREATOR = new Parcelable.Creator<PictureBookRecord>() {
        @Override
        public PictureBookRecord createFromParcel(Parcel source) {
            return new PictureBookRecord(source);
        }

        @Override
        public PictureBookRecord[] newArray(int size) {
            return new PictureBookRecord[size];
        }
    };
}
