/*
 * Holds per-level totals and finished counts plus per-type study speeds, filled from JSON or a
 * Parcel. It answers queries over them: remaining work summed under a ProgressReport's flags or
 * level range, the speed for a plan type, and whether all expected entries exist. Either list may
 * be null after deserialization; every query treats null as empty except findSpeed, which throws.
 * Levels 1 to ProgressReport.MAX_LEVEL and the three Question category codes share the same level
 * field.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LearningProgress implements Parcelable {

    @SerializedName("learningQuantity")
    private final ArrayList<LearningQuantity> quantities;
    @SerializedName("learningSpeed")
    private final ArrayList<LearningSpeed> speeds;

    protected LearningProgress(Parcel in) {
        quantities = in.createTypedArrayList(LearningQuantity.CREATOR);
        speeds = in.createTypedArrayList(LearningSpeed.CREATOR);
    }

    /**
     * Linear scan that returns true as soon as any entry has this level, so duplicate entries do
     * not matter.
     */
    private boolean hasLevel(int level) {
        if (quantities != null) {
            for (LearningQuantity quantity : quantities) {
                if (quantity.level == level) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps each SpeedType value onto the matching LearningSpeed predicate; a type outside 1 to 3
     * matches nothing and yields false.
     */
    private boolean hasSpeedType(@StudyPlan2.SpeedType int type) {
        if (speeds != null) {
            for (LearningSpeed speed : speeds) {
                if (type == StudyPlan2.SpeedType.TYPE_ONE_BOOK && speed.isTypeOne()) {
                    return true;
                }
                if (type == StudyPlan2.SpeedType.TYPE_TWO_BOOK && speed.isTypeTwo()) {
                    return true;
                }
                if (type == StudyPlan2.SpeedType.TYPE_THREE_BOOK && speed.isTypeThree()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Adds the remaining count of every entry whose level is one of the three category codes, but
     * only while the report has a flag set; with no flag the result is 0. Example: with the review
     * flag on, CATEGORY_ONE total 10 finished 4 and CATEGORY_TWO total 5 finished 7 give 6 + 0 =
     * 6.
     */
    public int sumRemaining(ProgressReport report) {
        if (quantities != null) {
            int sum = 0;
            for (LearningQuantity quantity : quantities) {
                if (report.hasAnyFlag() && quantity.level == Question.CATEGORY_ONE) {
                    sum += quantity.getRemaining();
                }
                if (report.hasAnyFlag() && quantity.level == Question.CATEGORY_TWO) {
                    sum += quantity.getRemaining();
                }
                if (report.hasAnyFlag() && quantity.level == Question.CATEGORY_THREE) {
                    sum += quantity.getRemaining();
                }
            }
            return sum;
        }
        return 0;
    }

    /**
     * Sums remaining counts for levels from the report's review base level up to MAX_LEVEL,
     * ignoring flags; category codes such as 10001 fall outside this range. Example: levels 1 (3
     * left), 4 (2 left) and 10001 (9 left) give 5.
     */
    public int sumRemainingFromLevel(ProgressReport report) {
        int reviewBaseLevel = report.getReviewBaseLevel();
        if (quantities != null) {
            int sum = 0;
            for (LearningQuantity quantity : quantities) {
                int level = quantity.level;
                if (level >= 1 && level <= ProgressReport.MAX_LEVEL && reviewBaseLevel <= level) {
                    sum += quantity.getRemaining();
                }
            }
            return sum;
        }
        return 0;
    }

    /**
     * Returns the first matching entry's remaining count; returns 0 when no flag is set, when the
     * level is absent, or when the list is null.
     */
    public int remainingForLevel(ProgressReport report, int level) {
        if (quantities != null) {
            for (LearningQuantity quantity : quantities) {
                if (report.hasAnyFlag() && quantity.level == level) {
                    return quantity.getRemaining();
                }
            }
        }
        return 0;
    }

    /**
     * Returns the first speed whose type matches. With a null list or no match it throws
     * AssertionError, an Error that ordinary Exception handlers do not catch, so callers such as
     * StudyPlan2.resolveDayCount depend on the server data holding every requested type.
     */
    public LearningSpeed findSpeed(@StudyPlan2.SpeedType int type) {
        if (speeds != null) {
            for (LearningSpeed speed : speeds) {
                if (type == StudyPlan2.SpeedType.TYPE_ONE_BOOK && speed.isTypeOne()) {
                    return speed;
                }
                if (type == StudyPlan2.SpeedType.TYPE_TWO_BOOK && speed.isTypeTwo()) {
                    return speed;
                }
                if (type == StudyPlan2.SpeedType.TYPE_THREE_BOOK && speed.isTypeThree()) {
                    return speed;
                }
            }
        }
        throw new AssertionError("Unexpected error." + "Illegal argument or server data not checked.");
    }

    /**
     * True only when entries exist for the three category codes and for each level 1 through 6,
     * and a type-two speed exists; the other speed types are not required.
     */
    public boolean isComplete() {
        return hasLevel(Question.CATEGORY_ONE) &&
                hasLevel(Question.CATEGORY_TWO) &&
                hasLevel(Question.CATEGORY_THREE) &&
                hasLevel(ProgressReport.BASE_STAGE) &&
                hasLevel(2) &&
                hasLevel(3) &&
                hasLevel(4) &&
                hasLevel(5) &&
                hasLevel(ProgressReport.MAX_LEVEL) &&
                hasSpeedType(StudyPlan2.SpeedType.TYPE_TWO_BOOK);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes quantities, then speeds, and the Parcel constructor reads them in the same order; a
     * null list reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(quantities);
        dest.writeTypedList(speeds);
    }

    public static final Creator<LearningProgress> CREATOR = new Creator<LearningProgress>() {
        @Override
        public LearningProgress createFromParcel(Parcel in) {
            return new LearningProgress(in);
        }

        @Override
        public LearningProgress[] newArray(int size) {
            return new LearningProgress[size];
        }
    };

    /**
     * One level's total and finished amounts, immutable after creation.
     */
    public static class LearningQuantity implements Parcelable {

        @SerializedName("level")
        private final int level;

        @SerializedName("finishedQuantity")
        private final int finishedQuantity;

        @SerializedName("totalAmount")
        private final int totalAmount;

        /**
         * Reads level, total, then finished. This is not declaration order, but it matches
         * writeToParcel.
         */
        protected LearningQuantity(Parcel in) {
            level = in.readInt();
            totalAmount = in.readInt();
            finishedQuantity = in.readInt();
        }

        /**
         * Clamps at zero so that over-finished levels add nothing: total 8 and finished 10 give 0,
         * not -2.
         */
        public int getRemaining() {
            return Math.max(totalAmount - finishedQuantity, 0);
        }

        public int getLevel() {
            return level;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(level);
            dest.writeInt(totalAmount);
            dest.writeInt(finishedQuantity);
        }

        public static final Creator<LearningQuantity> CREATOR = new Creator<LearningQuantity>() {
            @Override
            public LearningQuantity createFromParcel(Parcel in) {
                return new LearningQuantity(in);
            }

            @Override
            public LearningQuantity[] newArray(int size) {
                return new LearningQuantity[size];
            }
        };
    }

    /**
     * Daily and weekly quantities for one study speed; type codes 1 to 3 share their values with
     * StudyPlan2.SpeedType.
     */
    public static class LearningSpeed implements Parcelable {

        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;

        @SerializedName("type")
        private final int type;

        @SerializedName("bookQuantityOneDay")
        private final int bookQuantityPerDay;

        @SerializedName("cardQuantityOneDay")
        private final int cardQuantityPerDay;

        @SerializedName("quantityPerWeek")
        private final int quantityPerWeek;

        /**
         * Reads in reverse of declaration order (week, card, book, type), matching writeToParcel.
         */
        protected LearningSpeed(Parcel in) {
            quantityPerWeek = in.readInt();
            cardQuantityPerDay = in.readInt();
            bookQuantityPerDay = in.readInt();
            type = in.readInt();
        }

        public int getBookQuantityPerDay() {
            return bookQuantityPerDay;
        }

        public int getCardQuantityPerDay() {
            return cardQuantityPerDay;
        }

        /**
         * StudyPlan2.resolveDayCount uses this as the target number of study days when the plan is
         * not enabled.
         */
        public int getQuantityPerWeek() {
            return quantityPerWeek;
        }

        public boolean isTypeThree() {
            return type == TYPE_THREE;
        }

        public boolean isTypeTwo() {
            return type == TYPE_TWO;
        }

        public boolean isTypeOne() {
            return type == TYPE_ONE;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(quantityPerWeek);
            dest.writeInt(cardQuantityPerDay);
            dest.writeInt(bookQuantityPerDay);
            dest.writeInt(type);
        }

        public static final Creator<LearningSpeed> CREATOR = new Creator<LearningSpeed>() {
            @Override
            public LearningSpeed createFromParcel(Parcel in) {
                return new LearningSpeed(in);
            }

            @Override
            public LearningSpeed[] newArray(int size) {
                return new LearningSpeed[size];
            }
        };
    }
}
