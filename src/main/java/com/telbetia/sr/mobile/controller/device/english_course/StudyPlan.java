/*
 * Holds a study plan as decoded by Gson: current level, estimated weeks, last week's finished
 * course count, plan status, a per-level progress list, a dialogue summary and two flags. It
 * parcels all eight fields in one fixed order. The two booleans are stored as strings, and the
 * nested objects go through their own CREATORs.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StudyPlan implements Parcelable {
    @SerializedName(value = "curLevel")
    private int curLevel;

    @SerializedName(value = "estimateWeekNum")
    private int estimateWeekNum;

    /**
     * A missing JSON key leaves this false, the same as an explicit false.
     */
    @SerializedName(value = "hasFirstWeek")
    private boolean hasFirstWeek;

    @SerializedName(value = "lastWeekFinishedCourseNum")
    private int lastWeekFinishedCourseNum;

    @SerializedName(value = "planStatus")
    private int planStatus;

    @SerializedName(value = "totalLevelList")
    private ArrayList<LevelProgress> totalLevelList;

    @SerializedName(value = "situationalDialogue")
    private DialogueSummary situationalDialogue;

    @SerializedName(value = "hasPayLock")
    private boolean hasPayLock;

    public int getCurLevel() {
        return curLevel;
    }

    public int getEstimateWeekNum() {
        return estimateWeekNum;
    }

    public int getLastWeekFinishedCourseNum() {
        return lastWeekFinishedCourseNum;
    }

    public int getPlanStatus() {
        return planStatus;
    }

    public DialogueSummary getSituationalDialogue() {
        return situationalDialogue;
    }

    public ArrayList<LevelProgress> getTotalLevels() {
        return totalLevelList;
    }

    public boolean getHasPayLock() {
        return hasPayLock;
    }

    public boolean getHasFirstWeek() {
        return hasFirstWeek;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.curLevel);
        dest.writeInt(this.estimateWeekNum);
        // The boolean travels as the text true or false. On the read side, Boolean.parseBoolean
        // maps true back to true and anything else, including null, to false, so the value
        // round-trips exactly.
        dest.writeString(Boolean.toString(this.hasFirstWeek));
        dest.writeInt(this.lastWeekFinishedCourseNum);
        dest.writeInt(this.planStatus);
        // A null level list is written as length -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.totalLevelList);
        // writeParcelable records the class name so that readParcelable, given DialogueSummary's
        // class loader, can find its CREATOR; a null value is kept as null.
        dest.writeParcelable(this.situationalDialogue, flags);
        dest.writeString(Boolean.toString(this.hasPayLock));
    }

    protected StudyPlan(Parcel in) {
        this.curLevel = in.readInt();
        this.estimateWeekNum = in.readInt();
        this.hasFirstWeek = Boolean.parseBoolean(in.readString());
        this.lastWeekFinishedCourseNum = in.readInt();
        this.planStatus = in.readInt();
        this.totalLevelList = in.createTypedArrayList(LevelProgress.CREATOR);
        this.situationalDialogue = in.readParcelable(DialogueSummary.class.getClassLoader());
        this.hasPayLock = Boolean.parseBoolean(in.readString());
    }

    public static final Parcelable.Creator<StudyPlan> CREATOR = new Parcelable.Creator<StudyPlan>() {
        @Override
        public StudyPlan createFromParcel(Parcel source) {
            return new StudyPlan(source);
        }

        @Override
        public StudyPlan[] newArray(int size) {
            return new StudyPlan[size];
        }
    };
}
