/*
 * Holds one book's learning progress as Gson decodes it from JSON, and lets it move between
 * Android components as a Parcelable. Gson fills the private fields by their serialized keys and
 * the getters only read them. writeToParcel and the Parcel constructor carry the same ten fields
 * in the same order. The nested LearningDetail and the LearningGain list are handed to their own
 * parceling code, and CREATOR is the way in to the protected constructor.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookProgress implements Parcelable {
    @SerializedName(value = "bookId")
    private long bookId;

    @SerializedName(value = "bookCode")
    private String bookCode;

    @SerializedName(value = "cover")
    private String cover;

    /**
     * Gson accepts either key when reading, but writes only the first one when serializing.
     */
    @SerializedName(value = "learningDetail", alternate = "learingDetail")
    private LearningDetail learningDetail;

    @SerializedName(value = "learnTime")
    private int learnTime;

    @SerializedName(value = "learningGainList")
    private ArrayList<LearningGain> learningGains;

    @SerializedName(value = "perfectAcquireCount")
    private int perfectAcquireCount;

    @SerializedName(value = "perfectTotalCount")
    private int perfectTotalCount;

    @SerializedName(value = "totalCourseCount")
    private int totalCourseCount;

    @SerializedName(value = "totalLearnTime")
    private long totalLearnTime;

    public String getBookCode() {
        return bookCode;
    }

    public long getBookId() {
        return bookId;
    }

    public String getCover() {
        return cover;
    }

    public LearningDetail getLearningDetail() {
        return learningDetail;
    }

    public int getLearnTime() {
        return learnTime;
    }

    /**
     * Returns the live list rather than a copy, so edits made through it show up in this object
     * and in any later parcel.
     */
    public ArrayList<LearningGain> getLearningGains() {
        return learningGains;
    }

    public int getPerfectAcquireCount() {
        return perfectAcquireCount;
    }

    public int getPerfectTotalCount() {
        return perfectTotalCount;
    }

    public int getTotalCourseCount() {
        return totalCourseCount;
    }

    public long getTotalLearnTime() {
        return totalLearnTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format. Each write must match the read at the same position
        // in the Parcel constructor, or every later field is read from the wrong bytes.
        dest.writeLong(this.bookId);
        dest.writeString(this.bookCode);
        dest.writeString(this.cover);
        // writeParcelable stores the class name before the data so readParcelable can find
        // LearningDetail's CREATOR, and a null detail comes back as null.
        dest.writeParcelable(this.learningDetail, flags);
        dest.writeInt(this.learnTime);
        // A null list is written as length -1, and createTypedArrayList turns that back into null
        // rather than an empty list.
        dest.writeTypedList(this.learningGains);
        dest.writeInt(this.perfectAcquireCount);
        dest.writeInt(this.perfectTotalCount);
        dest.writeInt(this.totalCourseCount);
        dest.writeLong(this.totalLearnTime);
    }

    protected BookProgress(Parcel in) {
        this.bookId = in.readLong();
        this.bookCode = in.readString();
        this.cover = in.readString();
        this.learningDetail = in.readParcelable(LearningDetail.class.getClassLoader());
        this.learnTime = in.readInt();
        this.learningGains = in.createTypedArrayList(LearningGain.CREATOR);
        this.perfectAcquireCount = in.readInt();
        this.perfectTotalCount = in.readInt();
        this.totalCourseCount = in.readInt();
        this.totalLearnTime = in.readLong();
    }

    public static final Parcelable.Creator<BookProgress> CREATOR = new Parcelable.Creator<BookProgress>() {
        @Override
        public BookProgress createFromParcel(Parcel source) {
            return new BookProgress(source);
        }

        @Override
        public BookProgress[] newArray(int size) {
            return new BookProgress[size];
        }
    };
}
