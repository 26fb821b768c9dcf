/*
 * Holds a knowledgeNm string and an integer status, mapped from JSON by Gson and parcelled as a
 * string then an int. Unlike the read-only models beside it, its status can be changed after
 * loading through setStatus.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class KnowledgeStatus implements Parcelable {

    @SerializedName("knowledgeNm")
    private String knowledgeNm;

    @SerializedName("status")
    private int status;

    protected KnowledgeStatus(Parcel in) {
        knowledgeNm = in.readString();
        status = in.readInt();
    }

    public static final Creator<KnowledgeStatus> CREATOR = new Creator<KnowledgeStatus>() {
        @Override
        public KnowledgeStatus createFromParcel(Parcel in) {
            return new KnowledgeStatus(in);
        }

        @Override
        public KnowledgeStatus[] newArray(int size) {
            return new KnowledgeStatus[size];
        }
    };

    public String getKnowledgeName() {
        return knowledgeNm;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores any int without checking it against StatusDef. The new value is what writeToParcel
     * sends next.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(knowledgeNm);
        dest.writeInt(status);
    }

    /**
     * Retained only in source, so it lists the values 0 to 3 for readers of the code but is
     * dropped at compile time and enforces nothing at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
        int STATUS_0 = 0;
        int STATUS_1 = 1;
        int STATUS_2 = 2;
        int STATUS_3 = 3;
    }
}
