/*
 * Describes one task of a reward: finish and total counts, a content string and a list of
 * TaskDetail items, all filled by Gson and parcelled together. The nested TaskDetail is a
 * Parcelable holding a done flag and a name. CourseTask writes it with writeTypedList and reads it
 * back through TaskDetail.CREATOR. The counts are stored as received; nothing here checks that
 * finish is at most total or that it matches the done items in taskDetailList.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseTask implements Parcelable {

    @SerializedName("finish")
    private int finish;
    @SerializedName("taskContent")
    private String taskContent;
    @SerializedName("taskDetailList")
    private ArrayList<TaskDetail> taskDetailList;
    @SerializedName("total")
    private int total;

    /**
     * Reads finish, taskContent, taskDetailList and then total; this must match writeToParcel.
     */
    protected CourseTask(Parcel in) {
        finish = in.readInt();
        taskContent = in.readString();
        taskDetailList = in.createTypedArrayList(TaskDetail.CREATOR);
        total = in.readInt();
    }

    public static final Creator<CourseTask> CREATOR = new Creator<CourseTask>() {
        @Override
        public CourseTask createFromParcel(Parcel in) {
            return new CourseTask(in);
        }

        @Override
        public CourseTask[] newArray(int size) {
            return new CourseTask[size];
        }
    };

    public ArrayList<TaskDetail> getTaskDetailList() {
        return taskDetailList;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public int getFinish() {
        return finish;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(finish);
        dest.writeString(taskContent);
        dest.writeTypedList(taskDetailList);
        dest.writeInt(total);
    }

    /**
     * A static nested class, so it holds no reference to a CourseTask. It can be created on its
     * own, either from a parcel or with the two-argument constructor.
     */
    public static class TaskDetail implements Parcelable {
        @SerializedName("hasFinish")
        private boolean hasFinish;
        @SerializedName("taskDetailName")
        private String taskDetailName;

        /**
         * Reads the flag, stored as a string, before the name; parseBoolean turns null or anything
         * other than "true" into false.
         */
        public TaskDetail(Parcel in) {
            hasFinish = Boolean.parseBoolean(in.readString());
            taskDetailName = in.readString();
        }

        /**
         * Builds a detail directly from values, without going through Gson or a parcel.
         */
        public TaskDetail(boolean hasFinish, String taskDetailName) {
            this.hasFinish = hasFinish;
            this.taskDetailName = taskDetailName;
        }

        public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
            @Override
            public TaskDetail createFromParcel(Parcel in) {
                return new TaskDetail(in);
            }

            @Override
            public TaskDetail[] newArray(int size) {
                return new TaskDetail[size];
            }
        };

        public String getTaskDetailName() {
            return taskDetailName;
        }

        public boolean isHasFinish() {
            return hasFinish;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the flag as "true" or "false" so the constructor's parseBoolean can read it
            // back.
            dest.writeString(Boolean.toString(hasFinish));
            dest.writeString(taskDetailName);
        }

    }
}
