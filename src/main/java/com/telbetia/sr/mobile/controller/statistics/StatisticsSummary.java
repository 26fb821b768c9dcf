/*
 * Summarizes usage statistics from the usage endpoint: a today block with plan, speaking and
 * duration figures, and a week block with per-day durations and a total. The outer getters
 * null-check each block and fall back to 0, so callers can read them even when the server omits a
 * block.
 */
package com.telbetia.sr.mobile.controller.statistics;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.List;

public class StatisticsSummary {
    @SerializedName("today_statistics")
    private TodayStatistics todayStatistics;
    @SerializedName("week_statistics")
    private WeekStatistics weekStatistics;

    /**
     * Has no getters; the outer class reads day and duration directly, which Java allows for a
     * nested class's private fields.
     */
    public static final class DailyDuration {
        @SerializedName("day")
        private String day;
        @SerializedName("duration")
        private float duration;
    }

    public static final class TodayStatistics {
        @SerializedName("speak_times")
        private int speakTimes;
        @SerializedName("study_duration")
        private float studyDuration;
        @SerializedName("study_plan_finish")
        private int studyPlanFinish;
        @SerializedName("study_plan_total")
        private int studyPlanTotal;

        public int getStudyPlanFinish() {
            return studyPlanFinish;
        }

        public int getStudyPlanTotal() {
            return studyPlanTotal;
        }

        public int getSpeakTimes() {
            return speakTimes;
        }

        public float getStudyDuration() {
            return studyDuration;
        }
    }

    public static final class WeekStatistics {
        @SerializedName("week_detail")
        private List<DailyDuration> weekDetail;
        @SerializedName("week_total_duration")
        private float weekTotalDuration;

        public List<DailyDuration> getWeekDetail() {
            return weekDetail;
        }

        public float getWeekTotalDuration() {
            return weekTotalDuration;
        }
    }

    /**
     * Returns day i's duration as a whole percentage of the week's largest daily duration. For
     * durations 20, 60 and 45, i 0 gives 20*100/60, about 33.3, truncated to 33, and i 1 gives
     * 100.
     */
    public int getDayPercent(int i) {
        float percent;
        WeekStatistics week = this.weekStatistics;
        if (week == null || week.getWeekDetail() == null) {
            return 0;
        }
        List<DailyDuration> weekDetail = this.weekStatistics.getWeekDetail();
        float maxDuration = 0.0f;
        // Null entries are skipped, and the maximum starts at 0, so it only rises for positive
        // durations.
        for (DailyDuration dailyDuration : weekDetail) {
            if (!(dailyDuration == null || dailyDuration.duration <= maxDuration)) {
                maxDuration = dailyDuration.duration;
            }
        }
        // An index outside the list or a null entry yields 0. If every duration is 0, the division
        // is 0/0, which is NaN, and the int cast turns NaN into 0.
        if (i < 0 || i >= weekDetail.size() || weekDetail.get(i) == null) {
            percent = 0.0f;
        } else {
            percent = (weekDetail.get(i).duration * 100.0f) / maxDuration;
        }
        return (int) percent;
    }

    public int getTodayFinishedPlans() {
        TodayStatistics today = this.todayStatistics;
        return today != null ? today.getStudyPlanFinish() : 0;
    }

    public int getTodayTotalPlans() {
        TodayStatistics today = this.todayStatistics;
        return today != null ? today.getStudyPlanTotal() : 0;
    }

    public int getTodaySpeakTimes() {
        TodayStatistics today = this.todayStatistics;
        return today != null ? today.getSpeakTimes() : 0;
    }

    public float getTodayStudyDuration() {
        TodayStatistics today = this.todayStatistics;
        if (today != null) {
            return today.getStudyDuration();
        }
        return 0.0f;
    }

    /**
     * Passes 0 to DateUtils.formatDuration when the week block is absent, so a text is produced
     * either way.
     */
    public String getWeekDurationText(Context context) {
        WeekStatistics week = this.weekStatistics;
        float totalDuration = 0.0f;
        if (week != null) {
            totalDuration = week.getWeekTotalDuration();
        }
        return DateUtils.formatDuration(context, totalDuration);
    }
}
