/*
 * Task with one field of its own, a text mapped from the JSON key "notification" and carried
 * through a Parcel after the shared Task fields. It is one of the two types Task counts as
 * remindable, and TaskAlarmReceiver shows its text as the reminder message.
 */
package com.telbetia.sr.mobile.controller.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationTask extends Task implements Parcelable { // The task shows a notification text only!
    @SerializedName("notification")
    private String notificationText;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Constructors
    public NotificationTask() {
        super();
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Getters and Setters
    public String getNotificationText() {
        return notificationText;
    }

    public void setNotificationText(String notificationText) {
        this.notificationText = notificationText;
    }
    
    @Override
    public int getType() {
        return Task.TYPE_NOTIFICATION;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the Task fields; subclasses such as LeveledNotificationTask append their
        // own values after this string.
        dest.writeString(notificationText);
    }

    public static final Parcelable.Creator<NotificationTask> CREATOR = new Creator<NotificationTask>() {
        @Override
        public NotificationTask createFromParcel(Parcel source) {
            return new NotificationTask(source);
        }

        @Override
        public NotificationTask[] newArray(int size) {
            return new NotificationTask[size];
        }

    };

    /**
     * Public, unlike the other task Parcel constructors; LeveledNotificationTask calls it through
     * super(source) to read the Task fields and the text before its own level.
     */
    public NotificationTask(Parcel source) {
        super(source);
        notificationText = source.readString();
    }

}
