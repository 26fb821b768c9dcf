/*
 * Carries the counts and score of an English course plan as Gson reads them from JSON; it has only
 * getters, so once parsed the values stay as the server sent them.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import com.google.gson.annotations.SerializedName;

/**
 * What an English course plan achieved so far.
 */
public class EnglishCoursePlanSummary {
    /**
     * Each count is 0 when its key is absent, since Gson leaves an unset int field at its default.
     */
    @SerializedName("level_test_pass_count")
    private int levelTestPassCount;
    @SerializedName("level_test_fail_count")
    private int levelTestFailCount;
    @SerializedName("learned_word_count")
    private int learnedWordCount;
    @SerializedName("studied_day_count")
    private int studiedDayCount;
    @SerializedName("score")
    private int score;

    public EnglishCoursePlanSummary() {
    }

    public int getLevelTestPassCount() {
        return levelTestPassCount;
    }

    public int getLevelTestFailCount() {
        return levelTestFailCount;
    }

    public int getLearnedWordCount() {
        return learnedWordCount;
    }

    public int getStudiedDayCount() {
        return studiedDayCount;
    }

    public int getScore() {
        return score;
    }
}
