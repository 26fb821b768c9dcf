/*
 * Holds a learner's progress at one level: four lists of nested items (capacity, grasp, summary,
 * exercise) plus counters and a default flag. It is filled either by Gson from JSON or by the
 * public constructor. Each nested item class parcels its own fields and defines value equality,
 * which lets StudyProgress.equals compare the lists item by item. The outer writeToParcel and
 * Parcel constructor handle eleven fields in one fixed order, passing each list to the matching
 * item CREATOR.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class StudyProgress implements Parcelable {
    @SerializedName(value = "level")
    private int level;

    /**
     * Any of the four lists may be null if its JSON key is missing, and equals, hashCode and
     * parcelling all accept null lists.
     */
    @SerializedName(value = "capacity")
    private ArrayList<CapacityItem> capacity;

    @SerializedName(value = "grasp")
    private ArrayList<GraspItem> grasp;

    @SerializedName(value = "summary")
    private ArrayList<SummaryItem> summary;

    @SerializedName(value = "exercise")
    private ArrayList<ExerciseItem> exercise;

    /**
     * The finished and total intensify counts are stored as given, and nothing here checks that
     * the finished count stays at or below the total.
     */
    @SerializedName(value = "finishIntensify")
    private int finishIntensify;

    @SerializedName(value = "totalIntensify")
    private int totalIntensify;

    @SerializedName(value = "mistakeTopic")
    private int mistakeTopic;

    @SerializedName(value = "totalTopic")
    private int totalTopic;

    @SerializedName(value = "finishCount")
    private int finishCount;

    /**
     * A missing JSON key leaves this false. The getter for it is isDefault().
     */
    @SerializedName(value = "isDefault")
    private boolean isDefault;

    /**
     * Returns the list held by this object, so edits made through it also change the results of
     * equals and hashCode.
     */
    public ArrayList<CapacityItem> getCapacity() {
        return capacity;
    }

    public int getMistakeTopic() {
        return mistakeTopic;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getFinishIntensify() {
        return finishIntensify;
    }

    public ArrayList<GraspItem> getGrasp() {
        return grasp;
    }

    /**
     * Two objects are equal when all eleven fields match. The lists are compared with
     * ArrayList.equals, which needs the same size and pairwise equal items in the same order. For
     * example, capacity lists [A, B] and [B, A] make two objects unequal even when every other
     * field agrees. Using getClass() means a subclass instance never equals a plain StudyProgress.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StudyProgress that = (StudyProgress) o;
        return level == that.level && finishIntensify == that.finishIntensify && totalIntensify == that.totalIntensify && mistakeTopic == that.mistakeTopic && totalTopic == that.totalTopic && finishCount == that.finishCount && isDefault == that.isDefault && Objects.equals(capacity, that.capacity) && Objects.equals(grasp, that.grasp) && Objects.equals(summary, that.summary) && Objects.equals(exercise, that.exercise);
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<ExerciseItem> getExercise() {
        return exercise;
    }

    public ArrayList<SummaryItem> getSummary() {
        return summary;
    }

    /**
     * Hashes the same eleven fields that equals compares, so equal objects get equal hash codes.
     * Lists are hashed by content, so changing a list after the object is stored in a HashSet or
     * used as a HashMap key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(level, capacity, grasp, summary, exercise, finishIntensify, totalIntensify, mistakeTopic, totalTopic, finishCount, isDefault);
    }

    public int getTotalTopic() {
        return totalTopic;
    }

    public int getTotalIntensify() {
        return totalIntensify;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Eleven fields go out in this order, and the Parcel constructor reads them back in the
        // same order. Each list uses writeTypedList, so each item's writeToParcel runs, and a null
        // list is written as length -1.
        dest.writeInt(this.level);
        dest.writeTypedList(this.capacity);
        dest.writeTypedList(this.grasp);
        dest.writeTypedList(this.summary);
        dest.writeTypedList(this.exercise);
        dest.writeInt(this.finishIntensify);
        dest.writeInt(this.totalIntensify);
        dest.writeInt(this.mistakeTopic);
        dest.writeInt(this.totalTopic);
        dest.writeInt(this.finishCount);
        // The flag is written as the string true or false and restored with Boolean.parseBoolean,
        // so true comes back as true and anything else as false.
        dest.writeString(Boolean.toString(this.isDefault));
    }

    protected StudyProgress(Parcel in) {
        this.level = in.readInt();
        this.capacity = in.createTypedArrayList(CapacityItem.CREATOR);
        this.grasp = in.createTypedArrayList(GraspItem.CREATOR);
        this.summary = in.createTypedArrayList(SummaryItem.CREATOR);
        this.exercise = in.createTypedArrayList(ExerciseItem.CREATOR);
        this.finishIntensify = in.readInt();
        this.totalIntensify = in.readInt();
        this.mistakeTopic = in.readInt();
        this.totalTopic = in.readInt();
        this.finishCount = in.readInt();
        this.isDefault = Boolean.parseBoolean(in.readString());
    }

    /**
     * Parcel methods such as readParcelable and createTypedArrayList use this to rebuild a
     * StudyProgress through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<StudyProgress> CREATOR = new Parcelable.Creator<StudyProgress>() {
        @Override
        public StudyProgress createFromParcel(Parcel source) {
            return new StudyProgress(source);
        }

        @Override
        public StudyProgress[] newArray(int size) {
            return new StudyProgress[size];
        }
    };

    /**
     * Builds a progress object directly from values. The lists are stored by reference, not
     * copied, so later changes the caller makes to them are seen here.
     */
    public StudyProgress(int level, ArrayList<CapacityItem> capacity, ArrayList<GraspItem> grasp, ArrayList<SummaryItem> summary, ArrayList<ExerciseItem> exercise, int finishIntensify, int totalIntensify, int mistakeTopic, int totalTopic, int finishCount, boolean isDefault) {
        this.level = level;
        this.capacity = capacity;
        this.grasp = grasp;
        this.summary = summary;
        this.exercise = exercise;
        this.finishIntensify = finishIntensify;
        this.totalIntensify = totalIntensify;
        this.mistakeTopic = mistakeTopic;
        this.totalTopic = totalTopic;
        this.finishCount = finishCount;
        this.isDefault = isDefault;
    }

    /**
     * One capacity entry: a name with a finished count and a total count, read from the JSON keys
     * finish, name and total. Value equality covers all three fields.
     */
    public static class CapacityItem implements Parcelable {
        @SerializedName(value = "finish")
        private int finishedCount;

        @SerializedName(value = "name")
        private String name;

        @SerializedName(value = "total")
        private int totalCount;

        public int getFinishedCount() {
            return finishedCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public String getName() {
            return name;
        }

        /**
         * The counts are stored as given, and nothing checks that finishedCount lies between 0 and
         * totalCount.
         */
        public CapacityItem(int finishedCount, String name, int totalCount) {
            this.finishedCount = finishedCount;
            this.name = name;
            this.totalCount = totalCount;
        }

        /**
         * The names are compared with Objects.equals, so two items with null names and the same
         * counts are equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CapacityItem that = (CapacityItem) o;
            return finishedCount == that.finishedCount && totalCount == that.totalCount && Objects.equals(name, that.name);
        }

        /**
         * Covers the same three fields as equals, so equal items share a hash code.
         */
        @Override
        public int hashCode() {
            return Objects.hash(finishedCount, name, totalCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the order count, name, total, matching the Parcel constructor below.
            dest.writeInt(this.finishedCount);
            dest.writeString(this.name);
            dest.writeInt(this.totalCount);
        }

        protected CapacityItem(Parcel in) {
            this.finishedCount = in.readInt();
            this.name = in.readString();
            this.totalCount = in.readInt();
        }

        public static final Parcelable.Creator<CapacityItem> CREATOR = new Parcelable.Creator<CapacityItem>() {
            @Override
            public CapacityItem createFromParcel(Parcel source) {
                return new CapacityItem(source);
            }

            @Override
            public CapacityItem[] newArray(int size) {
                return new CapacityItem[size];
            }
        };
    }

    /**
     * One grasp entry: an integer count paired with a string type. Both fields take part in
     * equality and hashing.
     */
    public static class GraspItem implements Parcelable {
        @SerializedName(value = "count")
        private int count;

        @SerializedName(value = "type")
        private String type;

        public int getCount() {
            return count;
        }

        public String getType() {
            return type;
        }

        /**
         * The count must match exactly and the type is compared with Objects.equals, so a null
         * type equals only another null type.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            GraspItem graspItem = (GraspItem) o;
            return count == graspItem.count && Objects.equals(type, graspItem.type);
        }

        public GraspItem(int count, String type) {
            this.count = count;
            this.type = type;
        }

        @Override
        public int hashCode() {
            return Objects.hash(count, type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Int then string, the order in which the Parcel constructor reads them.
            dest.writeInt(this.count);
            dest.writeString(this.type);
        }

        protected GraspItem(Parcel in) {
            this.count = in.readInt();
            this.type = in.readString();
        }

        public static final Parcelable.Creator<GraspItem> CREATOR = new Parcelable.Creator<GraspItem>() {
            @Override
            public GraspItem createFromParcel(Parcel source) {
                return new GraspItem(source);
            }

            @Override
            public GraspItem[] newArray(int size) {
                return new GraspItem[size];
            }
        };
    }

    /**
     * One summary entry made of three strings: appraise, grade and type. All three take part in
     * equality and hashing, and any of them may be null.
     */
    public static class SummaryItem implements Parcelable {
        @SerializedName(value = "appraise")
        private String appraise;

        @SerializedName(value = "grade")
        private String grade;

        @SerializedName(value = "type")
        private String type;

        public String getAppraise() {
            return appraise;
        }

        public String getGrade() {
            return grade;
        }

        public String getType() {
            return type;
        }

        /**
         * Each string is compared with Objects.equals, so nulls are handled, and items that differ
         * in any one string are unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SummaryItem that = (SummaryItem) o;
            return Objects.equals(appraise, that.appraise) && Objects.equals(grade, that.grade) && Objects.equals(type, that.type);
        }

        @Override
        public int hashCode() {
            return Objects.hash(appraise, grade, type);
        }

        public SummaryItem(String appraise, String grade, String type) {
            this.appraise = appraise;
            this.grade = grade;
            this.type = type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Three strings in a fixed order. Swapping two writes would quietly swap those fields
            // on read, because all are strings and no type check would catch it.
            dest.writeString(this.appraise);
            dest.writeString(this.grade);
            dest.writeString(this.type);
        }

        protected SummaryItem(Parcel in) {
            this.appraise = in.readString();
            this.grade = in.readString();
            this.type = in.readString();
        }

        public static final Parcelable.Creator<SummaryItem> CREATOR = new Parcelable.Creator<SummaryItem>() {
            @Override
            public SummaryItem createFromParcel(Parcel source) {
                return new SummaryItem(source);
            }

            @Override
            public SummaryItem[] newArray(int size) {
                return new SummaryItem[size];
            }
        };
    }

    /**
     * One exercise entry: a title and a description, read from the JSON keys title and desc.
     */
    public static class ExerciseItem implements Parcelable {
        @SerializedName(value = "title")
        private String title;

        @SerializedName(value = "desc")
        private String description;

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Equal when both the title and the description match, with nulls counted as matching
         * nulls.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ExerciseItem that = (ExerciseItem) o;
            return Objects.equals(title, that.title) && Objects.equals(description, that.description);
        }

        public ExerciseItem(String title, String description) {
            this.title = title;
            this.description = description;
        }

        @Override
        public int hashCode() {
            return Objects.hash(title, description);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title first, then description, mirroring the Parcel constructor. Both are strings,
            // so a swapped order would go unnoticed.
            dest.writeString(this.title);
            dest.writeString(this.description);
        }

        protected ExerciseItem(Parcel in) {
            this.title = in.readString();
            this.description = in.readString();
        }

        public static final Parcelable.Creator<ExerciseItem> CREATOR = new Parcelable.Creator<ExerciseItem>() {
            @Override
            public ExerciseItem createFromParcel(Parcel source) {
                return new ExerciseItem(source);
            }

            @Override
            public ExerciseItem[] newArray(int size) {
                return new ExerciseItem[size];
            }
        };
    }
}
