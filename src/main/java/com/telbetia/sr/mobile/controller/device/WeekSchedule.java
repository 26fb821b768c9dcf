/*
 * A scheduled time entry: an on/off status, a bit mask of repeat weekdays and a time-of-day
 * string. It is read from JSON through Gson and passed between Android components as a Parcelable.
 * Each weekday is one bit, from Sunday at bit 0 to Saturday at bit 6. addWeekday, removeWeekday
 * and hasWeekday all work on that mask, and the first two return this so calls can be chained. The
 * public constructor fills in a morning or evening time and turns the entry on. The private one is
 * used only when rebuilding from a Parcel.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Date;

public class WeekSchedule implements Parcelable {

    /**
     * Sunday is 1, Monday 2, Tuesday 4, Wednesday 8, Thursday 16, Friday 32 and Saturday 64.
     */
    public final static int SUNDAY = 0x01; //周日
    public final static int MONDAY = 0x01 << 1;
    public final static int TUESDAY = 0x01 << 2;
    public final static int WEDNESDAY = 0x01 << 3;
    public final static int THURSDAY = 0x01 << 4;
    public final static int FRIDAY = 0x01 << 5;
    public final static int SATURDAY = 0x01 << 6; //周六

    /**
     * Monday to Friday is 2+4+8+16+32 = 62. Adding Sunday and Saturday gives 127 for the whole
     * week.
     */
    public final static int WORKDAYS_MASK = MONDAY | TUESDAY | WEDNESDAY | THURSDAY | FRIDAY;
    public final static int ALL_DAYS_MASK = WORKDAYS_MASK | SUNDAY | SATURDAY;

    /**
     * Ordered Sunday to Saturday, so DAY_FLAGS[i] equals 1 << i.
     */
    public final static int[] DAY_FLAGS = new int[] {SUNDAY, MONDAY, TUESDAY, WEDNESDAY,
        THURSDAY, FRIDAY, SATURDAY};

    public final static Creator<WeekSchedule> CREATOR = new Creator<WeekSchedule>() {
        @Override
        public WeekSchedule createFromParcel(Parcel source) {
            // Built through the private constructor, so fields come only from the Parcel and no
            // default time is set.
            WeekSchedule item = new WeekSchedule();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public WeekSchedule[] newArray(int size) {
            return new WeekSchedule[size];
        }
    };

    /**
     * isEnabled treats only 1 as on. setStatus accepts any int, and any value other than 1 reads
     * as off.
     */
    private final static int STATUS_ON = 0x01;
    private final static int STATUS_OFF = 0x00;

    @SerializedName(value = "status")
    @Expose
    private int status;

    @SerializedName(value = "repeat_weekday")
    @Expose
    private int repeatWeekdays;

    @SerializedName(value = "time")
    @Expose
    private String time;

    /**
     * Reads status, the mask and then the time, matching the order in writeToParcel.
     */
    private void readFromParcel(Parcel source) {
        this.status = source.readInt();
        this.repeatWeekdays = source.readInt();
        this.time = source.readString();
    }

    //添加一个重复日子的时间
    public WeekSchedule addWeekday(int weekday) {
        // ORs the bits in. Adding a day that is already set changes nothing, and a mask such as
        // WORKDAYS_MASK adds several days at once. For example, 2 | 64 gives 66.
        repeatWeekdays |= weekday;
        return this;
    }

    //取消一个重复日子的时间
    public WeekSchedule removeWeekday(int weekday) {
        // Clears the given bits and leaves the rest. For example, 66 & ~2 gives 64.
        repeatWeekdays &= (~weekday);
        return this;
    }

    public int getRepeatWeekdays() {
        return repeatWeekdays;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    /**
     * Parses time as "HH:mm:ss" and formats it as "HH:mm", so "07:30:00" becomes "07:30". When
     * parseDate returns null, the stored time is returned unchanged.
     */
    public String getTimeText() {
        String result;
        Date date = DateUtils.parseDate(time, "HH:mm:ss");
        if (null != date) {
            result = DateUtils.format(date, "HH:mm");
        }
        else {
            result = time;
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //判断是否是工作日
    public boolean isWorkday() {
        // True only for exactly Monday to Friday with both weekend days off. A mask of 62 passes,
        // and 63 fails because of Sunday. Bits above Saturday are not checked.
        return hasWeekday(MONDAY) && hasWeekday(TUESDAY) && hasWeekday(WEDNESDAY)
            && hasWeekday(THURSDAY) && hasWeekday(FRIDAY) && !hasWeekday(SATURDAY)
            && !hasWeekday(SUNDAY);
    }

    public boolean isEveryDay() {
        // True when all seven day bits are set, that is when the mask includes 127. Any higher
        // bits do not affect the result.
        return hasWeekday(MONDAY) && hasWeekday(TUESDAY) && hasWeekday(WEDNESDAY)
            && hasWeekday(THURSDAY) && hasWeekday(FRIDAY) && hasWeekday(SUNDAY)
            && hasWeekday(SATURDAY);
    }

    public boolean isNoDay() {
        // True when none of the seven day bits is set. A fresh schedule, whose mask is 0, passes.
        return !hasWeekday(MONDAY) && !hasWeekday(TUESDAY) && !hasWeekday(WEDNESDAY)
            && !hasWeekday(THURSDAY) && !hasWeekday(FRIDAY) && !hasWeekday(SATURDAY)
            && !hasWeekday(SUNDAY);
    }

    public boolean hasWeekday(int weekday) {
        // True if any bit of the argument is set. For a multi-day mask, one matching day is
        // enough: hasWeekday(WORKDAYS_MASK) is true for a mask of 2.
        return (repeatWeekdays & weekday) != 0;
    }

    public boolean isEnabled() {
        return status == STATUS_ON;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            status = STATUS_ON;
        }
        else {
            status = STATUS_OFF;
        }
    }

    public void setRepeatWeekdays(int weekdays) {
        this.repeatWeekdays = weekdays;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeInt(this.repeatWeekdays);
        dest.writeString(this.time);
    }

    private WeekSchedule() {}

    /**
     * Starts from the current date and sets the hour to 7 or 20 with zero minutes and seconds. It
     * keeps only the formatted "HH:mm:ss" time and turns the entry on. The repeat mask stays 0, so
     * isNoDay is true until days are added.
     */
    public WeekSchedule(boolean isDefaultMorning) {
        super();
        Date date = new Date();

        if (isDefaultMorning) {
            date.setHours(7);
        } else {
            date.setHours(20);
        }

        date.setMinutes(0);
        date.setSeconds(0);
        // Formatting keeps only the time of day, so the date part of the current date is dropped.
        setTime(DateUtils.format(date, "HH:mm:ss"));

        setStatus(STATUS_ON);
    }

}
