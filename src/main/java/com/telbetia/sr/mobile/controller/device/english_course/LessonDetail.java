/*
 * Holds the detail of one lesson: name, goals, learning count, score, card status and two nested
 * lists, LessonSection items and DegreeGroup points. Gson maps the annotated keys. The parcel
 * methods write both lists through writeTypedList, so each list is rebuilt with its own CREATOR.
 * score is kept as a String exactly as received.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LessonDetail implements Parcelable {

    @SerializedName("cardStatus")
    private int cardStatus;
    @SerializedName("goals")
    private String goals;
    @SerializedName("learningTimes")
    private int learningTimes;
    /**
     * Uses the same LessonSection type as BookCard's completion list, so both lists share its JSON
     * mapping and parcel format.
     */
    @SerializedName("lessonDetailInfo")
    private ArrayList<LessonSection> lessonDetailInfo;
    @SerializedName("lessonName")
    private String lessonName;
    @SerializedName("lessonType")
    private int lessonType;
    /**
     * The DegreeGroup items are parcelled through DegreeGroup.CREATOR. This list is read after
     * lessonDetailInfo, so the two must not swap places in writeToParcel.
     */
    @SerializedName("point")
    private ArrayList<DegreeGroup> point;
    @SerializedName("score")
    private String score;

    /**
     * Parcel order is name, goals, learningTimes, sections, points, lessonType, cardStatus,
     * score; this
     * differs from declaration order and must match writeToParcel.
     */
    protected LessonDetail(Parcel in) {
        lessonName = in.readString();
        goals = in.readString();
        learningTimes = in.readInt();
        lessonDetailInfo = in.createTypedArrayList(LessonSection.CREATOR);
        point = in.createTypedArrayList(DegreeGroup.CREATOR);
        lessonType = in.readInt();
        cardStatus = in.readInt();
        score = in.readString();
    }

    public static final Creator<LessonDetail> CREATOR = new Creator<LessonDetail>() {
        @Override
        public LessonDetail createFromParcel(Parcel in) {
            return new LessonDetail(in);
        }

        @Override
        public LessonDetail[] newArray(int size) {
            return new LessonDetail[size];
        }
    };

    public int getCardStatus() {
        return cardStatus;
    }

    public int getLearningTimes() {
        return learningTimes;
    }

    /**
     * Returns the stored list directly, or null if the JSON lacked the key.
     */
    public ArrayList<LessonSection> getLessonDetailInfo() {
        return lessonDetailInfo;
    }

    public int getLessonType() {
        return lessonType;
    }

    public String getLessonName() {
        return lessonName;
    }

    public ArrayList<DegreeGroup> getPoint() {
        return point;
    }

    public String getScore() {
        return score;
    }

    public String getGoals() {
        return goals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lessonName);
        dest.writeString(goals);
        dest.writeInt(learningTimes);
        dest.writeTypedList(lessonDetailInfo);
        dest.writeTypedList(point);
        dest.writeInt(lessonType);
        dest.writeInt(cardStatus);
        dest.writeString(score);
    }

}
