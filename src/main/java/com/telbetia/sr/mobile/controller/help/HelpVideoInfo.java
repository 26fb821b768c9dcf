/*
 * Gson-mapped help video with a name, a resource URL, a picture URL and an integer index;
 * compareTo orders videos by index alone, ascending, so equal indexes compare as 0.
 */
package com.telbetia.sr.mobile.controller.help;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A help video of one help type; sorted by index.
 */
public class HelpVideoInfo implements Serializable, Comparable<HelpVideoInfo> {

    @SerializedName("name")
    private String name;
    @SerializedName("res_url")
    private String resUrl;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("index")
    private int index;

    public String getName() {
        return name;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(HelpVideoInfo other) {
        // Integer.compare avoids the overflow that subtracting the indexes could cause, for
        // example MIN_VALUE minus 1.
        return Integer.compare(index, other.index);
    }
}
