/*
 * Tracks progress within one level: the level's name and type, finished and total course counts,
 * and a hasShow flag. Gson fills it, and it is parcelled in declaration order. No ratio is
 * computed here; callers get the raw counts, such as 3 of 10, and nothing checks that finished
 * stays within total.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LevelProgress implements Parcelable {
    @SerializedName("hasShow")
    private boolean hasShow;
    @SerializedName("finishedCourseNum")
    private int finishedCourseNum;
    @SerializedName("levelName")
    private String levelName;
    @SerializedName("levelType")
    private int levelType;
    @SerializedName("totalCourseNum")
    private int totalCourseNum;

    protected LevelProgress(Parcel in) {
        // The flag is parcelled as a string and parsed back, so null or any text other than "true"
        // gives false.
        hasShow = Boolean.parseBoolean(in.readString());
        finishedCourseNum = in.readInt();
        levelName = in.readString();
        levelType = in.readInt();
        totalCourseNum = in.readInt();
    }

    public static final Creator<LevelProgress> CREATOR = new Creator<LevelProgress>() {
        @Override
        public LevelProgress createFromParcel(Parcel in) {
            return new LevelProgress(in);
        }

        @Override
        public LevelProgress[] newArray(int size) {
            return new LevelProgress[size];
        }
    };

    public int getFinishedCourseNum() {
        return finishedCourseNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelType() {
        return levelType;
    }

    public int getTotalCourseNum() {
        return totalCourseNum;
    }

    public boolean isHasShow() {
        return hasShow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as "true" or "false" so the constructor's parseBoolean can read it back.
        dest.writeString(Boolean.toString(hasShow));
        dest.writeInt(finishedCourseNum);
        dest.writeString(levelName);
        dest.writeInt(levelType);
        dest.writeInt(totalCourseNum);
    }

}
