/*
 * Describes a follow-reading result: three activity counts and a list of read sentences. Each
 * sentence has its text, a recording link, a score string and a judgement for each word. Gson
 * fills the fields from JSON, and the Parcelable code copies the same three-level tree of
 * ReadingReport, ReadingSentence and WordResult into and out of an Android Parcel. Each level
 * writes its scalars, then hands its list to writeTypedList, and its constructor reads everything
 * back in that order.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 跟读情况
 */
public class ReadingReport implements Parcelable {
    /**
     * The counts are plain ints taken as received; nothing checks them against the size of
     * followReadDetails.
     */
    @SerializedName("studyCnt")
    private int studyCnt;

    @SerializedName("followReadCnt")
    private int followReadCnt;

    @SerializedName("practiseCnt")
    private int practiseCnt;

    @SerializedName("followReadDetails")
    private ArrayList<ReadingSentence> followReadDetails;

    public int getFollowReadCnt() {
        return followReadCnt;
    }

    public ArrayList<ReadingSentence> getFollowReadDetails() {
        return followReadDetails;
    }

    public int getPractiseCnt() {
        return practiseCnt;
    }

    public int getStudyCnt() {
        return studyCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Three ints, then the sentence list; a null list is stored as a marker and comes back as
        // null.
        dest.writeInt(this.studyCnt);
        dest.writeInt(this.followReadCnt);
        dest.writeInt(this.practiseCnt);
        dest.writeTypedList(this.followReadDetails);
    }

    protected ReadingReport(Parcel in) {
        this.studyCnt = in.readInt();
        this.followReadCnt = in.readInt();
        this.practiseCnt = in.readInt();
        // The WordResult list inside each sentence is rebuilt by ReadingSentence's constructor
        // while this call works through the sentences.
        this.followReadDetails = in.createTypedArrayList(ReadingSentence.CREATOR);
    }

    public static final Parcelable.Creator<ReadingReport> CREATOR = new Parcelable.Creator<ReadingReport>() {
        @Override
        public ReadingReport createFromParcel(Parcel source) {
            return new ReadingReport(source);
        }

        @Override
        public ReadingReport[] newArray(int size) {
            return new ReadingReport[size];
        }
    };

    public static class ReadingSentence implements Parcelable {
        @SerializedName("text")
        private String text;

        @SerializedName("audioUrl")
        private String audioUrl;

        /**
         * The score is kept as a string, so callers must parse it themselves before doing
         * arithmetic with it.
         */
        @SerializedName("score")
        private String score;

        @SerializedName("wordDetails")
        private ArrayList<WordResult> wordDetails;

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getScore() {
            return score;
        }

        public String getText() {
            return text;
        }

        public ArrayList<WordResult> getWordDetails() {
            return wordDetails;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The constructor repeats the write order text, audioUrl, score, words; the three
            // strings share a type, so a mismatch would not fail but would put each value in the
            // wrong field.
            dest.writeString(this.text);
            dest.writeString(this.audioUrl);
            dest.writeString(this.score);
            dest.writeTypedList(this.wordDetails);
        }

        protected ReadingSentence(Parcel in) {
            this.text = in.readString();
            this.audioUrl = in.readString();
            this.score = in.readString();
            this.wordDetails = in.createTypedArrayList(WordResult.CREATOR);
        }

        public static final Parcelable.Creator<ReadingSentence> CREATOR = new Parcelable
                .Creator<ReadingSentence>() {
            @Override
            public ReadingSentence createFromParcel(Parcel source) {
                return new ReadingSentence(source);
            }

            @Override
            public ReadingSentence[] newArray(int size) {
                return new ReadingSentence[size];
            }
        };

        public static class WordResult implements Parcelable {
            /**
             * Codes for the per-word result; each of the three predicates below compares result
             * against one of them.
             */
            private static final int RESULT_CORRECT = 1;
            private static final int RESULT_PARTIAL = 2;
            private static final int RESULT_WRONG = 3;

            @SerializedName("word")
            private String word;

            @SerializedName("result")
            private int result;

            public String getWord() {
                return word;
            }

            /**
             * Only a result of 1 makes this true; for any code outside 1 to 3, for example 0,
             * isCorrect, isWrong and isPartial all return false.
             */
            public boolean isCorrect() {
                return result == RESULT_CORRECT;
            }

            public boolean isWrong() {
                return result == RESULT_WRONG;
            }

            public boolean isPartial() {
                return result == RESULT_PARTIAL;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The raw int result is stored rather than the derived booleans, so an unknown
                // code survives the round trip unchanged.
                dest.writeString(this.word);
                dest.writeInt(this.result);
            }

            protected WordResult(Parcel in) {
                this.word = in.readString();
                this.result = in.readInt();
            }

            public static final Parcelable.Creator<WordResult> CREATOR = new Parcelable
                    .Creator<WordResult>() {
                @Override
                public WordResult createFromParcel(Parcel source) {
                    return new WordResult(source);
                }

                @Override
                public WordResult[] newArray(int size) {
                    return new WordResult[size];
                }
            };
        }
    }
}
