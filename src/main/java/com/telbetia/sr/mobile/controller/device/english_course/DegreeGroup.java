/*
 * Holds a degreeNm string and a list of KnowledgeSet entries. Gson maps them from JSON, and the
 * object passes between Android components as a Parcelable.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DegreeGroup implements Parcelable {
    @SerializedName("degreeNm")
    private String degreeNm;

    @SerializedName("degreeList")
    private ArrayList<KnowledgeSet> degreeList;

    /**
     * Must mirror writeToParcel: the string comes first, then the list. The list is rebuilt with
     * KnowledgeSet.CREATOR and stays null if null was written.
     */
    protected DegreeGroup(Parcel in) {
        degreeNm = in.readString();
        degreeList = in.createTypedArrayList(KnowledgeSet.CREATOR);
    }

    /**
     * Android's Parcel code finds this public static field by its name, so it must stay named
     * CREATOR.
     */
    public static final Creator<DegreeGroup> CREATOR = new Creator<DegreeGroup>() {
        @Override
        public DegreeGroup createFromParcel(Parcel in) {
            return new DegreeGroup(in);
        }

        @Override
        public DegreeGroup[] newArray(int size) {
            return new DegreeGroup[size];
        }
    };

    public String getDegreeName() {
        return degreeNm;
    }

    public ArrayList<KnowledgeSet> getDegreeList() {
        return degreeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(degreeNm);
        dest.writeTypedList(degreeList);
    }
}
