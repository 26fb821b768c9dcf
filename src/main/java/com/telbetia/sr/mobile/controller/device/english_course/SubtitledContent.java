/*
 * Pairs a subtitle with a list of plain text strings, filled by Gson from JSON or rebuilt from a
 * Parcel.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubtitledContent implements Parcelable {

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("content")
    private ArrayList<String> content;

    /**
     * Reads the subtitle and then the string list, the same order writeToParcel uses; swapping
     * either side corrupts both fields.
     */
    protected SubtitledContent(Parcel in) {
        subTitle = in.readString();
        // A list written as null reads back as null, so getContent may return null.
        content = in.createStringArrayList();
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subTitle);
        dest.writeStringList(content);
    }

    public static final Creator<SubtitledContent> CREATOR = new Creator<SubtitledContent>() {
        @Override
        public SubtitledContent createFromParcel(Parcel in) {
            return new SubtitledContent(in);
        }

        @Override
        public SubtitledContent[] newArray(int size) {
            return new SubtitledContent[size];
        }
    };
}
