/*
 * Carries one book and its ordered list of LessonItem entries, filled by Gson from the annotated
 * keys and parcelled to pass between Android components. Both parcel methods write titleName
 * before lessonList, even though it is declared after it.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CourseBook implements Parcelable {

    @SerializedName("bookId")
    private int bookId;
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("lessonList")
    private ArrayList<LessonItem> lessonList;
    @SerializedName("titleName")
    private String titleName;

    /**
     * Reads bookId, bookName, titleName and then lessonList; this sequence must stay identical to
     * writeToParcel.
     */
    protected CourseBook(Parcel in) {
        bookId = in.readInt();
        bookName = in.readString();
        titleName = in.readString();
        lessonList = in.createTypedArrayList(LessonItem.CREATOR);
    }

    public static final Creator<CourseBook> CREATOR = new Creator<CourseBook>() {
        @Override
        public CourseBook createFromParcel(Parcel in) {
            return new CourseBook(in);
        }

        @Override
        public CourseBook[] newArray(int size) {
            return new CourseBook[size];
        }
    };

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    /**
     * Returns the live list, or null when the JSON had no lessonList.
     */
    public ArrayList<LessonItem> getLessonList() {
        return lessonList;
    }

    public String getTitleName() {
        return titleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookName);
        dest.writeString(titleName);
        dest.writeTypedList(lessonList);
    }

}
