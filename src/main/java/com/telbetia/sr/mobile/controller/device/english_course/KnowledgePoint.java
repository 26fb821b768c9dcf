/*
 * Holds one knowledge point's text and integer status from JSON, and parcels the two fields with
 * the string first and then the status.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KnowledgePoint implements Parcelable {
    @SerializedName(value = "knowledgePoint")
    private String text;

    @SerializedName(value = "status")
    private int status;

    public String getText() {
        return text;
    }

    public int getStatus() {
        return status;
    }

    // knowledge point status
    @Retention(RetentionPolicy.SOURCE)
    public @interface KnowledgePointStatus {
        /**
         * Because only source retention is kept, the annotation adds no run-time check that status
         * is 0, 1 or 2, and a missing status key leaves the field at 0.
         */
        int StatusZero = 0;
        int StatusOne = 1;
        int StatusTwo = 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the constructor, which reads a string and then an int.
        dest.writeString(this.text);
        dest.writeInt(this.status);
    }

    protected KnowledgePoint(Parcel in) {
        this.text = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<KnowledgePoint> CREATOR = new Parcelable.Creator<KnowledgePoint>() {
        @Override
        public KnowledgePoint createFromParcel(Parcel source) {
            return new KnowledgePoint(source);
        }

        @Override
        public KnowledgePoint[] newArray(int size) {
            return new KnowledgePoint[size];
        }
    };
}
