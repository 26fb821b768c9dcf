/*
 * Describes one learning point by a name, a count and a list of KnowledgePoint details. Gson reads
 * it from JSON, and it is parcelled in the order count, details, name.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LearningPoint implements Parcelable {
    /**
     * Taken from JSON as sent, and nothing here ties it to the size of pointDetailList, so the two
     * may differ.
     */
    @SerializedName(value = "pointCount")
    private int pointCount;

    @SerializedName(value = "pointDetailList")
    private ArrayList<KnowledgePoint> pointDetailList;

    @SerializedName(value = "pointName")
    private String pointName;

    public ArrayList<KnowledgePoint> getPointDetailList() {
        return pointDetailList;
    }

    public int getPointCount() {
        return pointCount;
    }

    public String getPointName() {
        return pointName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the int, the list and the string in exactly this order,
        // or every later read shifts.
        dest.writeInt(this.pointCount);
        dest.writeTypedList(this.pointDetailList);
        dest.writeString(this.pointName);
    }

    protected LearningPoint(Parcel in) {
        this.pointCount = in.readInt();
        this.pointDetailList = in.createTypedArrayList(KnowledgePoint.CREATOR);
        this.pointName = in.readString();
    }

    public static final Parcelable.Creator<LearningPoint> CREATOR = new Parcelable.Creator<LearningPoint>() {
        @Override
        public LearningPoint createFromParcel(Parcel source) {
            return new LearningPoint(source);
        }

        @Override
        public LearningPoint[] newArray(int size) {
            return new LearningPoint[size];
        }
    };
}
