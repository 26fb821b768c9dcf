/*
 * Models one device schedule: a theme and text, an on/off status, a one-off date and time or a
 * weekly repeat stored as a bit mask, an optional music entry and a holiday-skip flag. Gson reads
 * and writes the annotated fields by their SerializedName, while the parcel carries every field,
 * including the access Type, between Android components. The date and time strings are parsed in
 * the app default time zone and compared with the app clock to decide expiry and whether an entry
 * is upcoming. The weekday mask is turned into localized descriptions from string resources.
 */
package com.iflytek.hi_panda_parent.controller.device;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.iflytek.hi_panda_parent.R;
import com.iflytek.hi_panda_parent.framework.AppContext;
import com.iflytek.hi_panda_parent.framework.config.AppConstants;
import com.iflytek.hi_panda_parent.utility.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleInfo implements Parcelable {

    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;
    private static final int REPEAT_OFF = 0;
    private static final int REPEAT_ON = 1;
    /**
     * One bit per day, Sunday in the lowest bit, so a mask of several days is the OR of these
     * flags. WEEKDAYS_MON_TO_FRI is 62 and EVERYDAY is 127.
     */
    public static final int WEEKDAY_SUNDAY = 0b00000001;
    public static final int WEEKDAY_MONDAY = 0b00000010;
    public static final int WEEKDAY_TUESDAY = 0b00000100;
    public static final int WEEKDAY_WEDNESDAY = 0b00001000;
    public static final int WEEKDAY_THURSDAY = 0b00010000;
    public static final int WEEKDAY_FRIDAY = 0b00100000;
    public static final int WEEKDAY_SATURDAY = 0b01000000;
    public static final int WEEKDAYS_MON_TO_FRI =
            WEEKDAY_MONDAY | WEEKDAY_TUESDAY
                    | WEEKDAY_WEDNESDAY | WEEKDAY_THURSDAY | WEEKDAY_FRIDAY;
    public static final int EVERYDAY =
            WEEKDAYS_MON_TO_FRI | WEEKDAY_SATURDAY
                    | WEEKDAY_SUNDAY;
    public static final String THEME_NOTICE = "notice";
    /**
     * Indexed Sunday first, so WEEKDAY_FLAGS[i] equals 1 << i for i from 0 to 6.
     */
    public static final int[] WEEKDAY_FLAGS = new int[]{
            WEEKDAY_SUNDAY, WEEKDAY_MONDAY, WEEKDAY_TUESDAY,
            WEEKDAY_WEDNESDAY, WEEKDAY_THURSDAY,
            WEEKDAY_FRIDAY, WEEKDAY_SATURDAY};
    /**
     * Shared formats, set to the app default time zone in the static block below, so that parsing
     * and formatting here agree with the offset arithmetic in enableWithDate.
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale
            .getDefault());

    static {
        DATE_TIME_FORMAT.setTimeZone(AppConstants.TIME_ZONE_DEFAULT);
        DATE_FORMAT.setTimeZone(AppConstants.TIME_ZONE_DEFAULT);
        TIME_FORMAT.setTimeZone(AppConstants.TIME_ZONE_DEFAULT);
    }

    public static final Parcelable.Creator<ScheduleInfo> CREATOR = new ScheduleInfoCreator();
    @Expose
    @SerializedName("theme")
    private String theme = "";
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("repeat_type")
    private int repeatType;
    @Expose
    @SerializedName("repeat_weekday")
    private int repeatWeekday;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("music")
    private MusicInfo music = new MusicInfo();
    @SerializedName("set_time")
    @Expose
    private String setTime;
    private Type type;
    @Expose
    @SerializedName("skip_holiday")
    private int skipHoliday;

    public ScheduleInfo() {
        setTheme(ScheduleInfo.THEME_NOTICE);
        setRepeatType(REPEAT_OFF);
        setText("");

        // The default one-off time is one day plus five minutes from now, with seconds cleared. At
        // 10:02:37 it becomes 10:07:00 on the next day, split into the date and time strings.
        Date tomorrowOffset5MinNow = new Date(System.currentTimeMillis() + 86400000
                + 5 * 60 * 1000);
        tomorrowOffset5MinNow.setSeconds(0);
        setDate(DateUtil.formatDate(tomorrowOffset5MinNow, "yyyy-MM-dd"));
        setTime(DateUtil.formatDate(tomorrowOffset5MinNow, "HH:mm:ss"));

        // Monday is preselected in the mask, but with REPEAT_OFF it only matters once repeat is
        // switched on. The new entry is enabled, skips holidays and is DeviceReadOnly.
        setRepeatWeekday(WEEKDAY_MONDAY);
        setStatus(STATUS_ON);
        setSkipHoliday(true);
        setType(Type.DeviceReadOnly);
    }

    /**
     * Joins the names of the set days from Sunday to Saturday with the pause_mark separator and
     * wraps them in every_x. A mask of Sunday and Wednesday (9) gives the two names joined by one
     * separator. An empty mask returns the empty string, unwrapped.
     */
    private String describeWeekdays() {
        Resources resources = AppContext.getInstance().getContext().getResources();
        StringBuilder weekDescription = new StringBuilder("");
        if (hasWeekday(WEEKDAY_SUNDAY)) {
            weekDescription.append(resources.getString(R.string.sunday));
        }

        if (hasWeekday(WEEKDAY_MONDAY)) {
            if (!weekDescription.toString().equals("")) {
                weekDescription.append(resources.getString(R.string.pause_mark));
            }
            weekDescription.append(resources.getString(R.string.monday));
        }

        if (hasWeekday(WEEKDAY_TUESDAY)) {
            if (!weekDescription.toString().equals("")) {
                weekDescription.append(resources.getString(R.string.pause_mark));
            }
            weekDescription.append(resources.getString(R.string.tuesday));
        }

        if (hasWeekday(WEEKDAY_WEDNESDAY)) {
            if (!weekDescription.toString().equals("")) {
                weekDescription.append(resources.getString(R.string.pause_mark));
            }
            weekDescription.append(resources.getString(R.string.wednesday));
        }

        if (hasWeekday(WEEKDAY_THURSDAY)) {
            if (!weekDescription.toString().equals("")) {
                weekDescription.append(resources.getString(R.string.pause_mark));
            }
            weekDescription.append(resources.getString(R.string.thursday));
        }

        if (hasWeekday(WEEKDAY_FRIDAY)) {
            if (!weekDescription.toString().equals("")) {
                weekDescription.append(resources.getString(R.string.pause_mark));
            }
            weekDescription.append(resources.getString(R.string.friday));
        }

        if (hasWeekday(WEEKDAY_SATURDAY)) {
            if (!weekDescription.toString().equals("")) {
                weekDescription.append(resources.getString(R.string.pause_mark));
            }
            weekDescription.append(resources.getString(R.string.saturday));
        }

        String result = weekDescription.toString();
        if (!TextUtils.isEmpty(result)) {
            result = resources.getString(R.string.every_x, result);
        }

        return result;
    }

    /**
     * Parses date and time as one string in the app time zone, with -1 passed as the fallback. A
     * one-off schedule whose fields yield -1 counts as expired and never as upcoming.
     */
    private long getDateTimeMillis() {
        return DateUtil
                .parseMillis(
                        date + " " + time,
                        DATE_TIME_FORMAT,
                        -1
                );
    }

    public String getDate() {
        return date;
    }

    public void setSetTime(String setTime) {
        this.setTime = setTime;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setRepeatWeekday(int repeatWeekday) {
        this.repeatWeekday = repeatWeekday;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepeatWeekday() {
        return repeatWeekday;
    }

    public String getSetTime() {
        return setTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTheme() {
        return theme;
    }

    public String getTime() {
        return time;
    }

    /**
     * Drops the seconds, so 08:30:00 becomes 08:30. A time string that does not parse is returned
     * as is.
     */
    public String getTimeHourMinute() {
        Date time = DateUtil.parseDate(this.time, "HH:mm:ss");
        if (time != null) {
            return DateUtil.formatDate(time, "HH:mm");
        } else {
            return this.time;
        }
    }

    public Type getType() {
        return type;
    }

    /**
     * Repeating schedules are never expired. A one-off schedule is expired once its date and time
     * lie strictly before the app clock.
     */
    public boolean isExpired() {
        if (!isRepeat()) {
            return getDateTimeMillis() < AppContext.getInstance().getClock().getCurrentTimeMillis();
        }

        return false;
    }

    /**
     * Same as isExpired but with the clock moved back 86,400,000 ms, so only one-off entries more
     * than a day in the past count.
     */
    public boolean isExpiredOverADay() {
        if (!isRepeat()) {
            return getDateTimeMillis()
                    < (AppContext.getInstance().getClock().getCurrentTimeMillis() - 24 * 3600 * 1000);
        }

        return false;
    }

    public boolean isRepeat() {
        return repeatType == REPEAT_ON;
    }

    /**
     * Checks only the seven day bits, so a mask with extra higher bits still counts.
     * getRepeatDescription instead needs the mask to equal EVERYDAY exactly.
     */
    public boolean isEveryday() {
        return hasWeekday(WEEKDAY_MONDAY)
                && hasWeekday(WEEKDAY_TUESDAY)
                && hasWeekday(WEEKDAY_WEDNESDAY)
                && hasWeekday(WEEKDAY_THURSDAY)
                && hasWeekday(WEEKDAY_FRIDAY)
                && hasWeekday(WEEKDAY_SUNDAY)
                && hasWeekday(WEEKDAY_SATURDAY);
    }

    public boolean isNoWeekday() {
        return !hasWeekday(WEEKDAY_MONDAY)
                && !hasWeekday(WEEKDAY_TUESDAY)
                && !hasWeekday(WEEKDAY_WEDNESDAY)
                && !hasWeekday(WEEKDAY_THURSDAY)
                && !hasWeekday(WEEKDAY_FRIDAY)
                && !hasWeekday(WEEKDAY_SATURDAY)
                && !hasWeekday(WEEKDAY_SUNDAY);
    }

    /**
     * True only for Monday to Friday with both weekend days clear.
     */
    public boolean isWeekdays() {
        return hasWeekday(WEEKDAY_MONDAY)
                && hasWeekday(WEEKDAY_TUESDAY)
                && hasWeekday(WEEKDAY_WEDNESDAY)
                && hasWeekday(WEEKDAY_THURSDAY)
                && hasWeekday(WEEKDAY_FRIDAY)
                && !hasWeekday(WEEKDAY_SATURDAY)
                && !hasWeekday(WEEKDAY_SUNDAY);
    }

    public boolean isSkipHoliday() {
        return skipHoliday > 0;
    }

    public boolean isEnabled() {
        return status == STATUS_ON;
    }

    /**
     * A repeating entry is upcoming whenever it is enabled. A one-off entry also needs a date and
     * time strictly after the app clock.
     */
    public boolean isEnabledAndUpcoming() {
        boolean enabledAndUpcoming = isEnabled();

        if (!isRepeat()) {
            enabledAndUpcoming = enabledAndUpcoming
                    && getDateTimeMillis() > AppContext.getInstance().getClock().getCurrentTimeMillis();
        }

        return enabledAndUpcoming;
    }

    /**
     * Like isEnabledAndUpcoming, but a one-off entry must lie more than 24 hours ahead.
     */
    public boolean isEnabledAfterOneDay() {
        boolean enabledAfterOneDay = isEnabled();

        if (!isRepeat()) {
            enabledAfterOneDay =
                    enabledAfterOneDay && getDateTimeMillis()
                            > (AppContext.getInstance().getClock().getCurrentTimeMillis() + 24 * 3600 * 1000);
        }
        return enabledAfterOneDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(theme);
        out.writeInt(status);
        out.writeInt(repeatType);
        out.writeInt(repeatWeekday);
        out.writeString(date);
        out.writeString(time);
        out.writeString(text);
        out.writeParcelable(music, flags);
        out.writeString(setTime);
        out.writeInt(type.ordinal());
        out.writeInt(skipHoliday);
    }

    /**
     * Expects exactly one flag; a combined mask or zero falls to the default and returns the empty
     * string.
     */
    private String getWeekdayName(int weekday) {
        Resources resources = AppContext.getInstance().getContext().getResources();
        switch (weekday) {
            case ScheduleInfo.WEEKDAY_SUNDAY: {
                return resources.getString(R.string.sunday);
            }
            case ScheduleInfo.WEEKDAY_MONDAY: {
                return resources.getString(R.string.monday);
            }
            case ScheduleInfo.WEEKDAY_TUESDAY: {
                return resources.getString(R.string.tuesday);
            }
            case ScheduleInfo.WEEKDAY_WEDNESDAY: {
                return resources.getString(R.string.wednesday);
            }
            case ScheduleInfo.WEEKDAY_THURSDAY: {
                return resources.getString(R.string.thursday);
            }
            case ScheduleInfo.WEEKDAY_FRIDAY: {
                return resources.getString(R.string.friday);
            }
            case ScheduleInfo.WEEKDAY_SATURDAY: {
                return resources.getString(R.string.saturday);
            }
            default:
                return "";
        }
    }

    public String getText() {
        return text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * True when any bit of the given mask is set, so passing several flags tests whether at least
     * one of them is present.
     */
    public boolean hasWeekday(int weekday) {
        return (repeatWeekday & weekday) != 0;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Clears the given bits and returns this so calls can chain. For example, removing
     * WEEKDAY_SATURDAY and then WEEKDAY_SUNDAY turns 127 into 62.
     */
    public ScheduleInfo removeWeekday(int weekday) {
        this.repeatWeekday &= ~weekday;
        return this;
    }

    /**
     * Reformats the yyyy-MM-dd string into the display pattern; an unparsable date is returned
     * unchanged.
     */
    public String getFormattedDate() {
        Date date = DateUtil.parseDate(this.date, "yyyy-MM-dd");
        if (date != null) {
            return DateUtil.formatDate(date, "yyyy年MM月dd日");
        } else {
            return this.date;
        }
    }

    public void setSkipHoliday(boolean skipHoliday) {
        this.skipHoliday = skipHoliday ? 1 : 0;
    }

    public MusicInfo getMusic() {
        return music;
    }

    public void setMusic(MusicInfo music) {
        this.music = music;
    }

    public void setEnabled(boolean enabled) {
        if (enabled) {
            status = STATUS_ON;
        } else {
            status = STATUS_OFF;
        }
    }

    /**
     * One-off entries show the formatted date. Repeating ones must match the mask exactly: 127
     * gives the everyday text, 62 gives every_x around a Monday-to-Friday range, and a single flag
     * gives every_x with that day. Anything else, such as Saturday plus Sunday (65), goes through
     * describeWeekdays.
     */
    public String getRepeatDescription() {
        if (isRepeat()) {
            Resources resources = AppContext.getInstance().getContext().getResources();

            switch (repeatWeekday) {
                case ScheduleInfo.EVERYDAY: {
                    return resources.getString(R.string.everyday);
                }
                case ScheduleInfo.WEEKDAYS_MON_TO_FRI: {
                    return resources.getString(
                            R.string.every_x,
                            resources.getString(
                                    R.string.from_x_to_y,
                                    getWeekdayName(ScheduleInfo.WEEKDAY_MONDAY),
                                    getWeekdayName(ScheduleInfo.WEEKDAY_FRIDAY)
                            )
                    );
                }
                case ScheduleInfo.WEEKDAY_SUNDAY:
                case ScheduleInfo.WEEKDAY_MONDAY:
                case ScheduleInfo.WEEKDAY_TUESDAY:
                case ScheduleInfo.WEEKDAY_WEDNESDAY:
                case ScheduleInfo.WEEKDAY_THURSDAY:
                case ScheduleInfo.WEEKDAY_FRIDAY:
                case ScheduleInfo.WEEKDAY_SATURDAY: {
                    return resources.getString(
                            R.string.every_x,
                            getWeekdayName(repeatWeekday)
                    );
                }
                default: {
                    return describeWeekdays();
                }
            }
        } else {
            return getFormattedDate();
        }
    }

    public void setType(final Type type) {
        this.type = type;
    }

    /**
     * Reads in the same order that writeToParcel writes. The type ordinal indexes Type.values(),
     * so reordering the enum constants changes what parceled values mean.
     */
    private void readFromParcel(final Parcel in) {
        theme = in.readString();
        status = in.readInt();
        repeatType = in.readInt();
        repeatWeekday = in.readInt();
        date = in.readString();
        time = in.readString();
        text = in.readString();
        music = in.readParcelable(MusicInfo.class.getClassLoader());
        setTime = in.readString();
        type = Type.values()[in.readInt()];
        skipHoliday = in.readInt();
    }

    /**
     * Only enabling a one-off entry rewrites its date, choosing today or tomorrow from the time of
     * day. Disabling, or any repeating entry, just changes the status.
     */
    public void enableWithDate(boolean enabled) {
        if (!isRepeat() && enabled) {
            long now = AppContext.getInstance().getClock().getCurrentTimeMillis();
            // The time elapsed since midnight in the app's default time zone, not a midnight
            // timestamp, and it is compared against the parsed time of day.
            long todayMidnight = (now + AppConstants.TIME_ZONE_DEFAULT.getOffset(now)) % 86400000;

            // TIME_FORMAT parses the bare time on the epoch day in the app zone, so adding that
            // zone's offset yields milliseconds since midnight. In UTC+8 at 09:00 local,
            // todayMidnight is 32,400,000, and a time of 08:30:00 gives 30,600,000. That is
            // smaller, so the date moves to tomorrow; an equal value stays today.
            Date scheduleTime = DateUtil.parseDateByFormat(time, TIME_FORMAT);

            // a one-off schedule whose time of day has already passed moves to the next day
            long startMillis = now;
            if (scheduleTime.getTime() + AppConstants.TIME_ZONE_DEFAULT.getOffset(scheduleTime.getTime())
                    < todayMidnight) {
                startMillis += 86400000;
            }

            // The date is formatted from startMillis in the app time zone, so now plus 86,400,000
            // ms lands on the next calendar day.
            setDate(DateUtil.formatMillis(startMillis, DATE_FORMAT));
        }

        setEnabled(enabled);
    }

    /**
     * Sets the given bits and returns this for chaining; adding WEEKDAY_SATURDAY | WEEKDAY_SUNDAY
     * to 62 gives 127.
     */
    public ScheduleInfo addWeekday(int weekday) {
        this.repeatWeekday |= weekday;
        return this;
    }

    public void setRepeat(boolean repeat) {
        if (repeat) {
            this.repeatType = REPEAT_ON;
        } else {
            this.repeatType = REPEAT_OFF;
        }
    }

    /**
     * Constants are parceled by ordinal, so new ones belong at the end.
     */
    public enum Type {
        DeviceReadOnly,
        DeviceReadWrite,
        AppReadOnly,
    }

}
