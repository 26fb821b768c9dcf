/*
 * Groups a list of KnowledgeStatus entries under a string type, filled by Gson and parcelled with
 * the list first and then the type.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KnowledgeSet implements Parcelable {
    @SerializedName(value = "knowledge")
    private ArrayList<KnowledgeStatus> knowledge;

    @SerializedName(value = "type")
    private String type;

    /**
     * Returns the stored list itself, so callers that modify it change this set.
     */
    public ArrayList<KnowledgeStatus> getKnowledge() {
        return knowledge;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList calls each element's writeToParcel, and createTypedArrayList rebuilds the
        // elements through KnowledgeStatus.CREATOR, so that class's own write and read must agree
        // as well.
        dest.writeTypedList(this.knowledge);
        dest.writeString(this.type);
    }

    protected KnowledgeSet(Parcel in) {
        this.knowledge = in.createTypedArrayList(KnowledgeStatus.CREATOR);
        this.type = in.readString();
    }

    public static final Creator<KnowledgeSet> CREATOR = new Creator<KnowledgeSet>() {
        @Override
        public KnowledgeSet createFromParcel(Parcel source) {
            return new KnowledgeSet(source);
        }

        @Override
        public KnowledgeSet[] newArray(int size) {
            return new KnowledgeSet[size];
        }
    };
}
