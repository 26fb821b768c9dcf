/*
 * Stores one habit entry of a growth plan, with its id, title, picture and an int duration under
 * the JSON key "duringDate". Gson fills it through the no-arg constructor and setters are plain
 * stores. It travels between components as a Parcelable whose read order in the protected
 * constructor mirrors writeToParcel.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 成长方案-习惯实体
 */
public class GrowthPlanHabit implements Parcelable {

    /**
     * The JSON key "growth_plan_habit_id" maps to this field, not "id", so renaming the key breaks
     * deserialization silently.
     */
    @SerializedName("growth_plan_habit_id")
    private String habitId;

    @SerializedName("title")
    private String title;

    @SerializedName("duringDate")
    private int duringDate;

    @SerializedName("picture")
    private String picture;

    public GrowthPlanHabit() {
    }

    /**
     * Reads string, string, int, string, the same sequence writeToParcel writes; changing either
     * side alone misaligns every field after the change.
     */
    protected GrowthPlanHabit(Parcel in) {
        habitId = in.readString();
        title = in.readString();
        duringDate = in.readInt();
        picture = in.readString();
    }

    public int getDuringDate() {
        return duringDate;
    }

    public String getHabitId() {
        return habitId;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public void setDuringDate(int duringDate) {
        this.duringDate = duringDate;
    }

    public void setHabitId(String habitId) {
        this.habitId = habitId;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.habitId);
        dest.writeString(this.title);
        dest.writeInt(this.duringDate);
        dest.writeString(this.picture);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GrowthPlanHabit> CREATOR = new Creator<GrowthPlanHabit>() {
        @Override
        public GrowthPlanHabit createFromParcel(Parcel in) {
            return new GrowthPlanHabit(in);
        }

        @Override
        public GrowthPlanHabit[] newArray(int size) {
            return new GrowthPlanHabit[size];
        }
    };
}
