/*
 * A Gson-mapped display rule made of three ints: show type, show time and interval between shows.
 * The SHOW_TYPE constants are 0, 1 and 2, but setShowType stores any int. Each field defaults to 0
 * when its key is missing, which for showType equals SHOW_TYPE_NONE.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopupRule implements Serializable {
    private static final long serialVersionUID = -3171701865907755386L;

    public static final int SHOW_TYPE_NONE = 0;
    public static final int SHOW_TYPE_FIRST = 1;
    public static final int SHOW_TYPE_SECOND = 2;

    @SerializedName(value = "show_type")
    private int showType;

    @SerializedName(value = "show_time")
    private int showTime;

    @SerializedName(value = "interval_between_shows")
    private int intervalBetweenShows;

    public int getIntervalBetweenShows() {
        return intervalBetweenShows;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setIntervalBetweenShows(int intervalBetweenShows) {
        this.intervalBetweenShows = intervalBetweenShows;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
