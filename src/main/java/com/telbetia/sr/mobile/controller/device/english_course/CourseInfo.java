/*
 * Holds one course's id, titles, type code and creation time as read by Gson from JSON. It parcels
 * these five fields in one fixed order so a course can be passed between Android components.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CourseInfo implements Parcelable {
    /**
     * The JSON key is id while the field is courseId, so the field can be renamed freely but the
     * annotation value cannot.
     */
    @SerializedName(value = "id")
    private long courseId;

    @SerializedName(value = "mainTitle")
    private String mainTitle;

    @SerializedName(value = "subTitle")
    private String subTitle;

    @SerializedName(value = "type")
    private int type;

    /**
     * Kept as the raw string from JSON, and nothing here parses it into a date.
     */
    @SerializedName(value = "createTime")
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getType() {
        return type;
    }

    // course type
    @Retention(RetentionPolicy.SOURCE)
    public @interface CourseType {
        /**
         * These constants are inlined and the annotation is dropped after compiling because of
         * source retention, so the annotation itself puts no run-time check on type.
         */
        int TypeZero = 0;
        int TypeOne = 1;
        int TypeTwo = 2;
        int TypeThree = 3;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order the Parcel constructor reads them, so a new field must
        // be added at the same position in both.
        dest.writeLong(this.courseId);
        dest.writeString(this.mainTitle);
        dest.writeString(this.subTitle);
        dest.writeInt(this.type);
        dest.writeString(this.createTime);
    }

    protected CourseInfo(Parcel in) {
        this.courseId = in.readLong();
        this.mainTitle = in.readString();
        this.subTitle = in.readString();
        this.type = in.readInt();
        this.createTime = in.readString();
    }

    public static final Parcelable.Creator<CourseInfo> CREATOR = new Parcelable.Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel source) {
            return new CourseInfo(source);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
