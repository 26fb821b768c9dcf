/*
 * Holds one schedule entry: a time string and a repeat string whose digits 1 to 7 mark weekdays,
 * plus a transient weekdays list cached from that string. getWeekdays builds the cache once,
 * reloadWeekdays rebuilds it in place, and updateRepeatWeekday writes the cache back to the string
 * as comma-separated digits. getRepeatDescription reloads the cache, then turns it into localized
 * text. The cache is kept out of JSON by being transient but still goes into the Parcel.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;

import java.util.ArrayList;
import java.util.Collections;

public class TaskSchedule implements Parcelable {

    @SerializedName("time")
    private String time;

    @SerializedName("repeat_weekday")
    private String repeatWeekday = "";

    /**
     * Derived from repeatWeekday and not kept in sync automatically. After setRepeatWeekday, call
     * reloadWeekdays, or getWeekdays keeps returning the old list.
     */
    @Expose(serialize = false, deserialize = false)
    private transient ArrayList<Integer> weekdays;

    public TaskSchedule() {
    }

    public String getTime() {
        return time;
    }

    public String getRepeatWeekday() {
        return repeatWeekday;
    }

    //重复类型描述文本
    public String getRepeatDescription(Context context) {

        // Reloading first makes the description follow the current repeatWeekday even if the
        // cached list was edited or stale.
        reloadWeekdays();
        ArrayList<Integer> weekdays = this.weekdays;
        // Sorts the cached list in place; reloadWeekdays already adds in ascending order, so this
        // only matters if the list is changed between the two calls.
        Collections.sort(weekdays);

        StringBuilder builder = new StringBuilder();

        // Entries are distinct because reloadWeekdays adds each digit at most once. Seven entries
        // therefore means every day, and five sorted entries ending in 5 can only be 1 to 5. For
        // example "1,2,3,4,5" picks the weekday string and "1,3" falls through to the list.
        if (weekdays.size() == 7) {
            //每天
            builder.append(context.getString(R.string.everyday));
        } else if (weekdays.size() == 5 && weekdays.get(4) == 5) {
            //周一到周五
            builder.append(context.getString(R.string.monday_to_friday));
        } else {
            //顿号分隔
            for (Integer weekday : weekdays) {
                switch (weekday) {
                    case 1:
                        builder.append(context.getString(R.string.monday));
                        break;
                    case 2:
                        builder.append(context.getString(R.string.tuesday));
                        break;
                    case 3:
                        builder.append(context.getString(R.string.wednesday));
                        break;
                    case 4:
                        builder.append(context.getString(R.string.thursday));
                        break;
                    case 5:
                        builder.append(context.getString(R.string.friday));
                        break;
                    case 6:
                        builder.append(context.getString(R.string.saturday));
                        break;
                    case 7:
                        builder.append(context.getString(R.string.sunday));
                        break;
                }
                // Values are distinct, so indexOf gives the current position and the separator
                // goes between names but not after the last; "1,3" yields Monday、Wednesday, and an
                // empty list yields "".
                if (weekdays.indexOf(weekday) != weekdays.size() - 1) {
                    builder.append("、");
                }
            }
        }
        return builder.toString();
    }

    public ArrayList<Integer> getWeekdays() {
        // Builds the cache only when it is null, so later changes to repeatWeekday are not seen
        // here until reloadWeekdays runs.
        if (weekdays == null) {
            weekdays = new ArrayList<>();
            for (int i = 1; i <= 7; i++) {
                if (getRepeatWeekday().contains(String.valueOf(i))) {
                    weekdays.add(i);
                }
            }
        }
        return weekdays;
    }

    public void updateRepeatWeekday() {

        // Clearing the string first means the getWeekdays call below rebuilds an empty cache
        // rather than one from the old string, so a null cache ends with repeatWeekday as "".
        if (weekdays == null) {
            setRepeatWeekday("");
        }
        StringBuilder sb = new StringBuilder();
        // Joins the cache with commas, so [1, 3, 5] becomes "1,3,5". Edits made through the list
        // returned by getWeekdays reach the string only through this call.
        for (int i = 0; i < getWeekdays().size(); i++) {
            sb.append(getWeekdays().get(i));
            if (i < getWeekdays().size() - 1) {
                sb.append(",");
            }
        }
        setRepeatWeekday(sb.toString());
    }

    public void reloadWeekdays() {

        if (weekdays == null) {
            weekdays = new ArrayList<>();
        }
        // Clears and refills the same list object, so callers already holding the list from
        // getWeekdays see the new contents.
        weekdays.clear();

        for (int i = 1; i <= 7; i++) {
            if (getRepeatWeekday().contains(String.valueOf(i))) {
                weekdays.add(i);
            }
        }
    }

    public void setRepeatWeekday(String repeatWeekday) {
        this.repeatWeekday = repeatWeekday;
    }

    public void setWeekdays(ArrayList<Integer> weekdays) {
        this.weekdays = weekdays;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public static final Creator<TaskSchedule> CREATOR = new Creator<TaskSchedule>() {
        @Override
        public TaskSchedule createFromParcel(Parcel in) {
            return new TaskSchedule(in);
        }

        @Override
        public TaskSchedule[] newArray(int size) {
            return new TaskSchedule[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.repeatWeekday);
        // The cache may still be null here; the Parcel constructor then reads it back as null and
        // getWeekdays rebuilds it on first use.
        dest.writeList(this.weekdays);
    }

    /**
     * Reads in the same order writeToParcel wrote it; a weekdays list written as null reads back
     * as null, so getWeekdays rebuilds it.
     */
    protected TaskSchedule(Parcel in) {
        this.time = in.readString();
        this.repeatWeekday = in.readString();
        this.weekdays = in.readArrayList(Integer.class.getClassLoader());
    }
}
