/*
 * One entry of a book's lesson list, with id, status, type, paper type and name, deserialized by
 * Gson and parcelled inside CourseBook. The parcel order starts with lessonId even though it is
 * declared last, and both parcel methods follow that order. LessonStatus and LessonType group int
 * constants under source-only annotations, and the fields here do not use those annotations.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LessonItem implements Parcelable {
    @SerializedName("lessonStatus")
    private int lessonStatus;
    @SerializedName("lessonType")
    private int lessonType;
    @SerializedName("lessonName")
    private String lessonName;
    @SerializedName("paperType")
    private int paperType;
    /**
     * Declared as an int here, while BookCard keeps its lessonId as a long, so this class cannot
     * hold an id larger than an int.
     */
    @SerializedName("lessonId")
    private int lessonId;

    /**
     * Reads four ints and then the name, the same sequence writeToParcel writes.
     */
    protected LessonItem(Parcel in) {
        lessonId = in.readInt();
        lessonStatus = in.readInt();
        lessonType = in.readInt();
        paperType = in.readInt();
        lessonName = in.readString();
    }

    public static final Creator<LessonItem> CREATOR = new Creator<LessonItem>() {
        @Override
        public LessonItem createFromParcel(Parcel in) {
            return new LessonItem(in);
        }

        @Override
        public LessonItem[] newArray(int size) {
            return new LessonItem[size];
        }
    };

    public int getLessonId() {
        return lessonId;
    }

    public int getLessonType() {
        return lessonType;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getPaperType() {
        return paperType;
    }

    public int getLessonStatus() {
        return lessonStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(lessonId);
        dest.writeInt(lessonStatus);
        dest.writeInt(lessonType);
        dest.writeInt(paperType);
        dest.writeString(lessonName);
    }

    /**
     * Used only at compile time; the annotation leaves nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LessonStatus {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LessonType {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
        int FIFTH = 4;
    }
}
