/*
 * Holds a type name and a list of plain detail strings from JSON, and can cross component
 * boundaries as a Parcelable.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KnowledgePoint2 implements Parcelable {
    @SerializedName("knowledgePointTypeName")
    private String knowledgePointTypeName;

    @SerializedName("knowledgePointDetailList")
    private ArrayList<String> knowledgePointDetailList;

    /**
     * createStringArrayList reads back the list that writeStringList wrote, and a null list comes
     * back null. The order here, string then list, must match writeToParcel.
     */
    protected KnowledgePoint2(Parcel in) {
        knowledgePointTypeName = in.readString();
        knowledgePointDetailList = in.createStringArrayList();
    }

    public static final Creator<KnowledgePoint2> CREATOR = new Creator<KnowledgePoint2>() {
        @Override
        public KnowledgePoint2 createFromParcel(Parcel in) {
            return new KnowledgePoint2(in);
        }

        @Override
        public KnowledgePoint2[] newArray(int size) {
            return new KnowledgePoint2[size];
        }
    };

    public String getKnowledgePointTypeName() {
        return knowledgePointTypeName;
    }

    /**
     * Returns the held list itself, so callers that change it change this object.
     */
    public ArrayList<String> getKnowledgePointDetailList() {
        return knowledgePointDetailList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(knowledgePointTypeName);
        dest.writeStringList(knowledgePointDetailList);
    }
}
