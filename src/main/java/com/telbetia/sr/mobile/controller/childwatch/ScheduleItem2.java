/*
 * Represents one schedule entry as read from JSON: type, name, start and end times as "HH:mm"
 * text, a weekday bitmask, location and map coordinates, an open status and a date. scheduleType,
 * locationType and openStatus are numbers kept as strings and exposed through *Value getters that
 * parse them. Time strings are parsed through DateUtils on every call. The weekday logic rests on
 * weekMask, where each day owns one bit and -1 marks a mask Gson never set. writeToParcel and the
 * Parcel constructor must keep the same eighteen-field order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

public class ScheduleItem2 implements Parcelable {
    /**
     * Source-retained schedule type codes. SchedulePlan.getScheduleIcon maps the same numbers, and
     * gives 0x0B and 0x0C the same icons as 0x03 and 0x04.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScheduleType {
        int SCHEDULE_WAKE_UP = 0x01;  //起床
        int SCHEDULE_SLEEP = 0x02;  //睡觉
        int SCHEDULE_MEAL = 0x03;  //吃饭
        int SCHEDULE_DRINK = 0x04;  //喝水
        int SCHEDULE_HOMEWORK = 0x05;  //写作业
        int SCHEDULE_SCHOOLBAG = 0x06;  //准备书包
        int SCHEDULE_MEDICINE = 0x07;  //吃药
        int SCHEDULE_BLOOD_PRESSURE = 0x08;  //测血压
        int SCHEDULE_BLOOD_SUGAR = 0x09;  //测血糖
        int SCHEDULE_NOON_NAP = 0x0A;  //午睡
        int SCHEDULE_MEAL_EXTRA = 0x0B;  //吃饭
        int SCHEDULE_DRINK_EXTRA = 0x0C;  //喝水
        int SCHEDULE_CUSTOMIZE = 0x0D;  //自定义
        int SCHEDULE_WELCOME = 0x0E;  //欢迎语
        int SCHEDULE_PATROL = 0x0F;  //查房提醒
    }

    /**
     * Sunday is bit 0 and Saturday is bit 6. The seven day bits together equal this mask, 127.
     */
    public static final int ALL_WEEK_MASK = 0b0111_1111;
    public static final int SUNDAY_FLAG = 0b0000_0001;
    public static final int MONDAY_FLAG = 0b0000_0010;
    public static final int TUESDAY_FLAG = 0b0000_0100;
    public static final int WEDNESDAY_FLAG = 0b0000_1000;
    public static final int THURSDAY_FLAG = 0b0001_0000;
    public static final int FRIDAY_FLAG = 0b0010_0000;
    public static final int SATURDAY_FLAG = 0b0100_0000;

    /**
     * The Monday-to-Friday bits, 0b0011_1110 or 62.
     */
    public static final int WORKDAYS_MASK = MONDAY_FLAG | TUESDAY_FLAG | WEDNESDAY_FLAG | THURSDAY_FLAG | FRIDAY_FLAG;

    /**
     * Indexed from Sunday = 0 to Saturday = 6, so WEEK_FLAGS[i] equals 1 << i.
     */
    public static final int[] WEEK_FLAGS = {
            SUNDAY_FLAG,
            MONDAY_FLAG,
            TUESDAY_FLAG,
            WEDNESDAY_FLAG,
            THURSDAY_FLAG,
            FRIDAY_FLAG,
            SATURDAY_FLAG
    };

    /**
     * Because -1 has every bit set, hasFlag returns true for each day while the mask is unset, and
     * isAllDays reports true. Use isWeekMaskUnset to tell that case apart.
     */
    @SerializedName("week")
    private int weekMask = -1;  // 字段不存在时为 -1

    public boolean isWeekMaskUnset() {
        return weekMask == -1;
    }

    /**
     * True only when none of the seven day bits is set, e.g. 0 or 128. Higher bits are ignored.
     */
    public boolean isNoDays(){
        return !hasFlag(MONDAY_FLAG)
                && !hasFlag(TUESDAY_FLAG)
                && !hasFlag(WEDNESDAY_FLAG)
                && !hasFlag(THURSDAY_FLAG)
                && !hasFlag(FRIDAY_FLAG)
                && !hasFlag(SATURDAY_FLAG)
                && !hasFlag(SUNDAY_FLAG);
    }

    /**
     * True if any bit of flag is set in the mask. Passing a combined mask such as WORKDAYS_MASK
     * returns true when at least one of those days is on.
     */
    public boolean hasFlag(int flag) {
        return (flag & weekMask) != 0;
    }

    public boolean isAllDays() {
        return hasFlag(MONDAY_FLAG)
                && hasFlag(TUESDAY_FLAG)
                && hasFlag(WEDNESDAY_FLAG)
                && hasFlag(THURSDAY_FLAG)
                && hasFlag(FRIDAY_FLAG)
                && hasFlag(SUNDAY_FLAG)
                && hasFlag(SATURDAY_FLAG);
    }

    /**
     * Requires all five weekday bits and neither weekend bit. A mask of 62 passes; 63, which adds
     * Sunday, fails.
     */
    public boolean isWorkdaysOnly() {
        return hasFlag(MONDAY_FLAG)
                && hasFlag(TUESDAY_FLAG)
                && hasFlag(WEDNESDAY_FLAG)
                && hasFlag(THURSDAY_FLAG)
                && hasFlag(FRIDAY_FLAG)
                && !hasFlag(SATURDAY_FLAG)
                && !hasFlag(SUNDAY_FLAG);
    }

    public int getWeekMask() {
        return weekMask;
    }

    public void setWeekMask(int weekMask) {
        this.weekMask = weekMask;
    }

    /**
     * OR-ing onto an unset mask leaves it at -1, so adding days only changes the mask once it
     * holds real bits.
     */
    public ScheduleItem2 addWeekFlag(int flag) {
        weekMask |= flag;
        return this;
    }

    /**
     * Clearing a bit from -1 leaves a negative value other than -1. For example, removing
     * SUNDAY_FLAG gives -2, after which the mask counts as set with Monday to Saturday on.
     */
    public ScheduleItem2 removeWeekFlag(int flag) {
        weekMask &= ~flag;
        return this;
    }

    @SerializedName("locationType")
    private String locationType = "";

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * Returns -1 for null or empty text, otherwise parses the text as a decimal int. Non-numeric
     * text throws NumberFormatException.
     */
    public int getLocationTypeValue() {
        if (TextUtils.isEmpty(locationType)) return -1;
        return Integer.parseInt(locationType);
    }

    @SerializedName("positionId")
    private String positionId = "";

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    @SerializedName("scheduleId")
    private long scheduleId;

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getScheduleId() {
        return scheduleId;
    }

    @SerializedName("scheduleType")
    private String scheduleType;

    public void setScheduleType(int scheduleType) {
        this.scheduleType = String.valueOf(scheduleType);
    }

    /**
     * Parses the stored string on every call. setScheduleType always stores digits, but a value
     * from JSON or a parcel must also be a decimal number, or Integer.valueOf throws
     * NumberFormatException.
     */
    public int getScheduleTypeValue() {
        return Integer.valueOf(scheduleType);
    }

    @SerializedName("scheduleName")
    private String scheduleName;

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    @SerializedName("startTime")
    private String startTime;

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * A null or empty start time yields the current moment rather than null, so callers always
     * receive a Date.
     */
    public Date getStartTimeDate() {
        if (this.startTime == null || this.startTime.isEmpty())
            return new Date();
        else return DateUtils.parseDate(startTime, "HH:mm");
    }

    /**
     * Parses "HH:mm" and reads the hour field, e.g. "07:30" gives 7. Empty text gives 0, the same
     * result as midnight.
     */
    public int getStartHour() {
        if (this.startTime == null || this.startTime.isEmpty())
            return 0;
        else {
            Date date = DateUtils.parseDate(startTime, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    /**
     * Same parse as getStartHour, but returns the minute, e.g. "07:30" gives 30.
     */
    public int getStartMinute() {
        if (this.startTime == null || this.startTime.isEmpty())
            return 0;
        else {
            Date date = DateUtils.parseDate(startTime, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MINUTE);
        }
    }

    @SerializedName("endTime")
    private String endTime;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getEndTime() {
        return endTime;
    }

    public Date getEndTimeDate() {
        if (this.endTime == null || this.endTime.isEmpty())
            return new Date();
        else return DateUtils.parseDate(endTime, "HH:mm");
    }

    /**
     * Works like getStartHour on endTime: "22:05" gives 22 here, and getEndMinute gives 5.
     */
    public int getEndHour() {
        if (this.endTime == null || this.endTime.isEmpty())
            return 0;
        else {
            Date date = DateUtils.parseDate(endTime, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
    }

    public int getEndMinute() {
        if (this.endTime == null || this.endTime.isEmpty())
            return 0;
        else {
            Date date = DateUtils.parseDate(endTime, "HH:mm");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar.get(Calendar.MINUTE);
        }
    }

    @SerializedName("timeType")
    private int timeType;

    @SerializedName("locationId")
    private int locationId;

    public int getLocationId() {
        return locationId;
    }

    @SerializedName("xCoordinate")
    private float xCoordinate;

    @SerializedName("yCoordinate")
    private float yCoordinate;

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public float getXCoordinate() {
        return xCoordinate;
    }

    public float getYCoordinate() {
        return yCoordinate;
    }

    public void setXCoordinate(float xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public void setYCoordinate(float yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    @SerializedName("mapVersion")
    private long mapVersion;

    public void setMapVersion(long mapVersion) {
        this.mapVersion = mapVersion;
    }

    public long getMapVersion() {
        return mapVersion;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    @SerializedName("personId")
    private String personId;

    public String getPersonId() {
        return personId;
    }

    @SerializedName("openStatus")
    private String openStatus;

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    /**
     * Returns -1 for null or empty text, otherwise the parsed int. Non-numeric text throws
     * NumberFormatException.
     */
    public int getOpenStatusValue() {
        if (openStatus == null || openStatus.isEmpty()) return -1;
        else return Integer.valueOf(openStatus);
    }

    @SerializedName("scheduleDate")
    private String scheduleDate;

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    /**
     * Parses "yyyy-MM-dd" and returns null for an empty or missing date. The time getters differ:
     * they fall back to the current moment.
     */
    public Date getScheduleDate() {
        if (!TextUtils.isEmpty(scheduleDate))
            return DateUtils.parseDate(scheduleDate, "yyyy-MM-dd");
        else
            return null;
    }

    @SerializedName("content")
    private String content;

    @SerializedName("scene")
    private int scene;

    public void setScene(int scene) {
        this.scene = scene;
    }

    public String getContent() {
        return content;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in exactly this order. weekMask travels as an int,
        // so a -1 mask is still unset after the round trip.
        dest.writeLong(this.scheduleId);
        dest.writeString(this.scheduleType);
        dest.writeString(this.scheduleName);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.weekMask);
        dest.writeString(this.locationType);
        dest.writeInt(this.locationId);
        dest.writeFloat(this.xCoordinate);
        dest.writeFloat(this.yCoordinate);
        dest.writeString(this.positionId);
        dest.writeString(this.content);
        dest.writeString(this.openStatus);
        dest.writeString(this.scheduleDate);
        dest.writeInt(this.timeType);
        dest.writeString(this.personId);
        dest.writeLong(this.mapVersion);
        dest.writeInt(this.scene);
    }

    public ScheduleItem2() {
    }

    protected ScheduleItem2(Parcel in) {
        this.scheduleId = in.readLong();
        this.scheduleType = in.readString();
        this.scheduleName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.weekMask = in.readInt();
        this.locationType = in.readString();
        this.locationId = in.readInt();
        this.xCoordinate = in.readFloat();
        this.yCoordinate = in.readFloat();
        this.positionId = in.readString();
        this.content = in.readString();
        this.openStatus = in.readString();
        this.scheduleDate = in.readString();
        this.timeType = in.readInt();
        this.personId = in.readString();
        this.mapVersion = in.readLong();
        this.scene = in.readInt();
    }

    public static final Parcelable.Creator<ScheduleItem2> CREATOR = new Parcelable.Creator<ScheduleItem2>() {
        @Override
        public ScheduleItem2 createFromParcel(Parcel source) {
            return new ScheduleItem2(source);
        }

        @Override
        public ScheduleItem2[] newArray(int size) {
            return new ScheduleItem2[size];
        }
    };
}
