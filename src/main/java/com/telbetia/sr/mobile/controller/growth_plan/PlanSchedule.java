/*
 * Holds one recurring time slot of a growth plan: begin and end times as "HH:mm" strings, a
 * duration and the days it repeats on, filled by Gson through the serialized names or rebuilt from
 * a Parcel. The repeat days exist in two forms, repeatWeek, the stored digit string, and weekdays,
 * a transient list derived from it. getWeekdays builds the list lazily, refreshWeekdays rebuilds
 * it, and updateRepeatWeek writes list edits back into repeatWeek, which must happen before
 * anything rereads the string.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * 成长计划日程安排
 */
public class PlanSchedule implements Parcelable, Comparable {
    @SerializedName("id")
    private String id;
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("begin_time")
    private String beginTime = "";
    @SerializedName("end_time")
    private String endTime = "";
    @SerializedName("during_time")
    private int duringTime;
    @SerializedName("repeat_week")
    private String repeatWeek = "";
    @Expose(serialize = false, deserialize = false)
    private transient ArrayList<Integer> weekdays = new ArrayList<>();

    /**
     * Nulls the list made by the field initializer so the first getWeekdays call derives it from
     * repeatWeek, which Gson fills after this constructor runs.
     */
    public PlanSchedule() {
        weekdays = null;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public Date getBeginDate() {
        return DateUtils.parseDate(this.beginTime, "HH:mm");
    }

    public int getDuringTime() {
        return duringTime;
    }

    /**
     * Zero-padded "HH:mm" strings compare lexicographically in clock order, so "08:30" sorts
     * before "09:00"; equal begin times fall back to end time, and any non-PlanSchedule compares
     * as equal. A null time on either side throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        if (o instanceof PlanSchedule) {
            if (this.getBeginTime().compareTo(((PlanSchedule) o).getBeginTime()) == 0) {
                return this.getEndTime().compareTo(((PlanSchedule) o).getEndTime());
            } else {
                return this.getBeginTime().compareTo(((PlanSchedule) o).getBeginTime());
            }
        }
        return 0;
    }

    public String getEndTime() {
        return endTime;
    }

    public Date getEndDate() {
        return DateUtils.parseDate(this.endTime, "HH:mm");
    }

    public String getId() {
        return id;
    }

    public String getRepeatWeek() {
        return repeatWeek;
    }

    public String getWeekdayText(Context context) {

        // Rereads repeatWeek, so edits made through setWeekdays or the getWeekdays list are lost
        // unless updateRepeatWeek ran first.
        refreshWeekdays();
        ArrayList<Integer> days = weekdays;
        Collections.sort(days);
        StringBuilder sb = new StringBuilder();
        // The list is sorted and free of duplicates, so five entries ending in 5 can only be days
        // 1 to 5.
        if (days.size() == 7) {
            sb.append(context.getString(R.string.everyday));
        } else if (days.size() == 5 && days.get(4) == 5) {
            sb.append(context.getString(R.string.monday_to_friday));
        } else {
            // Day 1 is Monday through 7 Sunday; names are joined by "、" with none after the last,
            // so [1, 3, 6] gives the monday、wednesday、saturday strings.
            for (Integer integer : days) {
                switch (integer) {
                    case 1:
                        sb.append(context.getString(R.string.monday));
                        break;
                    case 2:
                        sb.append(context.getString(R.string.tuesday));
                        break;
                    case 3:
                        sb.append(context.getString(R.string.wednesday));
                        break;
                    case 4:
                        sb.append(context.getString(R.string.thursday));
                        break;
                    case 5:
                        sb.append(context.getString(R.string.friday));
                        break;
                    case 6:
                        sb.append(context.getString(R.string.saturday));
                        break;
                    case 7:
                        sb.append(context.getString(R.string.sunday));
                        break;
                }
                if (days.indexOf(integer) != days.size() - 1) {
                    sb.append("、");
                }
            }
        }
        return sb.toString();
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Each digit 1 to 7 found anywhere in repeatWeek adds that day once in ascending order, so
     * "5,1,3" gives [1, 3, 5]; other characters are ignored.
     */
    public ArrayList<Integer> getWeekdays() {
        if (weekdays == null) {
            weekdays = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                if (getRepeatWeek().contains(String.valueOf(i))) {
                    weekdays.add(i);
                }
            }
        }
        return weekdays;
    }

    /**
     * Joins the list with commas, so [1, 3, 5] becomes "1,3,5". With a null list, repeatWeek is
     * cleared first, so getWeekdays builds an empty list and the result stays empty.
     */
    public void updateRepeatWeek() {
        if (weekdays == null) {
            setRepeatWeek("");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getWeekdays().size(); i++) {
            sb.append(getWeekdays().get(i));
            if (i < getWeekdays().size() - 1) {
                sb.append(",");
            }
        }
        setRepeatWeek(sb.toString());
    }

    /**
     * Keeps the same list object, so a list obtained earlier from getWeekdays sees the reread
     * contents.
     */
    public void refreshWeekdays() {
        if (weekdays == null) {
            weekdays = new ArrayList<>();
        }
        weekdays.clear();
        for (int i = 1; i <= 7; i++) {
            if (getRepeatWeek().contains(String.valueOf(i))) {
                weekdays.add(i);
            }
        }
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDuringTime(int duringTime) {
        this.duringTime = duringTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRepeatWeek(String repeatWeek) {
        this.repeatWeek = repeatWeek;
    }

    public void setWeekdays(ArrayList<Integer> weekdays) {
        this.weekdays = weekdays;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.taskId);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.duringTime);
        dest.writeString(this.repeatWeek);
        dest.writeList(this.weekdays);
    }

    protected PlanSchedule(Parcel in) {
        this.id = in.readString();
        this.taskId = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.duringTime = in.readInt();
        this.repeatWeek = in.readString();
        // A weekdays list written as null reads back as null, so getWeekdays rebuilds it.
        this.weekdays = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PlanSchedule> CREATOR = new Parcelable.Creator<PlanSchedule>() {
        @Override
        public PlanSchedule createFromParcel(Parcel source) {
            return new PlanSchedule(source);
        }

        @Override
        public PlanSchedule[] newArray(int size) {
            return new PlanSchedule[size];
        }
    };
}
