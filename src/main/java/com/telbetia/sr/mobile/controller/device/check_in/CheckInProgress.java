/*
 * Holds one check-in stage's progress as read from JSON through the annotated keys, and passes it
 * between Android components as a Parcelable. The Parcel constructor and writeToParcel must walk
 * the fields in the same order, and that order starts with the week fields rather than following
 * the declaration order. CREATOR is how a Parcel reaches the constructor. Apart from that
 * constructor the class offers only getters, so its values come from deserialization and this
 * class never changes them afterwards.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckInProgress implements Parcelable {

    @SerializedName("stage_theme")
    private String stageTheme;

    @SerializedName("stage_content")
    private String stageContent;

    @SerializedName("sign_event_fail")
    private boolean signEventFail;

    @SerializedName("sign_event_fail_day")
    private String signEventFailDay;

    @SerializedName("sign_event_fail_reason")
    private String signEventFailReason;

    @SerializedName("sign_prize_status")
    @CheckInStatusType
    private int signPrizeStatus;

    /**
     * Both status fields are stored as plain ints, both in JSON and in the Parcel, where they are
     * written with writeInt and read with readInt.
     */
    @SerializedName("sign_stage_status")
    @CheckInState
    private int signStageStatus;

    @SerializedName("day_list")
    private ArrayList<CheckInTask> dayList;

    @SerializedName("stage_check_valid_date")
    private String stageCheckValidDate;

    @SerializedName("week_theme")
    private String weekTheme;

    @SerializedName("week_index_zn")
    private String weekIndexZn;

    @SerializedName("week_index_num")
    private int weekIndexNum;

    @SerializedName("stage_index_zn")
    private String stageIndexZn;

    @SerializedName("stage_index_num")
    private int stageIndexNum;

    /**
     * Each read must mirror the write at the same position in writeToParcel, or later fields
     * receive the wrong data. For example, swapping the reads of weekIndexZn and weekTheme would
     * silently exchange the two strings.
     */
    protected CheckInProgress(Parcel in) {
        weekIndexNum = in.readInt();
        weekIndexZn = in.readString();
        weekTheme = in.readString();

        stageTheme = in.readString();
        stageIndexNum = in.readInt();
        stageIndexZn = in.readString();
        stageContent = in.readString();
        // The boolean travels as one byte: writeToParcel stores 1 for true and 0 for false, and
        // any nonzero byte reads back as true.
        signEventFail = in.readByte() != 0;
        signEventFailDay = in.readString();
        signEventFailReason = in.readString();
        signPrizeStatus = in.readInt();
        signStageStatus = in.readInt();
        // Pairs with writeTypedList, which writes the list size and then each CheckInTask without
        // class names, so CheckInTask.CREATOR is needed to rebuild the elements.
        dayList = in.createTypedArrayList(CheckInTask.CREATOR);
        stageCheckValidDate = in.readString();
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this object.
     */
    public ArrayList<CheckInTask> getDayList() {
        return dayList;
    }

    public String getSignEventFailDay() {
        return signEventFailDay;
    }

    public String getSignEventFailReason() {
        return signEventFailReason;
    }

    public int getSignPrizeStatus() {
        return signPrizeStatus;
    }

    public int getSignStageStatus() {
        return signStageStatus;
    }

    public String getStageCheckValidDate() {
        return stageCheckValidDate;
    }

    public String getStageContent() {
        return stageContent;
    }

    public int getStageIndexNum() {
        return stageIndexNum;
    }

    public String getStageIndexZn() {
        return stageIndexZn;
    }

    public String getStageTheme() {
        return stageTheme;
    }

    public int getWeekIndexNum() {
        return weekIndexNum;
    }

    public String getWeekIndexZn() {
        return weekIndexZn;
    }

    public String getWeekTheme() {
        return weekTheme;
    }

    public boolean isSignEventFail() {
        return signEventFail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the Parcel layout shared with the constructor above; a new field has
        // to be inserted at the same position in both.
        dest.writeInt(weekIndexNum);
        dest.writeString(weekIndexZn);
        dest.writeString(weekTheme);

        dest.writeString(stageTheme);
        dest.writeInt(stageIndexNum);
        dest.writeString(stageIndexZn);
        dest.writeString(stageContent);
        dest.writeByte((byte) (signEventFail ? 1 : 0));
        dest.writeString(signEventFailDay);
        dest.writeString(signEventFailReason);
        dest.writeInt(signPrizeStatus);
        dest.writeInt(signStageStatus);
        dest.writeTypedList(dayList);
        dest.writeString(stageCheckValidDate);
    }

    public static final Creator<CheckInProgress> CREATOR = new Creator<CheckInProgress>() {
        @Override
        public CheckInProgress createFromParcel(Parcel in) {
            return new CheckInProgress(in);
        }

        @Override
        public CheckInProgress[] newArray(int size) {
            return new CheckInProgress[size];
        }
    };
}
