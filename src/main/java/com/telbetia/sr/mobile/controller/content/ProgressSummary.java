/*
 * Carries a learner's progress totals and per-card completion flags, mapped from JSON by Gson and
 * passed through Android Parcels. ProgressSummary writes its two counts and then hands each
 * CardProgress entry to that entry's own writeToParcel. Reading rebuilds the same tree through the
 * CREATOR objects.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 用户学习情况概述
 */
public class ProgressSummary implements Parcelable {
    /**
     * Neither count is checked against the other or against the size of commonDataDetails; both
     * are passed through as received.
     */
    @SerializedName("sum")
    private int sum;

    @SerializedName("finishedNum")
    private int finishedNum;

    @SerializedName("commonDataDetails")
    private ArrayList<CardProgress> commonDataDetails;

    public ArrayList<CardProgress> getCommonDataDetails() {
        return commonDataDetails;
    }

    public int getFinishedNum() {
        return finishedNum;
    }

    public int getSum() {
        return sum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints go first, then the list; the Parcel constructor must read them in this order,
        // because Parcel values are positional and carry no field tags.
        dest.writeInt(this.sum);
        dest.writeInt(this.finishedNum);
        dest.writeTypedList(this.commonDataDetails);
    }

    protected ProgressSummary(Parcel in) {
        this.sum = in.readInt();
        this.finishedNum = in.readInt();
        this.commonDataDetails = in.createTypedArrayList(CardProgress.CREATOR);
    }

    public static final Parcelable.Creator<ProgressSummary> CREATOR = new Parcelable.Creator<ProgressSummary>() {
        @Override
        public ProgressSummary createFromParcel(Parcel source) {
            return new ProgressSummary(source);
        }

        @Override
        public ProgressSummary[] newArray(int size) {
            return new ProgressSummary[size];
        }
    };

    public static final class CardProgress implements Parcelable {
        @SerializedName("cardId")
        private String cardId;

        @SerializedName("content")
        private String content;

        @SerializedName("finished")
        private int finished;

        public String getCardId() {
            return cardId;
        }

        public String getContent() {
            return content;
        }

        /**
         * Any non-zero value counts as finished, so both 1 and 2 give true; only 0 gives false.
         */
        public boolean isFinished() {
            return finished != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The strings are written before the int, matching the read order in the constructor
            // below; the raw int is kept, so the value survives the round trip even when it is
            // neither 0 nor 1.
            dest.writeString(this.cardId);
            dest.writeString(this.content);
            dest.writeInt(this.finished);
        }

        protected CardProgress(Parcel in) {
            this.cardId = in.readString();
            this.content = in.readString();
            this.finished = in.readInt();
        }

        public static final Parcelable.Creator<CardProgress> CREATOR = new Parcelable.Creator<CardProgress>() {
            @Override
            public CardProgress createFromParcel(Parcel source) {
                return new CardProgress(source);
            }

            @Override
            public CardProgress[] newArray(int size) {
                return new CardProgress[size];
            }
        };
    }
}
