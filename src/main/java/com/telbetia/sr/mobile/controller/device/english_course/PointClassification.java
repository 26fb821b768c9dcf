/*
 * Names a classification and holds its LearningPoint list. LearningDetail keeps a list of these,
 * and parcelling recurses from here into LearningPoint and then KnowledgePoint.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PointClassification implements Parcelable {
    @SerializedName(value = "classificationName")
    private String name;

    @SerializedName(value = "learningPointList")
    private ArrayList<LearningPoint> learningPoints;

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list, which is null when the JSON or the parcel had none.
     */
    public ArrayList<LearningPoint> getLearningPoints() {
        return learningPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Name first, then the list. The constructor reads them in the same order and rebuilds
        // each element with LearningPoint.CREATOR.
        dest.writeString(this.name);
        dest.writeTypedList(this.learningPoints);
    }

    protected PointClassification(Parcel in) {
        this.name = in.readString();
        this.learningPoints = in.createTypedArrayList(LearningPoint.CREATOR);
    }

    public static final Parcelable.Creator<PointClassification> CREATOR = new Parcelable.Creator<PointClassification>() {
        @Override
        public PointClassification createFromParcel(Parcel source) {
            return new PointClassification(source);
        }

        @Override
        public PointClassification[] newArray(int size) {
            return new PointClassification[size];
        }
    };
}
