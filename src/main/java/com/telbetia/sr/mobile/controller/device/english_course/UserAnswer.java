/*
 * Holds a user's answer as a list of UserChoice entries, each with an option number, a question
 * number, a boolean tof and an audio string. Gson maps the list from JSON. For parcelling it is
 * written with writeTypedList and rebuilt through UserChoice.CREATOR. A null list is written as
 * null and read back as null, and an empty list comes back empty.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserAnswer implements Parcelable {

    @SerializedName("choices")
    private ArrayList<UserChoice> choices;

    protected UserAnswer(Parcel in) {
        choices = in.createTypedArrayList(UserChoice.CREATOR);
    }

    public static final Creator<UserAnswer> CREATOR = new Creator<UserAnswer>() {
        @Override
        public UserAnswer createFromParcel(Parcel in) {
            return new UserAnswer(in);
        }

        @Override
        public UserAnswer[] newArray(int size) {
            return new UserAnswer[size];
        }
    };

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<UserChoice> getChoices() {
        return choices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(choices);
    }

    public static class UserChoice implements Parcelable {
        @SerializedName("optionNum")
        private int optionNum;

        @SerializedName("questionNum")
        private int questionNum;

        @SerializedName("tof")
        private boolean tof;

        @SerializedName("userAudio")
        private String userAudio;

        /**
         * The two ints come first, optionNum then questionNum; since both are ints, a swapped read
         * would exchange them without error. tof travels as text: "true" parses back to true, and
         * any other string, null included, parses to false. Together, toString and parseBoolean
         * keep the value across the round trip.
         */
        protected UserChoice(Parcel in) {
            optionNum = in.readInt();
            questionNum = in.readInt();
            tof = Boolean.parseBoolean(in.readString());
            userAudio = in.readString();
        }

        public static final Creator<UserChoice> CREATOR = new Creator<UserChoice>() {
            @Override
            public UserChoice createFromParcel(Parcel in) {
                return new UserChoice(in);
            }

            @Override
            public UserChoice[] newArray(int size) {
                return new UserChoice[size];
            }
        };

        public int getOptionNum() {
            return optionNum;
        }

        public int getQuestionNum() {
            return questionNum;
        }

        public String getUserAudio() {
            return userAudio;
        }

        public boolean isTof() {
            return tof;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(optionNum);
            dest.writeInt(questionNum);
            dest.writeString(Boolean.toString(tof));
            dest.writeString(userAudio);
        }
    }
}
