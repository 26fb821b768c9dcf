/*
 * Notification task that also carries an integer level; getType is inherited, so it reports
 * TYPE_NOTIFICATION like its parent.
 */
package com.telbetia.sr.mobile.controller.task;

import android.os.Parcel;
import android.os.Parcelable;

public class LeveledNotificationTask extends NotificationTask implements Parcelable {
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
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
        // Appended after Task's fields and the notification text written by NotificationTask, so
        // the Parcel holds those values first and the level last.
        dest.writeInt(level);
    }

    public static final Parcelable.Creator<LeveledNotificationTask> CREATOR = new Creator<LeveledNotificationTask>() {
        @Override
        public LeveledNotificationTask createFromParcel(Parcel source) {
            return new LeveledNotificationTask(source);
        }

        @Override
        public LeveledNotificationTask[] newArray(int size) {
            return new LeveledNotificationTask[size];
        }

    };

    public LeveledNotificationTask() {
        super();
    }
    
    private LeveledNotificationTask(Parcel source) {
        // NotificationTask's Parcel constructor reads the Task fields and the text before this
        // line reads the level, matching writeToParcel.
        super(source);
        level = source.readInt();
    }

}
