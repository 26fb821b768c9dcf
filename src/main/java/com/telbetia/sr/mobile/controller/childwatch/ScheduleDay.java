package com.telbetia.sr.mobile.controller.childwatch;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One day of the robot's task list, as requestTaskList returns it: the tasks scheduled that day.
 */
public class ScheduleDay {
    /**
     * Null when the day's JSON has no taskList key.
     */
    @SerializedName("taskList")
    private ArrayList<ScheduleItem> taskList;

    public ArrayList<ScheduleItem> getTaskList() {
        return taskList;
    }
}
