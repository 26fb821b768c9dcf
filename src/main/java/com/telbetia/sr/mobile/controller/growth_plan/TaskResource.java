/*
 * Describes one album resource attached to a growth-plan task: an external resource id and type, a
 * column name, and how its content repeats (type and count). Gson fills it from JSON, and it is
 * parcelled through CREATOR, with the protected constructor reading fields in writeToParcel's
 * order. GrowthPlanTask.hasActiveResource compares contentRepeatType of the first resource against
 * REPEAT_TYPE_FIRST.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TaskResource implements Parcelable {

    /**
     * Values for externalResType; none of the code here validates a stored value against them.
     */
    public final static int RES_TYPE_NONE = 0;
    public final static int RES_TYPE_FIRST = 1;
    public final static int RES_TYPE_SECOND = 2;

    /**
     * Values for contentRepeatType. A new object keeps the int default 0, which equals
     * REPEAT_TYPE_NONE, so hasActiveResource is false for it until the type is set to 1.
     */
    public final static int REPEAT_TYPE_NONE = 0;
    public final static int REPEAT_TYPE_FIRST = 1;
    public final static int REPEAT_TYPE_SECOND = 2;

    @SerializedName("id")
    private String id;

    @SerializedName("task_id")
    private String taskId;

    @SerializedName("content_repeat_type")
    private int contentRepeatType;

    /**
     * Stored and parcelled only; no code in this class reads it against contentRepeatType.
     */
    @SerializedName("content_repeat_count")
    private int contentRepeatCount;

    @SerializedName("external_res_id")
    private String externalResId;

    /**
     * Explicitly defaults to RES_TYPE_NONE (0), the same value an unset int would hold.
     */
    @SerializedName("external_res_type")
    private int externalResType = RES_TYPE_NONE;

    @SerializedName("column_name")
    private String columnName;

    public TaskResource() {
    }

    public String getColumnName() {
        return columnName;
    }

    public int getContentRepeatCount() {
        return contentRepeatCount;
    }

    public int getContentRepeatType() {
        return contentRepeatType;
    }

    public String getExternalResId() {
        return externalResId;
    }

    public int getExternalResType() {
        return externalResType;
    }

    public String getId() {
        return id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setContentRepeatCount(int contentRepeatCount) {
        this.contentRepeatCount = contentRepeatCount;
    }

    public void setContentRepeatType(int contentRepeatType) {
        this.contentRepeatType = contentRepeatType;
    }

    public void setExternalResId(String externalResId) {
        this.externalResId = externalResId;
    }

    public void setExternalResType(int externalResType) {
        this.externalResType = externalResType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public static final Creator<TaskResource> CREATOR = new Creator<TaskResource>() {
        @Override
        public TaskResource createFromParcel(Parcel in) {
            return new TaskResource(in);
        }

        @Override
        public TaskResource[] newArray(int size) {
            return new TaskResource[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is string, string, int, int, string, int, string; the Parcel constructor below must
     * read the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.taskId);
        dest.writeInt(this.contentRepeatType);
        dest.writeInt(this.contentRepeatCount);
        dest.writeString(this.externalResId);
        dest.writeInt(this.externalResType);
        dest.writeString(this.columnName);
    }

    protected TaskResource(Parcel in) {
        this.id = in.readString();
        this.taskId = in.readString();
        this.contentRepeatType = in.readInt();
        this.contentRepeatCount = in.readInt();
        this.externalResId = in.readString();
        this.externalResType = in.readInt();
        this.columnName = in.readString();
    }
}
