/*
 * Holds the reward state of one check-in task, read from JSON by Gson and passed between Android
 * components as a Parcelable. Instead of writing field by field, it writes itself as one JSON
 * string through GsonHelper and CREATOR parses that string back, so both sides agree as long as
 * both use the same Gson setup.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import json2.GsonHelper;

/**
 * The reward of one check-in task: the task, its level and status, and whether the prize was claimed.
 */
public class CheckInReward implements Parcelable {
    @SerializedName("task_id")
    private int taskId;
    @SerializedName("task_name")
    private String taskName = "";
    @SerializedName("task_type")
    private int taskType;
    @SerializedName("level")
    private int level;
    @SerializedName("status")
    private int status;
    @SerializedName("prize_claimed")
    private boolean prizeClaimed;
    @SerializedName("read")
    private boolean read;

    public CheckInReward() {
    }

    public static final Creator<CheckInReward> CREATOR = new Creator<CheckInReward>() {
        @Override
        public CheckInReward createFromParcel(Parcel in) {
            // Reads the single string writeToParcel wrote; a field added later travels without any
            // change to parcel code, provided the Gson from GsonHelper includes it.
            return new GsonHelper().create().fromJson(in.readString(), CheckInReward.class);
        }

        @Override
        public CheckInReward[] newArray(int size) {
            return new CheckInReward[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new GsonHelper().create().toJson(this));
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getLevel() {
        return level;
    }

    public int getStatus() {
        return status;
    }

    public boolean isPrizeClaimed() {
        return prizeClaimed;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Changes only this local object; nothing here sends the claim anywhere, and nothing sets it
     * back to false.
     */
    public void claimPrize() {
        prizeClaimed = true;
    }
}
