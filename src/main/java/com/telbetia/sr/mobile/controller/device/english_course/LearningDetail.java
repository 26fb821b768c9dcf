/*
 * Holds the two lists that BookProgress nests under its learningDetail key: LearningProgressItem
 * entries and PointClassification entries, which in turn hold LearningPoint and KnowledgePoint
 * lists. Parcelling walks this tree by handing each element to its own CREATOR.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LearningDetail implements Parcelable {
    @SerializedName(value = "masterDegreeList")
    private ArrayList<LearningProgressItem> masterDegrees;

    @SerializedName(value = "learningPointClassificationList")
    private ArrayList<PointClassification> classifications;

    public ArrayList<PointClassification> getClassifications() {
        return classifications;
    }

    public ArrayList<LearningProgressItem> getMasterDegrees() {
        return masterDegrees;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two lists are written and read in the same order. Swapping either side would feed
        // the first list's bytes to the PointClassification reader. A null list comes back as
        // null.
        dest.writeTypedList(this.masterDegrees);
        dest.writeTypedList(this.classifications);
    }

    protected LearningDetail(Parcel in) {
        this.masterDegrees = in.createTypedArrayList(LearningProgressItem.CREATOR);
        this.classifications = in.createTypedArrayList(PointClassification.CREATOR);
    }

    public static final Parcelable.Creator<LearningDetail> CREATOR = new Parcelable.Creator<LearningDetail>() {
        @Override
        public LearningDetail createFromParcel(Parcel source) {
            return new LearningDetail(source);
        }

        @Override
        public LearningDetail[] newArray(int size) {
            return new LearningDetail[size];
        }
    };
}
