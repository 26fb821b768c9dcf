/*
 * Models one reminder entry: a date and a time of day, an on/off status, a repeat switch with a
 * seven-bit weekday mask, a theme, text, music and a holiday-skip flag. Instances pass between
 * components as Parcelables and map to JSON through the @Expose/@SerializedName fields, while the
 * display methods turn the mask, date and time into localized strings through AppManager's
 * context. isPending, isExpired and their variants compare the parsed date and time with the clock
 * held by AppManager's shared-prefs controller, and only for entries that don't repeat. Date and
 * time are kept as strings and parsed again on each check.
 */
package com.telbetia.sr.mobile.controller.device;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;
import com.telbetia.sr.mobile.utility.DateUtils;

import app.constants2.AppConstants2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ScheduleInfo implements Parcelable
{
    public static final int STATUS_DISABLED = 0;
    public static final int STATUS_ENABLED = 1;

    private static final int REPEAT_OFF = 0;
    private static final int REPEAT_ON = 1;

    /**
     * One bit per weekday, from Sunday as the lowest (0x01) to Saturday (0x40); repeatWeekday
     * holds any OR of them.
     */
    public static final int WEEKDAY_SUNDAY = 0x00000001;
    public static final int WEEKDAY_MONDAY = 0x00000002;
    public static final int WEEKDAY_TUESDAY = 0x00000004;
    public static final int WEEKDAY_WEDNESDAY = 0x00000008;
    public static final int WEEKDAY_THURSDAY = 0x00000010;
    public static final int WEEKDAY_FRIDAY = 0x00000020;
    public static final int WEEKDAY_SATURDAY = 0x00000040;

    /**
     * Monday through Friday ORed together: 0x02 + 0x04 + 0x08 + 0x10 + 0x20 = 0x3E.
     */
    public static final int WEEKDAYS_MON_TO_FRI = 0x0000003E;

    /**
     * All seven day bits, 0x01 through 0x40.
     */
    public static final int WEEKDAYS_ALL = 0x7F;

    public static final String TYPE_NOTICE = "notice";

    /**
     * Flags in Sunday-first order, so index 0 is Sunday.
     */
    public static final int[] WEEKDAY_FLAGS = {
        WEEKDAY_SUNDAY, WEEKDAY_MONDAY, WEEKDAY_TUESDAY, WEEKDAY_WEDNESDAY,
        WEEKDAY_THURSDAY, WEEKDAY_FRIDAY, WEEKDAY_SATURDAY
    };

    /**
     * All three formats parse and format in AppConstants2.chinaTimeZone, so date and time strings
     * are read as that zone's wall-clock time whatever the device zone is.
     */
    private static final SimpleDateFormat DATE_TIME_FORMAT;
    static {
        DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        DATE_TIME_FORMAT.setTimeZone(AppConstants2.chinaTimeZone);
    }

    private static final SimpleDateFormat DATE_FORMAT;
    static {
        DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DATE_FORMAT.setTimeZone(AppConstants2.chinaTimeZone);
    }

    private static final SimpleDateFormat TIME_FORMAT;
    static {
        TIME_FORMAT = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        TIME_FORMAT.setTimeZone(AppConstants2.chinaTimeZone);
    }

    /**
     * Parcels carry this by ordinal, so reordering or inserting constants changes what parcelled
     * data reads back as.
     */
    public enum Type {
        DeviceReadOnly,
        DeviceReadWrite,
        AppReadOnly,
    }

    @Expose
    @SerializedName("music")
    private MusicInfo music = new MusicInfo();

    @Expose
    @SerializedName("repeat_type")
    private int repeatType;

    @Expose
    @SerializedName("repeat_weekday")
    private int repeatWeekday;

    @Expose
    @SerializedName("set_time")
    private String setTime;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("theme")
    private String theme = "";

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("text")
    private String text;

    private ScheduleInfo.Type type;

    @Expose
    @SerializedName("skip_holiday")
    private int skipHoliday;

    /**
     * Builds a default instance and then overwrites every field from the parcel, so the
     * constructor's defaults, including its computed date, do not survive.
     */
    public static final Parcelable.Creator<ScheduleInfo> CREATOR = new Parcelable.Creator<ScheduleInfo>() {
        @Override
        public ScheduleInfo createFromParcel(Parcel parcel) {
            ScheduleInfo info = new ScheduleInfo();
            info.readFromParcel(parcel);
            return info;
        }

        @Override
        public ScheduleInfo[] newArray(int size) {
            return new ScheduleInfo[size];
        }
    };

    /**
     * Defaults to an enabled notice that doesn't repeat, due 24 h 5 min from now with seconds set
     * to zero. For example, created at 10:00:30 it gets the next day's date and time 10:05:00,
     * read in the formats' zone. The weekday mask starts as Monday only, holiday skipping is on
     * and type is DeviceReadOnly.
     */
    public ScheduleInfo()
    {
        setTheme(TYPE_NOTICE);
        setRepeatType(REPEAT_OFF);
        setText("");
        Date now = new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000 + 5 * 60 * 1000);
        now.setSeconds(0);
        setDate(DATE_FORMAT.format(now));
        setTime(TIME_FORMAT.format(now));
        setRepeatWeekday(WEEKDAY_MONDAY);
        setStatus(STATUS_ENABLED);
        setSkipHoliday(true);
        setType(Type.DeviceReadOnly);
    }

    /**
     * Mirrors writeToParcel field for field; the type int indexes Type.values(), so an ordinal
     * outside the enum throws ArrayIndexOutOfBoundsException.
     */
    private void readFromParcel(Parcel dest)
    {
        theme = dest.readString();
        status = dest.readInt();
        repeatType = dest.readInt();
        repeatWeekday = dest.readInt();
        date = dest.readString();
        time = dest.readString();
        text = dest.readString();
        music = dest.readParcelable(MusicInfo.class.getClassLoader());
        setTime = dest.readString();
        type = ScheduleInfo.Type.values()[dest.readInt()];
        skipHoliday = dest.readInt();
    }

    /**
     * 根据星期状态 build 重复语
     */
    private String buildWeekdayText()
    {
        // Fallback text for masks with no short form in getDisplayRepeat: it lists the set days
        // Sunday first, joined by pause_mark, inside the every_x format. For example, Sunday plus
        // Wednesday gives every_x around the Sunday name, the mark and the Wednesday name. An
        // empty mask returns an empty string.
        Resources resources = AppManager.getInstance().getContext().getResources();
        String pauseMark = resources.getString(R.string.pause_mark);
        StringBuilder builder = new StringBuilder();
        builder.append("");

        if (hasWeekday(WEEKDAY_SUNDAY))
            builder.append(resources.getString(R.string.sunday));

        if (hasWeekday(WEEKDAY_MONDAY)) {
            // A separator is added only when a name is already present, so the list never starts
            // with one.
            if (!builder.toString().equals("")) {
                builder.append(pauseMark);
            }
            builder.append(resources.getString(R.string.monday));
        }

        if (hasWeekday(WEEKDAY_TUESDAY)) {
            if (!builder.toString().equals("")) {
                builder.append(pauseMark);
            }
            builder.append(resources.getString(R.string.tuesday));
        }

        if (hasWeekday(WEEKDAY_WEDNESDAY)) {
            if (!builder.toString().equals("")) {
                builder.append(pauseMark);
            }
            builder.append(resources.getString(R.string.wednesday));
        }

        if (hasWeekday(WEEKDAY_THURSDAY)) {
            if (!builder.toString().equals("")) {
                builder.append(pauseMark);
            }
            builder.append(resources.getString(R.string.thursday));
        }

        if (hasWeekday(WEEKDAY_FRIDAY)) {
            if (!builder.toString().equals("")) {
                builder.append(pauseMark);
            }
            builder.append(resources.getString(R.string.friday));
        }

        if (hasWeekday(WEEKDAY_SATURDAY)) {
            if (!builder.toString().equals("")) {
                builder.append(pauseMark);
            }
            builder.append(resources.getString(R.string.saturday));
        }

        String everyText = builder.toString();
        if (!TextUtils.isEmpty(everyText)) {
            return resources.getString(R.string.every_x, everyText);
        }

        return "";
    }

    /**
     * 返回一个时间毫秒数 用来判断与当前的时间
     * @return 时间毫秒数
     */
    private long getTimeMillis() {
        // Joins date and time with a space and parses them as one instant in DATE_TIME_FORMAT's
        // zone.
        return DateUtils.parseTime(date + " " + time, DATE_TIME_FORMAT, -1L);
    }

    /**
     * 通过 Weekday flag 从 string resource 里返回星期名称
     * @return String
     */
    private String getWeekdayName(int weekdayFlag) {
        Resources resources = AppManager.getInstance().getContext().getResources();

        // Matches a single flag only; a combined mask such as 0x3E matches no case and gives an
        // empty string.
        switch (weekdayFlag) {
            case WEEKDAY_SUNDAY:
                return resources.getString(R.string.sunday);
            case WEEKDAY_MONDAY:
                return resources.getString(R.string.monday);
            case WEEKDAY_TUESDAY:
                return resources.getString(R.string.tuesday);
            case WEEKDAY_WEDNESDAY:
                return resources.getString(R.string.wednesday);
            case WEEKDAY_THURSDAY:
                return resources.getString(R.string.thursday);
            case WEEKDAY_FRIDAY:
                return resources.getString(R.string.friday);
            case WEEKDAY_SATURDAY:
                return resources.getString(R.string.saturday);
        }
        return "";
    }

    /**
     * 判断是否打开跳过节假日模式
     * @return isSkipHoliday
     */
    public boolean isSkipHoliday()
    {
        // Any positive stored value counts as on; setSkipHoliday stores only 1 or 0.
        return skipHoliday > 0;
    }

    /**
     * 判断是否为ON
     */
    public boolean isOn()
    {
        return status == STATUS_ENABLED;
    }

    /**
     * 判断modal是否处于可触发状态
     */
    public boolean isPending()
    {
        // A repeating entry is pending whenever it is on; a one-off must also fall strictly after
        // the controller's current time.
        boolean result = isOn();
        if (!isRepeating()) {
            result = result && getTimeMillis() > AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        }
        return result;
    }

    public boolean isPendingNextDay() {
        boolean result = isOn();
        if (!isRepeating()) {
            // Like isPending, except a one-off must lie more than 24 hours (86,400,000 ms) ahead;
            // a repeating entry still depends only on its status.
            result = result && getTimeMillis() > AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis() + 24 * 60 * 60 * 1000;
        }
        return result;
    }

    /**
     * 设置内容
     *
     * @param text
     */
    public void setText(String text)
    {
        this.text = text;
    }

    /**
     * 设置日期
     *
     * @param date
     */
    public void setDate(String date)
    {
        this.date = date;
    }

    /**
     * 设置提醒模式
     *
     * @param isRecurrent
     */
    public void setRepeating(boolean isRecurrent)
    {
        if (isRecurrent) {
            this.repeatType = REPEAT_ON;
        } else {
            this.repeatType = REPEAT_OFF;
        }
    }

    /**
     * 设置开关
     *
     * @param on
     */
    public void setOn(boolean on) {
        if (on) {
            status = STATUS_ENABLED;
        } else {
            status = STATUS_DISABLED;
        }
    }

    /**
     * When a one-off is switched on, moves date to the next occurrence of time: today if that time
     * of day has not yet passed, tomorrow otherwise. For example, at 15:00 a time of 09:00:00 gets
     * tomorrow's date, 18:00:00 gets today's, and exactly 15:00:00 stays on today because the test
     * is strict. Repeating entries, and switching off, leave date as it is.
     */
    public void setOnAndAdjustDate(boolean enable) {
        if (!isRepeating() && enable) {
            long now = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
            // The current time of day goes through TIME_FORMAT too, so both sides are read in
            // its zone.
            long today = DateUtils.parseTime(TIME_FORMAT.format(new Date(now)), TIME_FORMAT, 0L);
            // Both sides are parsed as a time of day only, so the date plays no part in this
            // comparison.
            if (DateUtils.parseTime(time, TIME_FORMAT, 0L) < today) {
                // 86400000 ms is one day; DATE_FORMAT renders the date of that instant in its
                // zone.
                setDate(DATE_FORMAT.format(new Date(now + 86400000)));
            } else {
                setDate(DATE_FORMAT.format(new Date(now)));
            }
        }
        setOn(enable);
    }

    /**
     * 设置音乐类型
     *
     * @param music
     */
    public void setMusic(MusicInfo music)
    {
        this.music = music;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * 设置星期的 flag
     * @param weekday
     */
    public void setRepeatWeekday(int weekday)
    {
        this.repeatWeekday = weekday;
    }

    public void setSetTime(String setTime)
    {
        this.setTime = setTime;
    }

    /**
     * 设置工作日模式
     * @param skipHoliday
     */
    public void setSkipHoliday(boolean skipHoliday)
    {
        this.skipHoliday = skipHoliday ? 1 : 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTheme(String theme)
    {
        this.theme = theme;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    /**
     * 增加一个星期的定义
     * @param weekday
     * @return ScheduleInfo
     */
    public ScheduleInfo addWeekday(int weekday)
    {
        // Sets the given bits and leaves the others; returns this so calls can be chained.
        repeatWeekday |= weekday;
        return this;
    }

    /**
     * 删除一个星期的定义
     * @param weekday
     * @return ScheduleInfo
     */
    public ScheduleInfo removeWeekday(int weekday)
    {
        // Clears only the given bits; clearing a day that is not set changes nothing.
        repeatWeekday &= ~weekday;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getText()
    {
        return text;
    }

    public String getDate() {
        return date;
    }

    /**
     * Reformats yyyy-MM-dd into the Chinese year-month-day form; when parseDate returns null, the
     * stored string is returned unchanged.
     */
    public String getDisplayDate() {
        Date d = DateUtils.parseDate(date, "yyyy-MM-dd");
        if (d != null)
        {
            return DateUtils.format(d, "yyyy年MM月dd日");
        }
        return date;
    }

    /**
     * Repeating entries get the shortest matching text: a single day, exactly Monday to Friday
     * (0x3E), or exactly all seven days (0x7F). Any other mask, for example Sunday plus Saturday
     * (0x41), falls through to buildWeekdayText. Entries that don't repeat show their date
     * instead.
     */
    public String getDisplayRepeat()
    {
        if (isRepeating())
        {
            Resources resources = AppManager.getInstance().getContext().getResources();
            switch (repeatWeekday) {
                case WEEKDAY_MONDAY:
                case WEEKDAY_SATURDAY:
                case WEEKDAY_TUESDAY:
                case WEEKDAY_WEDNESDAY:
                case WEEKDAY_THURSDAY:
                case WEEKDAY_FRIDAY:
                case WEEKDAY_SUNDAY:
                    return resources
                            .getString(R.string.every_x, getWeekdayName(repeatWeekday));
                case WEEKDAYS_MON_TO_FRI:
                    return resources.getString(R.string.every_x,
                            resources
                                    .getString(R.string.from_x_to_y, getWeekdayName(WEEKDAY_MONDAY),
                                            getWeekdayName(WEEKDAY_FRIDAY)));
                case WEEKDAYS_ALL:
                    return resources.getString(R.string.everyday);
            }
            return buildWeekdayText();
        }
        return getDisplayDate();
    }

    public MusicInfo getMusic() {
        return music;
    }

    public int getRepeatType() {
        return repeatType;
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
     * Drops the seconds, so 07:30:00 becomes 07:30; when parseDate returns null, the stored string
     * is returned.
     */
    public String getDisplayTime()
    {
        Date t = DateUtils.parseDate(time, "HH:mm:ss");
        if (t != null)
        {
            return DateUtils.format(t, "HH:mm");
        }
        return time;
    }

    public Type getType() {
        return type;
    }

    /**
     * 判断是不是过期的 modal
     */
    public boolean isExpired()
    {
        // Repeating entries never expire; a one-off expires once its time is strictly before the
        // controller's current time.
        return !isRepeating() && getTimeMillis() < AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
    }

    /**
     * The same test moved back one day: the one-off's time lies more than 24 hours in the past.
     */
    public boolean isExpiredBeforeToday() {
        return !isRepeating() && getTimeMillis() < AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis() - 24 * 60 * 60 * 1000;
    }

    /**
     * 判断是否处于 repeat mode
     */
    public boolean isRepeating()
    {
        return repeatType == REPEAT_ON;
    }

    /**
     * Checks each of the seven bits separately, so stray bits above 0x40 make no difference,
     * whereas the 0x7F case in getDisplayRepeat needs an exact match.
     */
    public boolean isEveryday() {
        return hasWeekday(WEEKDAY_MONDAY) && hasWeekday(WEEKDAY_TUESDAY)
                && hasWeekday(WEEKDAY_WEDNESDAY) && hasWeekday(WEEKDAY_THURSDAY)
                && hasWeekday(WEEKDAY_FRIDAY)
                && hasWeekday(WEEKDAY_SUNDAY) && hasWeekday(WEEKDAY_SATURDAY);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(theme);
        dest.writeInt(status);
        dest.writeInt(repeatType);
        dest.writeInt(repeatWeekday);
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(text);
        dest.writeParcelable(music, flags);
        dest.writeString(setTime);
        // Stored by ordinal, so type must be non-null by this point or this call throws
        // NullPointerException.
        dest.writeInt(type.ordinal());
        dest.writeInt(skipHoliday);
    }

    /**
     * True when none of the seven day bits is set, whatever any higher bits hold.
     */
    public boolean isWeekdaysEmpty() {
        return !hasWeekday(WEEKDAY_MONDAY) && !hasWeekday(WEEKDAY_TUESDAY)
                && !hasWeekday(WEEKDAY_WEDNESDAY) && !hasWeekday(WEEKDAY_THURSDAY)
                && !hasWeekday(WEEKDAY_FRIDAY)
                && !hasWeekday(WEEKDAY_SATURDAY) && !hasWeekday(WEEKDAY_SUNDAY);
    }

    /**
     * 判断星期的 flag 是否被包含在 repeatWeekday 里
     * @param weekdayFlags
     *            flag值
     * @return 这个flag值是否被包含在repeatWeekday里
     */
    public boolean hasWeekday(int weekdayFlags)
    {
        // With a mask of several flags this is true when any one of them is set, not only when all
        // are.
        return (weekdayFlags & repeatWeekday) != 0;
    }

    /**
     * True only for Monday to Friday all set with Saturday and Sunday both clear.
     */
    public boolean isWeekdays() {
        return hasWeekday(WEEKDAY_MONDAY) && hasWeekday(WEEKDAY_TUESDAY)
                && hasWeekday(WEEKDAY_WEDNESDAY) && hasWeekday(WEEKDAY_THURSDAY)
                && hasWeekday(WEEKDAY_FRIDAY)
                && !hasWeekday(WEEKDAY_SATURDAY) && !hasWeekday(WEEKDAY_SUNDAY);
    }
}
