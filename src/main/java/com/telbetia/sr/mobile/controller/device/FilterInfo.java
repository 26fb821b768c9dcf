/*
 * Holds one filter's settings and wear state as a mutable Android Parcelable, and derives two
 * views of its remaining life: a percentage and a localized label. The constructor calls reset, so
 * a new object starts at kind KIND_ONE, life -1, disabled, start time 0, duration -1 and each
 * limit at UNLIMITED. writeToParcel and the Parcel constructor move the same thirteen fields in
 * the same order, so the two must change together. Only getLifeText reaches AppManager for string
 * resources; the other methods just read or write fields.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FilterInfo implements Parcelable
{
    /**
     * Value that reset gives to maxLife, replaceLimit, quota, interval and bonus; nothing in this
     * class tests for it, so its meaning is left to callers.
     */
    public static final int UNLIMITED = 9999;
    private boolean enabled;
    private int kind;
    private int replaceLimit;
    private int bonus;
    private int quota;
    private int interval;
    private int life;
    private int used;
    private long startTime;
    private String name;
    private int durationSeconds;
    private int maxLife;
    private int mode;

    public FilterInfo()
    {
        reset();
    }

    public void setBonus(int bonus)
    {
        this.bonus = bonus;
    }

    public void setUsed(int used)
    {
        this.used = used;
    }

    public int getKind()
    {
        return kind;
    }

    public int getReplaceLimit()
    {
        return replaceLimit;
    }

    /**
     * Below 25 it doubles life; from 25 up it is ten times the square root, rounded. The two
     * pieces meet at 25 (50 either way). 16 gives 32, 100 gives 100 and 400 gives 200, so results
     * above 100 are possible, and the reset life of -1 gives -2.
     */
    public int getPercent()
    {
        int result;
        if (this.life >= 25) {
            result = (int) Math.round(10 * Math.sqrt(this.life));
        }
        else {
            result = this.life * 2;
        }
        return result;
    }

    public int getLife()
    {
        return life;
    }

    /**
     * A negative life, such as the reset value, gives an empty string, 0 to 4 gives the used-up
     * text, and 5 or more is passed as the single argument of the filter_life_is format.
     */
    public String getLifeText() {
        if (life < 0) {
            return "";
        }
        else if (life < 5) {
            return AppManager.getInstance().getContext().getString(R.string.filter_used_up);
        }
        return String.format(AppManager.getInstance().getContext().getString(R.string.filter_life_is), life);
    }

    public int getQuota()
    {
        return quota;
    }

    public int getInterval()
    {
        return interval;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public int getDurationSeconds()
    {
        return durationSeconds;
    }

    /**
     * Milliseconds left until startTime plus the duration, negative once that moment has passed.
     * For example, startTime 30000 ms ago with durationSeconds 60 gives about 30000. The 1000L
     * makes the product a long before it is added.
     */
    public long getRemainingMillis()
    {
        return startTime + durationSeconds * 1000L - System.currentTimeMillis();
    }

    public int getMaxLife()
    {
        return maxLife;
    }

    public String getName()
    {
        return name;
    }

    public int getBonus()
    {
        return bonus;
    }

    public int getUsed()
    {
        return used;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Also run by the constructor, and it resets name and mode too, so a reset object matches a
     * newly built one.
     */
    public void reset()
    {
        kind = KindFlag.KIND_ONE;
        life = -1;
        used = 0;
        enabled = false;
        startTime = 0;
        durationSeconds = -1;
        maxLife = UNLIMITED;
        replaceLimit = UNLIMITED;
        quota = UNLIMITED;
        interval = UNLIMITED;
        bonus = UNLIMITED;
        name = "";
        mode = 0;
    }

    public void setKind(int kind)
    {
        this.kind = kind;
    }

    public void setReplaceLimit(int replaceLimit)
    {
        this.replaceLimit = replaceLimit;
    }

    public void setLife(int life)
    {
        this.life = life;
    }

    public void setQuota(int quota)
    {
        this.quota = quota;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * This order is the parcel layout the Parcel constructor reads back; enabled travels as a
     * single byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.kind);
        dest.writeInt(this.life);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.used);
        dest.writeLong(this.startTime);
        dest.writeInt(this.durationSeconds);
        dest.writeInt(this.maxLife);
        dest.writeInt(this.replaceLimit);
        dest.writeInt(this.interval);
        dest.writeInt(this.bonus);
        dest.writeInt(this.quota);
        dest.writeString(this.name);
        dest.writeInt(this.mode);
    }

    public void setDurationSeconds(int durationSeconds)
    {
        this.durationSeconds = durationSeconds;
    }

    public void setMaxLife(int maxLife)
    {
        this.maxLife = maxLife;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * The cleaner's working mode, 0 to 3.
     */
    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * Reads in exactly writeToParcel's order; if one side changes and the other does not, every
     * later field gets a shifted value.
     */
    protected FilterInfo(Parcel in)
    {
        this.kind = in.readInt();
        this.life = in.readInt();
        this.enabled = in.readByte() != 0;
        this.used = in.readInt();
        this.startTime = in.readLong();
        this.durationSeconds = in.readInt();
        this.maxLife = in.readInt();
        this.replaceLimit = in.readInt();
        this.interval = in.readInt();
        this.bonus = in.readInt();
        this.quota = in.readInt();
        this.name = in.readString();
        this.mode = in.readInt();
    }

    public static final Parcelable.Creator<FilterInfo> CREATOR = new Parcelable.Creator<FilterInfo>() {
        @Override
        public FilterInfo createFromParcel(Parcel source)
        {
            return new FilterInfo(source);
        }

        @Override
        public FilterInfo[] newArray(int size)
        {
            return new FilterInfo[size];
        }
    };

    /**
     * Both annotations are kept only in source; KindFlag.KIND_ONE is the default kind that reset
     * assigns.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KindFlag
    {
        int KIND_NONE = 0;
        int KIND_ONE = 1;
        int KIND_TWO = 2;
        int KIND_THREE = 3;
    }
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateFlag
    {
        int STATE_NONE = 0;
        int STATE_ONE = 1;
        int STATE_TWO = 2;
    }
}
