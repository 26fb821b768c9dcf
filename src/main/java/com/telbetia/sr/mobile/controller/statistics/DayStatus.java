/*
 * One day from the study-plan exist list, its date parsed as yyyy-MM-dd; any nonzero status counts
 * as active.
 */
package com.telbetia.sr.mobile.controller.statistics;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DayStatus {
    @SerializedName("date")
    private Date date;
    @SerializedName("status")
    private int status;

    public Date getDate() {
        return date;
    }

    public boolean isActive() {
        return status != 0;
    }
}
