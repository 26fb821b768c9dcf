/*
 * One titled entry with a description from the study-plan report records; isDone treats every
 * nonzero status as done, so only 0 means not done.
 */
package com.telbetia.sr.mobile.controller.statistics;

import com.google.gson.annotations.SerializedName;

public class TitledStatus {
    @SerializedName("desc")
    private String desc;
    @SerializedName("status")
    private int status;
    @SerializedName("title")
    private String title;

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDone() {
        return status != 0;
    }
}
