/*
 * Models a reward task for a book level: prize details, a claimed flag, a task status and the
 * nested CourseTask list that breaks the task into parts. Gson fills it from the annotated keys.
 * The two parcel methods share their own order, starting with level, which differs from the
 * declaration order. claimPrize is the only method that changes state, and it changes only this
 * instance, so other copies see the change only if this object is shared or parcelled again
 * afterwards.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseReward implements Parcelable {

    @SerializedName("bookId")
    private int bookId;
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("level")
    private int level;
    @SerializedName("prizeName")
    private String prizeName;
    @SerializedName("prizePicture")
    private String prizePicture;
    @SerializedName("task")
    private ArrayList<CourseTask> task;
    @SerializedName("taskEndTime")
    private String taskEndTime;
    /**
     * Package-private, unlike the other fields, so classes in this package can read it directly;
     * Gson still fills it through the annotation.
     */
    @SerializedName("taskName")
    String taskName;
    @TaskStatus
    @SerializedName("taskStatus")
    private int taskStatus;
    @SerializedName("taskTime")
    private int taskTime;
    @SerializedName("prizeStatus")
    private int prizeStatus;

    /**
     * Reads level, bookId, bookName, prizeName, prizePicture, prizeStatus, task, taskName,
     * taskStatus, taskTime and then taskEndTime; writeToParcel must match this field for field.
     */
    protected CourseReward(Parcel in) {
        level = in.readInt();
        bookId = in.readInt();
        bookName=in.readString();
        prizeName = in.readString();
        prizePicture = in.readString();
        prizeStatus=in.readInt();
        task = in.createTypedArrayList(CourseTask.CREATOR);
        taskName = in.readString();
        taskStatus = in.readInt();
        taskTime = in.readInt();
        taskEndTime = in.readString();
    }

    public static final Creator<CourseReward> CREATOR = new Creator<CourseReward>() {
        @Override
        public CourseReward createFromParcel(Parcel in) {
            return new CourseReward(in);
        }

        @Override
        public CourseReward[] newArray(int size) {
            return new CourseReward[size];
        }
    };

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public ArrayList<CourseTask> getTask() {
        return task;
    }

    public int getLevel() {
        return level;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizePicture() {
        return prizePicture;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public String getTaskName() {
        return taskName;
    }

    @TaskStatus
    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTaskTime() {
        return taskTime;
    }

    /**
     * Any nonzero prizeStatus counts as claimed, so a received value of 2 returns true just as 1
     * does.
     */
    public boolean isPrizeClaimed() {
        return prizeStatus!=0;
    }

    /**
     * Sets prizeStatus to 1, which makes isPrizeClaimed return true. Nothing else is updated here.
     */
    public void claimPrize(){
        this.prizeStatus=1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(prizeName);
        dest.writeString(prizePicture);
        dest.writeInt(prizeStatus);
        dest.writeTypedList(task);
        dest.writeString(taskName);
        dest.writeInt(taskStatus);
        dest.writeInt(taskTime);
        dest.writeString(taskEndTime);
    }

}
