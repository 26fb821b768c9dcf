/*
 * Records answer outcomes in three lists, chosen by question subtype, together with a stage number
 * and three boolean flags. Callers add records through addRecord. They then ask for the lowest
 * level answered wrongly in a list, or whether a list holds any wrong answer. LearningProgress
 * reads hasAnyFlag and getReviewBaseLevel to decide which remaining counts to add up. All state
 * travels through a Parcel.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProgressReport implements Parcelable {

    /**
     * Top of the level range, and also the starting value of minLevelOf, so that result never
     * exceeds 6.
     */
    public static final int MAX_LEVEL = 6;

    public static final int BASE_STAGE = 1;

    private int stage;

    private boolean reviewFlag;

    private boolean practiceFlag;

    private boolean retryFlag;

    /**
     * Creates empty lists so that addRecord can append at once. A list set to null by a setter, or
     * read back as null from a Parcel, would make addRecord throw NullPointerException.
     */
    public ProgressReport() {
        this.sevenToEightRecords = new ArrayList<>();
        this.nineRecords = new ArrayList<>();
        this.tenToTwelveRecords = new ArrayList<>();
    }

    /**
     * Starts at MAX_LEVEL and lowers it for each incorrect record, skipping correct ones. Example:
     * wrong answers at levels 4 and 2 and a right one at 1 give 2; a null, empty or all-correct
     * list gives 6.
     */
    private int minLevelOf(ArrayList<ProgressRecord> records) {
        int minLevel = MAX_LEVEL;
        if (records != null) {
            for (ProgressRecord record : records) {
                if (!record.correct) {
                    minLevel = Math.min(minLevel, record.getLevel());
                }
            }
        }
        return minLevel;
    }

    /**
     * True at the first record whose correct value is false; false for a null or empty list, or
     * when every answer was correct.
     */
    private boolean hasUnflagged(ArrayList<ProgressRecord> records) {
        if (records != null) {
            for (ProgressRecord record : records) {
                if (!record.correct) {
                    return true;
                }
            }
        }
        return false;
    }

    public int minTenToTwelveLevel() {
        return minLevelOf(tenToTwelveRecords);
    }

    public int minSevenToEightLevel() {
        return minLevelOf(sevenToEightRecords);
    }

    public int minNineLevel() {
        return minLevelOf(nineRecords);
    }

    public int getStage() {
        return stage;
    }

    public boolean hasUnflaggedTenToTwelve() {
        return hasUnflagged(tenToTwelveRecords);
    }

    public boolean hasUnflaggedSevenToEight() {
        return hasUnflagged(sevenToEightRecords);
    }

    public boolean hasUnflaggedNine() {
        return hasUnflagged(nineRecords);
    }

    /**
     * True if any one of the review, practice or retry flags is set; otherwise LearningProgress
     * returns 0 from its flag-gated sums.
     */
    public boolean hasAnyFlag() {
        return isReviewFlag() || isPracticeFlag() || isRetryFlag();
    }

    public boolean isReviewFlag() {
        return reviewFlag;
    }

    public boolean isPracticeFlag() {
        return practiceFlag;
    }

    public boolean isRetryFlag() {
        return retryFlag;
    }

    /**
     * Stages above 2 count as advanced; stages 0, 1 and 2, and negative stages, do not.
     */
    public boolean isAdvanced() {
        return stage > 2;
    }

    public void setReviewFlag(boolean reviewFlag) {
        this.reviewFlag = reviewFlag;
    }

    public void setPracticeFlag(boolean practiceFlag) {
        this.practiceFlag = practiceFlag;
    }

    public void setRetryFlag(boolean retryFlag) {
        this.retryFlag = retryFlag;
    }

    private ArrayList<ProgressRecord> tenToTwelveRecords;

    /**
     * Files the record by subtype: 7 or 8, 9, or 10 to 12. Any other subtype, such as 1 to 6, is
     * dropped without error.
     */
    public void addRecord(Question question, boolean correct) {
        ProgressRecord record = new ProgressRecord(question.getLevel(), correct);
        if (question.isSubTypeSevenOrEight()) {
            sevenToEightRecords.add(record);
        } else if (question.isSubTypeNine()) {
            nineRecords.add(record);
        } else if (question.isSubTypeTenToTwelve()) {
            tenToTwelveRecords.add(record);
        }
    }

    public ArrayList<ProgressRecord> getTenToTwelveRecords() {
        return tenToTwelveRecords;
    }

    public void setTenToTwelveRecords(ArrayList<ProgressRecord> records) {
        this.tenToTwelveRecords = records;
    }

    private ArrayList<ProgressRecord> sevenToEightRecords;

    private ArrayList<ProgressRecord> nineRecords;

    public ArrayList<ProgressRecord> getSevenToEightRecords() {
        return sevenToEightRecords;
    }

    public void setSevenToEightRecords(ArrayList<ProgressRecord> sevenToEightRecords) {
        this.sevenToEightRecords = sevenToEightRecords;
    }

    public ArrayList<ProgressRecord> getNineRecords() {
        return nineRecords;
    }

    public void setNineRecords(ArrayList<ProgressRecord> nineRecords) {
        this.nineRecords = nineRecords;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is the stage, the three flags as bytes, then the 7–8, 9 and 10–12 lists; the
     * Parcel constructor must read in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(stage);
        dest.writeByte((byte) (reviewFlag ? 1 : 0));
        dest.writeByte((byte) (practiceFlag ? 1 : 0));
        dest.writeByte((byte) (retryFlag ? 1 : 0));
        dest.writeTypedList(sevenToEightRecords);
        dest.writeTypedList(nineRecords);
        dest.writeTypedList(tenToTwelveRecords);
    }

    protected ProgressReport(Parcel in) {
        stage = in.readInt();
        reviewFlag = in.readByte() != 0;
        practiceFlag = in.readByte() != 0;
        retryFlag = in.readByte() != 0;
        sevenToEightRecords = in.createTypedArrayList(ProgressRecord.CREATOR);
        nineRecords = in.createTypedArrayList(ProgressRecord.CREATOR);
        tenToTwelveRecords = in.createTypedArrayList(ProgressRecord.CREATOR);
    }

    public static final Creator<ProgressReport> CREATOR = new Creator<ProgressReport>() {
        @Override
        public ProgressReport createFromParcel(Parcel in) {
            return new ProgressReport(in);
        }

        @Override
        public ProgressReport[] newArray(int size) {
            return new ProgressReport[size];
        }
    };

    public static class ProgressRecord implements Parcelable {

        @SerializedName("level")
        private final int level;

        /**
         * Mapped from the JSON key tof; true means the answer was right.
         */
        @SerializedName("tof")
        private final boolean correct;

        public ProgressRecord(int level, boolean tOf) {
            this.level = level;
            this.correct = tOf;
        }

        public int getLevel() {
            return level;
        }

        public boolean isCorrect() {
            return correct;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
            dest.writeByte((byte) (correct ? 1 : 0));
        }

        protected ProgressRecord(Parcel in) {
            level = in.readInt();
            correct = in.readByte() != 0;
        }

        public static final Creator<ProgressRecord> CREATOR = new Creator<ProgressRecord>() {
            @Override
            public ProgressRecord createFromParcel(Parcel in) {
                return new ProgressRecord(in);
            }

            @Override
            public ProgressRecord[] newArray(int size) {
                return new ProgressRecord[size];
            }
        };
    }

    /**
     * Always 1, so sumRemainingFromLevel counts every level from 1 to MAX_LEVEL.
     */
    public int getReviewBaseLevel() {
        return 1;
    }
}
