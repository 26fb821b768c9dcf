/*
 * Holds a Chinese or English statistics report for a date range as Gson reads it from the server:
 * listening days and duration, a SpeakingEvaluation block and a Weaknesses block. The nested
 * classes are plain holders with getters only, filled from the snake_case keys. A block absent
 * from the JSON stays null while absent numbers stay 0, so callers must null-check getEvaluation
 * and getWeaknesses.
 */
package com.telbetia.sr.mobile.controller.statistics;

import com.google.gson.annotations.SerializedName;

public class ListeningReport {
    @SerializedName("evaluation")
    private SpeakingEvaluation evaluation;
    @SerializedName("listen_day")
    private int listenDay;
    /**
     * Kept as a float so a fractional value from the JSON is not truncated.
     */
    @SerializedName("listen_duration")
    private float listenDuration;
    @SerializedName("weaknesses")
    private Weaknesses weaknesses;

    /**
     * Float sub-scores sit beside int score and times counters. Nothing here ties currentScore to
     * maxScore, so a ratio of the two must guard against maxScore being 0.
     */
    public static final class SpeakingEvaluation {
        @SerializedName("accuracy")
        private float accuracy;
        @SerializedName("chapter_times")
        private int chapterTimes;
        @SerializedName("completeness")
        private float completeness;
        @SerializedName("current_score")
        private int currentScore;
        @SerializedName("fluency")
        private float fluency;
        @SerializedName("max_score")
        private int maxScore;
        @SerializedName("sentence_times")
        private int sentenceTimes;
        @SerializedName("speak_times")
        private int speakTimes;
        @SerializedName("standard")
        private float standard;
        @SerializedName("words_times")
        private int wordsTimes;

        public float getAccuracy() {
            return accuracy;
        }

        public int getChapterTimes() {
            return chapterTimes;
        }

        public float getCompleteness() {
            return completeness;
        }

        public int getCurrentScore() {
            return currentScore;
        }

        public float getFluency() {
            return fluency;
        }

        public int getMaxScore() {
            return maxScore;
        }

        public int getSentenceTimes() {
            return sentenceTimes;
        }

        public int getSpeakTimes() {
            return speakTimes;
        }

        public float getStandard() {
            return standard;
        }

        public int getWordsTimes() {
            return wordsTimes;
        }
    }

    /**
     * These are three independent ints from the JSON. total is not computed from sentence and
     * words here, so it need not equal their sum.
     */
    public static final class WeaknessCount {
        @SerializedName("sentence")
        private int sentence;
        @SerializedName("total")
        private int total;
        @SerializedName("words")
        private int words;

        public int getTotal() {
            return this.total;
        }

        public int getSentence() {
            return this.sentence;
        }

        public int getWords() {
            return this.words;
        }
    }

    /**
     * Holds int values per scoring dimension plus two WeaknessCount blocks under the add and
     * remove keys; either block is null when its key is absent.
     */
    public static final class Weaknesses {
        @SerializedName("accuracy")
        private int accuracy;
        @SerializedName("add")
        private WeaknessCount add;
        @SerializedName("completeness")
        private int completeness;
        @SerializedName("fluency")
        private int fluency;
        @SerializedName("remove")
        private WeaknessCount remove;
        @SerializedName("standard")
        private int standard;

        public int getAccuracy() {
            return accuracy;
        }

        public WeaknessCount getAdd() {
            return add;
        }

        public int getCompleteness() {
            return completeness;
        }

        public int getFluency() {
            return fluency;
        }

        public WeaknessCount getRemove() {
            return remove;
        }

        public int getStandard() {
            return standard;
        }
    }

    public SpeakingEvaluation getEvaluation() {
        return evaluation;
    }

    public int getListenDay() {
        return listenDay;
    }

    public float getListenDuration() {
        return listenDuration;
    }

    public Weaknesses getWeaknesses() {
        return weaknesses;
    }
}
