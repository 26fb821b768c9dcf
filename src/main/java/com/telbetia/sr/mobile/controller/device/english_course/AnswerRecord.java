/*
 * Holds one answer record that Gson fills from the JSON keys named in the annotations, and that
 * crosses Android component boundaries as a Parcelable. The constructor and writeToParcel handle
 * the same four values in the same order, and both nest the QuestionAnswer list through its
 * CREATOR.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnswerRecord implements Parcelable {

    @SerializedName("costTime")
    private int costTime;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("scoreGrade")
    private String scoreGrade;
    @SerializedName("userAnswerRecordList")
    private ArrayList<QuestionAnswer> userAnswerRecordList;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null list written by
     * writeTypedList comes back as null, not as an empty list.
     */
    protected AnswerRecord(Parcel in) {
        costTime = in.readInt();
        createTime = in.readString();
        scoreGrade=in.readString();
        userAnswerRecordList = in.createTypedArrayList(QuestionAnswer.CREATOR);
    }

    public static final Creator<AnswerRecord> CREATOR = new Creator<AnswerRecord>() {
        @Override
        public AnswerRecord createFromParcel(Parcel in) {
            return new AnswerRecord(in);
        }

        @Override
        public AnswerRecord[] newArray(int size) {
            return new AnswerRecord[size];
        }
    };

    public int getCostTime() {
        return costTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this record. It is null
     * when the JSON had no userAnswerRecordList.
     */
    public ArrayList<QuestionAnswer> getUserAnswerRecordList() {
        return userAnswerRecordList;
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
        dest.writeInt(costTime);
        dest.writeString(createTime);
        dest.writeString(scoreGrade);
        dest.writeTypedList(userAnswerRecordList);
    }
}
