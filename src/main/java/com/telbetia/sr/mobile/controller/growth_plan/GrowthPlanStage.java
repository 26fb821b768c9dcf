/*
 * Stores one stage of a growth plan: id, title, text, picture, a status flag and a list of
 * TaskSchedule entries. Gson fills it from JSON, and it is passed between components as a
 * Parcelable. The nested schedules are parcelled through TaskSchedule.CREATOR.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 成长方案-阶段实体
 */
public class GrowthPlanStage implements Parcelable {

    /**
     * The two values the status field is compared against; nothing in this class rejects other
     * ints stored through setStatus.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACTIVE = 1;

    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("text")
    private String text;
    @SerializedName("picture")
    private String picture;
    /**
     * Defaults to STATUS_ACTIVE (1), so a stage created locally, or deserialized without a
     * "status" key, counts as active rather than pending.
     */
    @SerializedName("status")
    private int status = STATUS_ACTIVE;

    /**
     * Starts empty so getTaskList is non-null on a new object; setTaskList can replace it with
     * null.
     */
    @SerializedName("taskList")
    private ArrayList<TaskSchedule> taskList = new ArrayList<>();

    public GrowthPlanStage() {
    }

    /**
     * Reads in writeToParcel's order, ending with the schedule list. createTypedArrayList returns
     * a new list, replacing the one the field initializer made.
     */
    protected GrowthPlanStage(Parcel in) {
        id = in.readString();
        title = in.readString();
        text = in.readString();
        picture = in.readString();
        status = in.readInt();
        taskList = in.createTypedArrayList(TaskSchedule.CREATOR);
    }

    public String getText() {
        return text;
    }

    public ArrayList<TaskSchedule> getTaskList() {
        return taskList;
    }

    public String getPicture() {
        return picture;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTaskList(ArrayList<TaskSchedule> taskList) {
        this.taskList = taskList;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.picture);
        dest.writeInt(this.status);
        // Each TaskSchedule writes its time, repeat string and cached weekdays list, so the order
        // inside TaskSchedule must also match its own Parcel constructor.
        dest.writeTypedList(this.taskList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GrowthPlanStage> CREATOR = new Creator<GrowthPlanStage>() {
        @Override
        public GrowthPlanStage createFromParcel(Parcel in) {
            return new GrowthPlanStage(in);
        }

        @Override
        public GrowthPlanStage[] newArray(int size) {
            return new GrowthPlanStage[size];
        }
    };
}
