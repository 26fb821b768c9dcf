/*
 * Holds one call's details as a plain value object that Gson fills from snake_case JSON keys and
 * that Android can pass between components as a Parcelable. The no-argument constructor sets every
 * string to empty, callType to -1 and the numbers to 0. A key absent from the JSON therefore keeps
 * that default when Gson builds the object through this constructor. writeToParcel and the Parcel
 * constructor must list the fields in the same order. Neither writes or reads status, so a copy
 * rebuilt from a Parcel always has status 0.
 */
package com.telbetia.sr.mobile.controller.call;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallInfo implements Parcelable {
    @SerializedName("video_id")
    private String videoId;

    @SerializedName("call_type")
    private int callType;

    @SerializedName("caller_type")
    private String callerType;

    @SerializedName("caller_id")
    private String callerId;

    @SerializedName("caller_name")
    private String callerName;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("room_id")
    private String roomId;

    @SerializedName("limit_time")
    private long limitTime;

    @SerializedName("wait_time")
    private long waitTime;

    private int status;

    /**
     * Values for callType. The constructor's -1 matches neither constant.
     */
    public static final int CALL_TYPE_VIDEO = 0;
    public static final int CALL_TYPE_VOICE = 1;

    public CallInfo() {
        this.videoId = "";
        this.callType = -1;
        this.callerType = "";
        this.callerId = "";
        this.callerName = "";
        this.username = "";
        this.password = "";
        this.roomId = "";
        this.limitTime = 0L;
        this.waitTime = 0L;
        this.status = 0;
    }

    public int getCallType() {
        return this.callType;
    }

    public String getCallerId() {
        return this.callerId;
    }

    public String getCallerName() {
        return this.callerName;
    }

    public String getCallerType() {
        return this.callerType;
    }

    public int getStatus() {
        return this.status;
    }

    public long getLimitTime() {
        return this.limitTime;
    }

    public String getPassword() {
        return this.password;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getUsername() {
        return this.username;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public long getWaitTime() {
        return this.waitTime;
    }

    public void setCallType(final int callType) {
        this.callType = callType;
    }

    public void setCallerId(final String callerId) {
        this.callerId = callerId;
    }

    public void setCallerName(final String callerName) {
        this.callerName = callerName;
    }

    public void setCallerType(final String callerType) {
        this.callerType = callerType;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public void setLimitTime(final long limitTime) {
        this.limitTime = limitTime;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setRoomId(final String roomId) {
        this.roomId = roomId;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public void setVideoId(final String videoId) {
        this.videoId = videoId;
    }

    public void setWaitTime(final long waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.videoId);
        dest.writeInt(this.callType);
        dest.writeString(this.callerType);
        dest.writeString(this.callerId);
        dest.writeString(this.callerName);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeString(this.roomId);
        dest.writeLong(this.limitTime);
        dest.writeLong(this.waitTime);
    }

    /**
     * This constructor does not run the public constructor's defaults. A string written as null,
     * for example after a setter was given null, comes back null here, not empty.
     */
    protected CallInfo(final Parcel in) {
        this.videoId = in.readString();
        this.callType = in.readInt();
        this.callerType = in.readString();
        this.callerId = in.readString();
        this.callerName = in.readString();
        this.username = in.readString();
        this.password = in.readString();
        this.roomId = in.readString();
        this.limitTime = in.readLong();
        this.waitTime = in.readLong();
    }

    /**
     * Android rebuilds instances through a static field that must be named CREATOR. newArray only
     * allocates the array, so every slot starts out null.
     */
    public static final Creator<CallInfo> CREATOR = new Creator<CallInfo>() {
        @Override
        public CallInfo createFromParcel(final Parcel source) {
            return new CallInfo(source);
        }

        @Override
        public CallInfo[] newArray(final int size) {
            return new CallInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
