/*
 * Holds one week's study report, with its date span, its counts and the knowledge points covered,
 * as Gson reads it from JSON. It crosses between Android components as a Parcelable by turning the
 * whole object, list included, into one JSON string with GsonHelper, so KnowledgePoint2 needs no
 * parcel code of its own on this path.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import json2.GsonHelper;

/**
 * The study report of one week.
 */
public class StudyWeeklyReport implements Parcelable {
    /**
     * Dates stay as the server's text; nothing here parses or checks them.
     */
    @SerializedName("start_date")
    private String startDate = "";
    @SerializedName("end_date")
    private String endDate = "";
    @SerializedName("course_num")
    private int courseNum;
    @SerializedName("unit_num")
    private int unitNum;
    @SerializedName("plan_count")
    private int planCount;
    @SerializedName("total_knowledge_count")
    private int totalKnowledgeCount;
    /**
     * Starts empty, so a report made with the no-argument constructor has a list to read; JSON
     * with an explicit null for this key can still leave it null.
     */
    @SerializedName("knowledge_points")
    private ArrayList<KnowledgePoint2> knowledgePoints = new ArrayList<>();

    public StudyWeeklyReport() {
    }

    public static final Creator<StudyWeeklyReport> CREATOR = new Creator<StudyWeeklyReport>() {
        @Override
        public StudyWeeklyReport createFromParcel(Parcel in) {
            return new GsonHelper().create().fromJson(in.readString(), StudyWeeklyReport.class);
        }

        @Override
        public StudyWeeklyReport[] newArray(int size) {
            return new StudyWeeklyReport[size];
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

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public int getPlanCount() {
        return planCount;
    }

    public int getTotalKnowledgeCount() {
        return totalKnowledgeCount;
    }

    public ArrayList<KnowledgePoint2> getKnowledgePoints() {
        return knowledgePoints;
    }
}
