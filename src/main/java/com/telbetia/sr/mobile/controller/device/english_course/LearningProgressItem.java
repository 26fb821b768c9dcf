/*
 * Holds the handled and total item counts for one mastery degree, read from JSON by Gson. It is
 * passed as a Parcelable by writing the whole object as one JSON string through GsonHelper. No
 * ratio is computed here, so a caller dividing handledCount by totalCount must allow for a total
 * of 0.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import json2.GsonHelper;

/**
 * How many items of one mastery degree are handled, of how many.
 */
public class LearningProgressItem implements Parcelable {
    @SerializedName("handled_count")
    private int handledCount;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("degree_name")
    private String degreeName = "";

    public LearningProgressItem() {
    }

    public static final Creator<LearningProgressItem> CREATOR = new Creator<LearningProgressItem>() {
        @Override
        public LearningProgressItem createFromParcel(Parcel in) {
            // Parses back the single JSON string writeToParcel wrote, so Gson rebuilds the object
            // and no parcel constructor is needed.
            return new GsonHelper().create().fromJson(in.readString(), LearningProgressItem.class);
        }

        @Override
        public LearningProgressItem[] newArray(int size) {
            return new LearningProgressItem[size];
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

    public int getHandledCount() {
        return handledCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getDegreeName() {
        return degreeName;
    }
}
