/*
 * Holds a user's enrolment in a check-in activity as Gson reads it from the server's JSON keys,
 * and carries it between Android components as a Parcelable. The two flags travel as single bytes
 * and the five time texts as strings, in field order, and the parcel constructor must read them in
 * exactly that order. Times stay as the server's text with no parsing here, so any comparison of
 * them falls to the caller.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The enrolment of the signed-in user in a check-in activity: whether enrolment is open and done,
 * and when enrolment, the tasks and the check-ins run (dates as the server gives them).
 */
public class EnrollState implements Parcelable {

    /**
     * Both flags stay false when their keys are absent, so a missing enroll_open reads as closed
     * and a missing is_enrolled as not enrolled.
     */
    @SerializedName("enroll_open")
    private boolean enrollOpen;

    @SerializedName("is_enrolled")
    private boolean enrolled;

    /**
     * The time fields have no default, so each is null when its key is absent from the JSON.
     */
    @SerializedName("enroll_start_time")
    private String enrollStartTime;

    @SerializedName("enroll_end_time")
    private String enrollEndTime;

    @SerializedName("task_start_time")
    private String taskStartTime;

    @SerializedName("task_end_time")
    private String taskEndTime;

    @SerializedName("check_in_start_time")
    private String checkInStartTime;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected EnrollState(Parcel in) {
        // Each flag is stored as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        enrollOpen = in.readByte() != 0;
        enrolled = in.readByte() != 0;
        enrollStartTime = in.readString();
        enrollEndTime = in.readString();
        taskStartTime = in.readString();
        taskEndTime = in.readString();
        checkInStartTime = in.readString();
    }

    public static final Creator<EnrollState> CREATOR = new Creator<EnrollState>() {
        @Override
        public EnrollState createFromParcel(Parcel in) {
            return new EnrollState(in);
        }

        @Override
        public EnrollState[] newArray(int size) {
            return new EnrollState[size];
        }
    };

    public boolean isEnrollOpen() {
        return enrollOpen;
    }

    public boolean isEnrolled() {
        return enrolled;
    }

    public String getEnrollStartTime() {
        return enrollStartTime;
    }

    public String getEnrollEndTime() {
        return enrollEndTime;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public String getCheckInStartTime() {
        return checkInStartTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This true-to-1 mapping must match the != 0 test in the parcel constructor.
        dest.writeByte((byte) (enrollOpen ? 1 : 0));
        dest.writeByte((byte) (enrolled ? 1 : 0));
        dest.writeString(enrollStartTime);
        dest.writeString(enrollEndTime);
        dest.writeString(taskStartTime);
        dest.writeString(taskEndTime);
        dest.writeString(checkInStartTime);
    }
}
