/*
 * Abstract base for the task types, holding an id, a name, a start time and a done state, filled
 * by Gson or from a Parcel. Subclasses fix getType and extend writeToParcel and the Parcel
 * constructor by calling super first, so these base fields always lead the Parcel. The reminder
 * checks compare startTime with the current clock and ask a shared data controller whether the
 * task was confirmed, so their answers change over time.
 */
package com.telbetia.sr.mobile.controller.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.framework.AppManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Calendar;
import java.util.Date;

public abstract class Task implements Parcelable {
    /**
     * Codes returned by getType and matched against the JSON "task_type" value in TaskInfoAdapter.
     */
    public static final int TYPE_NONE = -1, TYPE_ALBUM = 0, TYPE_TEMPLATE = 1, TYPE_NOTIFICATION = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface TaskTypeDef{}
    
    public static final int STATE_UNDONE = 0, STATE_DONE = 1;
    
    @SerializedName("task_id")
    private long taskId;
    
    @SerializedName(value = "task_name", alternate = {"name"})
    private String taskName;
    
    @SerializedName("start_time")
    private Date startTime = new Date();
    
    @SerializedName("task_state")
    private int state;
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    public Task() {
        
    }

    /**
     * True when startTime is later than one hour before now, which includes start times in the
     * future; a null start time gives false.
     */
    private boolean isStartedWithinLastHour() {
        if(startTime == null) {
            return false;
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            return startTime.after(calendar.getTime());
        }
    }

    private boolean isStartedWithinFifteenMinutes() {
        if(startTime == null) {
            return false;
        }else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MILLISECOND, 0);
            calendar.add(Calendar.SECOND, 0);
            calendar.add(Calendar.MINUTE, -15);
            return startTime.after(calendar.getTime());
        }
    }

    private boolean isReportedComplete() {
        return AppManager.getInstance().getSharedDataController().isTaskAskStateConfirmed(taskId);
    }

    private boolean isRemindableType() {
        // Only template and notification tasks, including subclasses such as
        // LeveledNotificationTask, qualify for reminders or completion prompts.
        return (this instanceof TemplateTask) || (this instanceof NotificationTask);
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    public long getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public Date getStartTime() {
        return startTime;
    }
    
    public @TaskTypeDef int getState() {
        return state;
    }
    
    public boolean isCompleted(){
        return state == Task.STATE_DONE;
    }
    
    /**
     * True for a remindable, unfinished, unconfirmed task that started 15 to 60 minutes ago: a
     * start 30 minutes ago passes, one 10 minutes ago fails the fifteen-minute check and one 90
     * minutes ago fails the hour check.
     */
    public boolean needsCompletionPrompt() {
        return isRemindableType() && 
                !isCompleted() && 
                !isReportedComplete() && 
                !isStartedWithinFifteenMinutes() &&
                isStartedWithinLastHour();
    }

    /**
     * Any start later than 15 minutes ago passes, so a task whose start lies in the future also
     * gets a start reminder while it is unfinished and unconfirmed.
     */
    public boolean needsStartReminder() {
        return isRemindableType() && 
                !isCompleted() && 
                !isReportedComplete() &&
                isStartedWithinFifteenMinutes();
    }
    
    public boolean isNotYetStarted() {
        return startTime != null && startTime.after(Calendar.getInstance().getTime());
    }
    
    public @TaskTypeDef abstract int getType();
    
    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
    
    public void setState(@TaskTypeDef int state) {
        this.state = state;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(taskId);
        dest.writeString(taskName);
        // A 0 or 1 flag tells the Parcel constructor whether a start time follows, so a null Date
        // comes back as null.
        dest.writeInt(startTime == null ? 0 : 1);
        if(startTime != null) {
            dest.writeLong(startTime.getTime());
        }
        dest.writeInt(state);
    }

    public Task(Parcel source) {
        taskId = source.readLong();
        taskName = source.readString();
        if(source.readInt() > 0) {
            startTime = new Date(source.readLong());
        }
        else {
            startTime = null;
        }
        state = source.readInt();
    }

}
