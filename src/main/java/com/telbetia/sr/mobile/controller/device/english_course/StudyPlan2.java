/*
 * Holds a weekly study schedule: an enabled switch, a plan speed type, a target day count,
 * sessions per day, seven weekday flags and a start time. The weekday flags convert to and from
 * comma-separated text. matchesTargetCount compares how many flags are set with a target taken
 * from dayCount when the plan is enabled, or from the LearningProgress speed for planType when it
 * is not. The count setters clamp their input, while the other setters store values as given.
 * State travels through a Parcel.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyPlan2 implements Parcelable {
    /**
     * Bounds for the clamps in setDayCount and setSessionCount: set through them, dayCount stays
     * in 1 to 7 and sessionCount in 1 to 4.
     */
    public static final int MIN_DAY_COUNT = 1;
    public static final int DEFAULT_DAY_COUNT = 5;
    public static final int DEFAULT_SESSION_COUNT = 1;
    public static final int MAX_SESSION_COUNT = 4;
    public static final int MIN_SESSION_COUNT = 1;
    public static final String DEFAULT_START_TIME = "06:00";
    public static final int DAYS_IN_WEEK = 7;

    /**
     * Values 1 to 3 equal LearningSpeed's type codes; findSpeed matches them through that class's
     * type predicates.
     */
    public @interface SpeedType {
        int TYPE_ONE_BOOK = 1;
        int TYPE_TWO_BOOK = 2;
        int TYPE_THREE_BOOK = 3;
    }

    private boolean enabled = false;
    @SpeedType
    private int planType = SpeedType.TYPE_TWO_BOOK;
    private int dayCount = DEFAULT_DAY_COUNT;
    private int sessionCount = DEFAULT_SESSION_COUNT;
    private boolean day1;
    private boolean day2;
    private boolean day3;
    private boolean day4;
    private boolean day5;
    private boolean day6;
    private boolean day7;
    private String startTime = DEFAULT_START_TIME;

    /**
     * Adds a comma only after something has been written, so formatDays never starts with a comma.
     */
    private void appendSeparator(StringBuilder builder) {
        if (builder.length() != 0) {
            builder.append(",");
        }
    }

    public void setDay4(boolean day4) {
        this.day4 = day4;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setDay2(boolean day2) {
        this.day2 = day2;
    }

    public void setDay3(boolean day3) {
        this.day3 = day3;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    /**
     * Enabled plans use their own dayCount. Otherwise the target is the matching speed's
     * quantityPerWeek, and findSpeed throws AssertionError if no speed matches. Example: a
     * disabled plan with planType 2 and a type-two speed of 3 per week gives 3.
     */
    public int resolveDayCount(LearningProgress learningProgress) {
        if (isEnabled()) {
            return getDayCount();
        } else {
            return learningProgress.findSpeed(planType).getQuantityPerWeek();
        }
    }

    /**
     * Lists the selected weekdays in ascending order: days 2, 5 and 7 give "2,5,7", and no days
     * give an empty string. applyDaysText reads this format back.
     */
    public String formatDays() {
        StringBuilder builder = new StringBuilder();
        if (isDay1()) {
            builder.append("1");
        }
        if (isDay2()) {
            appendSeparator(builder);
            builder.append("2");
        }
        if (isDay3()) {
            appendSeparator(builder);
            builder.append("3");
        }
        if (isDay4()) {
            appendSeparator(builder);
            builder.append("4");
        }
        if (isDay5()) {
            appendSeparator(builder);
            builder.append("5");
        }
        if (isDay6()) {
            appendSeparator(builder);
            builder.append("6");
        }
        if (isDay7()) {
            appendSeparator(builder);
            builder.append("7");
        }
        return builder.toString();
    }

    public int getPlanType() {
        return planType;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDay5() {
        return day5;
    }

    public boolean isDay1() {
        return day1;
    }

    public boolean hasAnyDaySelected() {
        return day1 || day2 || day3 || day4 || day5 || day6 || day7;
    }

    public boolean isDay6() {
        return day6;
    }

    /**
     * Counts the set weekday flags and compares the count with resolveDayCount. Example: days 1, 3
     * and 5 set against a target of 3 gives true; against an enabled dayCount of 5 it gives false.
     */
    public boolean matchesTargetCount(LearningProgress learningProgress) {
        int selectedDays = 0;
        if (this.day1) {
            selectedDays++;
        }
        if (this.day2) {
            selectedDays++;
        }
        if (this.day3) {
            selectedDays++;
        }
        if (this.day4) {
            selectedDays++;
        }
        if (this.day5) {
            selectedDays++;
        }
        if (this.day6) {
            selectedDays++;
        }
        if (this.day7) {
            selectedDays++;
        }
        return selectedDays == resolveDayCount(learningProgress);
    }

    public boolean isDay7() {
        return day7;
    }

    public boolean isDay4() {
        return day4;
    }

    public boolean isDay2() {
        return day2;
    }

    public boolean isDay3() {
        return day3;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDay5(boolean day5) {
        this.day5 = day5;
    }

    public void setDay1(boolean day1) {
        this.day1 = day1;
    }

    /**
     * Clamps to 1 to 4: 9 becomes 4, and 0 becomes 1.
     */
    public void setSessionCount(int sessionCount) {
        if (sessionCount > MAX_SESSION_COUNT) {
            sessionCount = MAX_SESSION_COUNT;
        } else if (sessionCount < MIN_SESSION_COUNT) {
            sessionCount = MIN_SESSION_COUNT;
        }
        this.sessionCount = sessionCount;
    }

    /**
     * Clamps to 1 to 7: 10 becomes 7, and 0 or negatives become 1.
     */
    public void setDayCount(int count) {
        if (count > DAYS_IN_WEEK) {
            count = DAYS_IN_WEEK;
        } else if (count < MIN_DAY_COUNT) {
            count = MIN_DAY_COUNT;
        }
        this.dayCount = count;
    }

    /**
     * Clears all seven flags first, so days missing from the text end up off. Tokens must match
     * exactly, so " 3" and "03" are ignored. Repeats are harmless, and null leaves every day off.
     */
    public void applyDaysText(String days) {
        setDay1(false);
        setDay2(false);
        setDay3(false);
        setDay4(false);
        setDay5(false);
        setDay6(false);
        setDay7(false);
        if (days != null) {
            for (String day : days.split(",")) {
                if ("1".equals(day)) {
                    setDay1(true);
                } else if ("2".equals(day)) {
                    setDay2(true);
                } else if ("3".equals(day)) {
                    setDay3(true);
                } else if ("4".equals(day)) {
                    setDay4(true);
                } else if ("5".equals(day)) {
                    setDay5(true);
                } else if ("6".equals(day)) {
                    setDay6(true);
                } else if ("7".equals(day)) {
                    setDay7(true);
                }
            }
        }
    }

    /**
     * The field initializers give the defaults: disabled, type two, 5 days, 1 session, no
     * weekdays, and a start time of 06:00.
     */
    public StudyPlan2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is enabled, planType, dayCount, sessionCount, day1 to day7 as bytes, then
     * startTime; the Parcel constructor mirrors it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(planType);
        dest.writeInt(dayCount);
        dest.writeInt(sessionCount);
        dest.writeByte((byte) (day1 ? 1 : 0));
        dest.writeByte((byte) (day2 ? 1 : 0));
        dest.writeByte((byte) (day3 ? 1 : 0));
        dest.writeByte((byte) (day4 ? 1 : 0));
        dest.writeByte((byte) (day5 ? 1 : 0));
        dest.writeByte((byte) (day6 ? 1 : 0));
        dest.writeByte((byte) (day7 ? 1 : 0));
        dest.writeString(startTime);
    }

    public void setDay6(boolean day6) {
        this.day6 = day6;
    }

    public void setDay7(boolean day7) {
        this.day7 = day7;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    /**
     * Assigns fields directly, so values skip the setter clamps and come back exactly as written.
     */
    protected StudyPlan2(Parcel in) {
        enabled = in.readByte() != 0;
        planType = in.readInt();
        dayCount = in.readInt();
        sessionCount = in.readInt();
        day1 = in.readByte() != 0;
        day2 = in.readByte() != 0;
        day3 = in.readByte() != 0;
        day4 = in.readByte() != 0;
        day5 = in.readByte() != 0;
        day6 = in.readByte() != 0;
        day7 = in.readByte() != 0;
        startTime = in.readString();
    }

    public static final Creator<StudyPlan2> CREATOR = new Creator<StudyPlan2>() {
        @Override
        public StudyPlan2 createFromParcel(Parcel in) {
            return new StudyPlan2(in);
        }

        @Override
        public StudyPlan2[] newArray(int size) {
            return new StudyPlan2[size];
        }
    };
}
