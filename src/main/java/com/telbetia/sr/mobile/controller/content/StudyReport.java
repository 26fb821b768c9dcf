/*
 * Breaks a learner's results into six ability scores plus a study amount and the defeatNumber
 * string, mapped from JSON by Gson and moved through Android Parcels. Unlike the list-based
 * reports here, each AbilityScore is written with writeParcelable, which stores the class name
 * before the object's data, and is read back with readParcelable. The six abilities must be
 * written and read in the same fixed order (word, oral, listen, phrasal, sentence pattern,
 * phonetic), followed by the amount and the string.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 用户学习情况细剖
 */
public class StudyReport implements Parcelable {
    /**
     * Any ability may be null when absent from the source; writeParcelable writes a null marker
     * for it and readParcelable returns null.
     */
    @SerializedName("wordAbility")
    private AbilityScore wordAbility;

    @SerializedName("oralAbility")
    private AbilityScore oralAbility;

    @SerializedName("listenAbility")
    private AbilityScore listenAbility;

    @SerializedName("phrasalAbility")
    private AbilityScore phrasalAbility;

    @SerializedName("sentencePatternAbility")
    private AbilityScore sentencePatternAbility;

    @SerializedName("phoneticAbility")
    private AbilityScore phoneticAbility;

    @SerializedName("studyAmount")
    private int studyAmount;

    /**
     * Kept as a string, so it is neither parsed nor range-checked here.
     */
    @SerializedName("defeatNumber")
    private String defeatNumber;

    public String getDefeatNumber() {
        return defeatNumber;
    }

    public AbilityScore getListenAbility() {
        return listenAbility;
    }

    public AbilityScore getOralAbility() {
        return oralAbility;
    }

    public AbilityScore getPhoneticAbility() {
        return phoneticAbility;
    }

    public AbilityScore getPhrasalAbility() {
        return phrasalAbility;
    }

    public AbilityScore getSentencePatternAbility() {
        return sentencePatternAbility;
    }

    public int getStudyAmount() {
        return studyAmount;
    }

    public AbilityScore getWordAbility() {
        return wordAbility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is passed on to each nested score, as the Parcelable contract
        // expects.
        dest.writeParcelable(this.wordAbility, flags);
        dest.writeParcelable(this.oralAbility, flags);
        dest.writeParcelable(this.listenAbility, flags);
        dest.writeParcelable(this.phrasalAbility, flags);
        dest.writeParcelable(this.sentencePatternAbility, flags);
        dest.writeParcelable(this.phoneticAbility, flags);
        dest.writeInt(this.studyAmount);
        dest.writeString(this.defeatNumber);
    }

    protected StudyReport(Parcel in) {
        // AbilityScore's class loader is passed so that the class name stored by writeParcelable
        // can be resolved to this app class when the Parcel is read.
        this.wordAbility = in.readParcelable(AbilityScore.class.getClassLoader());
        this.oralAbility = in.readParcelable(AbilityScore.class.getClassLoader());
        this.listenAbility = in.readParcelable(AbilityScore.class.getClassLoader());
        this.phrasalAbility = in.readParcelable(AbilityScore.class.getClassLoader());
        this.sentencePatternAbility = in.readParcelable(AbilityScore.class.getClassLoader());
        this.phoneticAbility = in.readParcelable(AbilityScore.class.getClassLoader());
        this.studyAmount = in.readInt();
        this.defeatNumber = in.readString();
    }

    public static final Parcelable.Creator<StudyReport> CREATOR = new Parcelable.Creator<StudyReport>() {
        @Override
        public StudyReport createFromParcel(Parcel source) {
            return new StudyReport(source);
        }

        @Override
        public StudyReport[] newArray(int size) {
            return new StudyReport[size];
        }

    };

    /**
     * Pairs an achieved score with its maximum. Nothing here checks that achieveScore stays at or
     * below totalScore, and no ratio is computed, so a caller that divides by totalScore must
     * handle zero.
     */
    public static class AbilityScore implements Parcelable {
        @SerializedName("achieveScore")
        private int achieveScore;

        @SerializedName("totalScore")
        private int totalScore;

        public int getTotalScore() {
            return totalScore;
        }

        public int getAchieveScore() {
            return achieveScore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // achieveScore is written first and read first in the constructor; both are ints, so
            // swapping the order on one side only would silently exchange the two values.
            dest.writeInt(this.achieveScore);
            dest.writeInt(this.totalScore);
        }

        protected AbilityScore(Parcel in) {
            this.achieveScore = in.readInt();
            this.totalScore = in.readInt();
        }

        public static final Parcelable.Creator<AbilityScore> CREATOR = new Parcelable
                .Creator<AbilityScore>() {
            @Override
            public AbilityScore createFromParcel(Parcel source) {
                return new AbilityScore(source);
            }

            @Override
            public AbilityScore[] newArray(int size) {
                return new AbilityScore[size];
            }
        };
    }
}
