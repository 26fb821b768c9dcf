/*
 * Holds a tag string and its integer status, deserialized by Gson and passed as a Parcelable. The
 * parcel order puts tag before status, the reverse of the declaration order, and both parcel
 * methods must agree on it. TagKind holds three int constants under a source-only annotation.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseTag implements Parcelable {

    @SerializedName("status")
    private int status;
    @SerializedName("tag")
    private String tag;

    /**
     * Reads tag and then status, the same order writeToParcel writes them.
     */
    protected CourseTag(Parcel in) {
        tag = in.readString();
        status = in.readInt();
    }

    public static final Creator<CourseTag> CREATOR = new Creator<CourseTag>() {
        @Override
        public CourseTag createFromParcel(Parcel in) {
            return new CourseTag(in);
        }

        @Override
        public CourseTag[] newArray(int size) {
            return new CourseTag[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeInt(status);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TagKind {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
    }
}
