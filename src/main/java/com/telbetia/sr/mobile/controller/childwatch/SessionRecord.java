/*
 * Records one session: its state, a times counter, start time, duration and exit reason, read from
 * JSON by Gson and passed between components as a Parcelable. The parcel carries the five fields
 * in a fixed order that the Parcel constructor must follow.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SessionRecord implements Parcelable {
    /**
     * Source-retained constants for state values. setState does not check against them, so any int
     * is stored.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionState {
        int STATE_0 = 0;
        int STATE_1 = 1;
        int STATE_2 = 2;
    }

    @SerializedName("duration")
    private int duration;  //会话时长
    @SerializedName("exit_reason")
    private String exitReason;  //退出原因
    @SerializedName("start_time")
    private long startTime;  //会话开始时间
    @SerializedName("state")
    private int state;  //会话状态
    @SerializedName("times")
    private int times;

    public int getDuration() {
        return duration;
    }

    public String getExitReason() {
        return exitReason;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getState() {
        return state;
    }

    public int getTimes() {
        return times;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as state, times, startTime, duration, exitReason, which differs from the
        // declaration order. The Parcel constructor reads the same sequence, and startTime is the
        // only long, so a type change in either method shifts every later read.
        dest.writeInt(this.state);
        dest.writeInt(this.times);
        dest.writeLong(this.startTime);
        dest.writeInt(this.duration);
        dest.writeString(this.exitReason);
    }

    public SessionRecord() {
    }

    protected SessionRecord(Parcel in) {
        this.state = in.readInt();
        this.times = in.readInt();
        this.startTime = in.readLong();
        this.duration = in.readInt();
        this.exitReason = in.readString();
    }

    public static final Parcelable.Creator<SessionRecord> CREATOR = new Parcelable.Creator<SessionRecord>() {
        @Override
        public SessionRecord createFromParcel(Parcel source) {
            return new SessionRecord(source);
        }

        @Override
        public SessionRecord[] newArray(int size) {
            return new SessionRecord[size];
        }
    };
}
