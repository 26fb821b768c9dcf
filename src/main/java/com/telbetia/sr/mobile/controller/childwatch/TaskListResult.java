/*
 * Pairs a date with a list of ScheduleItem entries under the JSON keys date and task_list, using
 * Java serialization rather than Parcelable. Both fields start non-null, with the date set to
 * construction time and the list empty, until a setter replaces them.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class TaskListResult implements Serializable {
    /**
     * SerialVersionUID
     */
    private static final long serialVersionUID = 6429936085077264451L;
    @SerializedName("date")
    private Date date = new Date();
    @SerializedName("task_list")
    private ArrayList<ScheduleItem> taskList = new ArrayList<>();

    public Date getDate() {
        return date;
    }

    public ArrayList<ScheduleItem> getTaskList() {
        return taskList;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTaskList(ArrayList<ScheduleItem> taskList) {
        this.taskList = taskList;
    }
}
