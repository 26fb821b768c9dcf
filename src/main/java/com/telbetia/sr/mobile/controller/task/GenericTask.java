/*
 * Fallback task whose type code is held in a field rather than fixed by the class, so one class
 * can stand for any code; TaskInfoAdapter uses it for codes other than album, template and
 * notification.
 */
package com.telbetia.sr.mobile.controller.task;

import android.os.Parcel;
import android.os.Parcelable;

public class GenericTask extends Task implements Parcelable {
    /**
     * Stays TYPE_NONE until setTaskType or the Parcel constructor assigns it.
     */
    private int taskType = Task.TYPE_NONE;
    
    @Override
    public int getType() {
        return this.taskType;
    }
    
    public void setTaskType(@TaskTypeDef int taskType) {
        this.taskType = taskType;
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
        // Written after Task's fields and read back from the same position by GenericTask(Parcel).
        dest.writeInt(taskType);
    }

    public static final Parcelable.Creator<GenericTask> CREATOR = new Creator<GenericTask>() {
        @Override
        public GenericTask createFromParcel(Parcel source) {
            return new GenericTask(source);
        }

        @Override
        public GenericTask[] newArray(int size) {
            return new GenericTask[size];
        }

    };

    public GenericTask() {
        super();
    }
    
    private GenericTask(Parcel source) {
        super(source);
        taskType = source.readInt();
    }

}
