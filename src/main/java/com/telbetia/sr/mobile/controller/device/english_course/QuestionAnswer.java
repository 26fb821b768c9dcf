/*
 * Pairs a Question2 with a UserAnswer so the two move together, whether loaded from JSON or sent
 * through a Parcel.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class QuestionAnswer implements Parcelable {

    @SerializedName("questionInfo")
    private Question2 questionInfo;

    @SerializedName("userAnswer")
    private UserAnswer userAnswer;

    /**
     * Each part is read with its own class's loader to resolve the class name that writeParcelable
     * stored. The question comes before the answer, as written, and either may be null if null was
     * written.
     */
    protected QuestionAnswer(Parcel in) {
        questionInfo = in.readParcelable(Question2.class.getClassLoader());
        userAnswer = in.readParcelable(UserAnswer.class.getClassLoader());
    }

    public static final Creator<QuestionAnswer> CREATOR = new Creator<QuestionAnswer>() {
        @Override
        public QuestionAnswer createFromParcel(Parcel in) {
            return new QuestionAnswer(in);
        }

        @Override
        public QuestionAnswer[] newArray(int size) {
            return new QuestionAnswer[size];
        }
    };

    public Question2 getQuestionInfo() {
        return questionInfo;
    }

    public UserAnswer getUserAnswer() {
        return userAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are handed down so the nested objects write with the same flags.
        dest.writeParcelable(questionInfo, flags);
        dest.writeParcelable(userAnswer, flags);
    }
}
