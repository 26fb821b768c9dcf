/*
 * Holds a named learning gain with its masterCount, read from JSON by Gson and parcelled as a
 * string followed by an int.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LearningGain implements Parcelable {
    @SerializedName("learningGainName")
    private String learningGainName;

    @SerializedName("masterCount")
    private int masterCount;

    /**
     * Reads in the same string-then-int order that writeToParcel writes. The count is copied as is
     * with no range check, so zero or negative values pass through.
     */
    protected LearningGain(Parcel in) {
        learningGainName = in.readString();
        masterCount = in.readInt();
    }

    /**
     * Parcel looks up this field by name to rebuild the type.
     */
    public static final Creator<LearningGain> CREATOR = new Creator<LearningGain>() {
        @Override
        public LearningGain createFromParcel(Parcel in) {
            return new LearningGain(in);
        }

        @Override
        public LearningGain[] newArray(int size) {
            return new LearningGain[size];
        }
    };

    public int getMasterCount() {
        return masterCount;
    }

    public String getLearningGainName() {
        return learningGainName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(learningGainName);
        dest.writeInt(masterCount);
    }
}
