/*
 * Holds one paper record: a long id plus six strings for the paper, book and lesson names or
 * codes, creation time and score grade. Gson fills it from JSON and it is parcelled field by
 * field. Nothing here parses or checks the strings; createTime and scoreGrade are kept exactly as
 * received.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaperRecord implements Parcelable {
    @SerializedName("id")
    private long id;

    @SerializedName("paperName")
    private String paperName;

    @SerializedName("bookName")
    private String bookName;

    @SerializedName("bookCode")
    private String bookCode;

    @SerializedName("lessonCode")
    private String lessonCode;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("scoreGrade")
    private String scoreGrade;

    /**
     * Six of the seven fields are strings, so the reads must follow writeToParcel's order exactly:
     * after the long id come paperName, bookName, bookCode, lessonCode, createTime and scoreGrade.
     * Moving one call would, for example, put the bookCode into bookName with no error.
     */
    protected PaperRecord(Parcel in) {
        id = in.readLong();
        paperName = in.readString();
        bookName = in.readString();
        bookCode = in.readString();
        lessonCode = in.readString();
        createTime = in.readString();
        scoreGrade = in.readString();
    }

    public static final Creator<PaperRecord> CREATOR = new Creator<PaperRecord>() {
        @Override
        public PaperRecord createFromParcel(Parcel in) {
            return new PaperRecord(in);
        }

        @Override
        public PaperRecord[] newArray(int size) {
            return new PaperRecord[size];
        }
    };

    public String getBookCode() {
        return bookCode;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * The id is the only long field and is the first value in the parcel.
     */
    public long getId() {
        return id;
    }

    public String getLessonCode() {
        return lessonCode;
    }

    public String getPaperName() {
        return paperName;
    }

    public String getScoreGrade() {
        return scoreGrade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(paperName);
        dest.writeString(bookName);
        dest.writeString(bookCode);
        dest.writeString(lessonCode);
        dest.writeString(createTime);
        dest.writeString(scoreGrade);
    }
}
