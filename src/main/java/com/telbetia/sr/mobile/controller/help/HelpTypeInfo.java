package com.telbetia.sr.mobile.controller.help;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the help center: its type ("video", "statement", "web", "shop") decides what a
 * click opens. Sorted by index.
 */
public class HelpTypeInfo implements Serializable, Comparable<HelpTypeInfo> {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("app_pic_url")
    private String appPicUrl;
    /**
     * This is 0 when the response omits it.
     */
    @SerializedName("index")
    private int index;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getAppPicUrl() {
        return appPicUrl;
    }

    @Override
    public int compareTo(HelpTypeInfo other) {
        // Sorts ascending by index. Equal indexes compare as equal, so a sorted set keeps only one
        // entry.
        return Integer.compare(index, other.index);
    }
}
