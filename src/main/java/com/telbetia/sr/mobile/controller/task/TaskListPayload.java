/*
 * Holds a date and a list of tasks under the JSON keys "date" and "task_list"; the constructor
 * starts them as the current time and an empty list.
 */
package com.telbetia.sr.mobile.controller.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class TaskListPayload implements Serializable {
    private static final long serialVersionUID = -4745637952215892491L;
    @SerializedName("date")
    private Date date;
    
    @SerializedName("task_list")
    private ArrayList<Task> taskList;

    public TaskListPayload() {
        date = new Date();
        taskList = new ArrayList<Task>();
    }

    public Date getDate() {
        return date;
    }
    
    public ArrayList<Task> getTaskList() {
        return taskList;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setTaskList(ArrayList<Task> taskList) {
        this.taskList = taskList;
    }

}
