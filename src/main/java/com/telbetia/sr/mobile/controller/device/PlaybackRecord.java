/*
 * Stores a playback position record read by Gson: a URL, title, last position, speed and an expiry
 * time in seconds, plus a fetch time set locally. isExpired compares the expiry with the clock
 * from the shared prefs controller. equals and hashCode cover all six fields, fetch time included.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.Objects;

public class PlaybackRecord {

    @SerializedName("expire")
    private int expire=0;
    @SerializedName("url")
    private String url="";
    @SerializedName("title")
    private String title="";
    //上次的播放进度
    @SerializedName("current_position")
    private int currentPosition=0;

    //当前播放速度
    @SerializedName("speed")
    private float speed=1 ;

    private long fetchTime = 0;

    /**
     * An expire of zero or less means the record never expires. Example: with expire 1000 and now
     * at 1,000,500 ms, now is 1000 seconds and 1000 < 1000 is false, so the record is not expired;
     * at 1,001,000 ms it is 1001 and the record has expired.
     */
    public boolean isExpired() {
        if (getExpire() <= 0)
            return false;
        //毫秒时间戳换算成秒再比较
        else return getExpire() < AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis()/1000;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getExpire() {
        return expire;
    }

    public long getFetchTime() {
        return fetchTime;
    }

    public float getSpeed() {
        return speed;
    }

    /**
     * Float.compare gives an exact comparison of speed; hashCode below hashes the same six fields,
     * so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PlaybackRecord)) return false;
        PlaybackRecord that = (PlaybackRecord) o;
        return getFetchTime() == that.getFetchTime() &&
                getExpire() == that.getExpire() &&
                getCurrentPosition() == that.getCurrentPosition() &&
                Float.compare(that.getSpeed(), getSpeed()) == 0 &&
                Objects.equals(getUrl(), that.getUrl()) &&
                Objects.equals(getTitle(), that.getTitle());
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setFetchTime(long fetchTime) {
        this.fetchTime = fetchTime;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFetchTime(), getExpire(), getUrl(), getTitle(), getCurrentPosition(), getSpeed());
    }
}
