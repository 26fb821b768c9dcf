/*
 * Holds one task of a growth plan: its identity, type, title, icon, date range, progress counters,
 * a delete flag, a list of PlanSchedule periods, album resources and selected lesson ids. The
 * getFirstPeriod* and setFirstPeriod* methods treat element 0 of taskPeriods as the task's
 * schedule. The getters return "" when there is no period, and the setters create the list and the
 * first PlanSchedule on demand. isFilled and getRepeatWeekdays build on those accessors, and
 * hasActiveResource looks only at the first album resource. Parcel write and read orders must stay
 * identical.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长方案任务实体
 */
public class GrowthPlanTask implements Parcelable {
    @SerializedName("id")
    private String id;
    /**
     * 任务类型
     */
    @SerializedName("type")
    private int type;
    @SerializedName("task_group_id")
    private String taskGroupId;
    /**
     * 任务标题
     */
    @SerializedName("title")
    private String title;
    /**
     * 任务图标
     */
    @SerializedName("icon")
    private String icon;
    /**
     * Task-level dates, kept apart from the first period's begin and end times; isFilled requires
     * both these and the period's begin value to be non-empty.
     */
    @SerializedName("begin_date")
    private String beginDate = "";
    @SerializedName("end_date")
    private String endDate = "";
    /**
     * 已阅读天数
     */
    @SerializedName("read_days")
    private int readDays;
    /**
     * 任务状态
     */
    @SerializedName("status")
    private int status;
    /**
     * 任务进度
     */
    @SerializedName("rate_of_progress")
    private int rateOfProgress;

    /**
     * isDeleted treats only the value 1 as deleted; 0 or any other value counts as present.
     */
    @SerializedName("delete_flag")
    private int deleteFlag;


    /**
     * Only element 0 is read or written by the first-period helpers; any later periods are carried
     * through parcels but not touched here.
     */
    @SerializedName("taskPeriods")
    private ArrayList<PlanSchedule> taskPeriods = new ArrayList<>();

    @SerializedName("taskAlbumResources")
    private ArrayList<TaskResource> taskAlbumResources = new ArrayList<>();

    /** Ids of the lessons picked from the album; emptied when the play mode changes to Ebbinghaus. */
    @SerializedName("selected_lessons")
    private ArrayList<String> selectedLessons = new ArrayList<>();

    public GrowthPlanTask() {
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRateOfProgress(int rateOfProgress) {
        this.rateOfProgress = rateOfProgress;
    }

    public void setReadDays(int readDays) {
        this.readDays = readDays;
    }

    /**
     * Creates the first PlanSchedule if none exists, then stores the value as its begin time.
     */
    public void setFirstPeriodBeginDate(String beginDate) {
        // Guards against a null list from setTaskPeriods or from parcelling, so the get(0) below
        // always has an element.
        if (taskPeriods == null) {
            taskPeriods = new ArrayList<>();
        }

        if (taskPeriods.size() == 0) {
            PlanSchedule schedule = new PlanSchedule();
            taskPeriods.add(schedule);
        }
        taskPeriods.get(0).setBeginTime(beginDate);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskAlbumResources(ArrayList<TaskResource> taskAlbumResources) {
        this.taskAlbumResources = taskAlbumResources;
    }

    public void setTaskPeriods(ArrayList<PlanSchedule> taskPeriods) {
        this.taskPeriods = taskPeriods;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getFirstPeriodBeginDate() {

        // With no periods this returns "" instead of throwing, which lets isFilled fail cleanly on
        // a task that has no schedule yet.
        if (taskPeriods == null || taskPeriods.size() == 0) {
            return "";
        } else {
            return taskPeriods.get(0).getBeginTime();
        }
    }

    public int getDeleteFlag() {
        return deleteFlag;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getFirstPeriodEndDate() {

        if (taskPeriods == null || taskPeriods.size() == 0) {
            return "";
        } else {
            return taskPeriods.get(0).getEndTime();
        }
    }

    public String getTaskGroupId() {
        return taskGroupId;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getRateOfProgress() {
        return rateOfProgress;
    }

    public int getReadDays() {
        return readDays;
    }

    /**
     * Returns the first period's repeatWeek value; getRepeatWeekdays and isFilled both read the
     * repeat data through this method.
     */
    public String getFirstPeriodTitle() {
        if (taskPeriods == null || taskPeriods.size() == 0) {
            return "";
        } else {
            return taskPeriods.get(0).getRepeatWeek();
        }
    }

    public int getStatus() {
        return status;
    }

    public List<TaskResource> getTaskAlbumResources() {
        return taskAlbumResources;
    }

    public ArrayList<String> getSelectedLessons() {
        return selectedLessons;
    }

    public ArrayList<PlanSchedule> getTaskPeriods() {
        return taskPeriods;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * 获取第一个时间节点的重复周几
     */
    public ArrayList<Integer> getRepeatWeekdays() {

        // Tests each digit 1 to 7 as a substring of the first period's repeat string, so "1,3,5"
        // gives [1, 3, 5] in ascending order and "" gives an empty list. Any separator between the
        // digits works the same.
        ArrayList<Integer> weekdays = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            if (getFirstPeriodTitle().contains(String.valueOf(i))) {
                weekdays.add(i);
            }
        }

        return weekdays;
    }

    /**
     * 是否已删除
     */
    public boolean isDeleted() {
        return deleteFlag == 1;
    }

    /**
     * 任务类型为1且第一个相册资源的重复类型为1
     */
    public boolean hasActiveResource() {
        // The size check comes before get(0), so an empty or null resource list yields false
        // instead of an IndexOutOfBoundsException.
        return getTaskAlbumResources() != null && getTaskAlbumResources().size() > 0
                && getType() == 1
                && getTaskAlbumResources().get(0).getContentRepeatType() == TaskResource.REPEAT_TYPE_FIRST;
    }

    /**
     * 必填信息（除内容之外）是否填写完整
     */
    public boolean isFilled() {
        // Six values must be non-empty, and the last two come from the first period. A task with
        // no periods therefore fails here, because those getters return "".
        return !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(icon)
                && !TextUtils.isEmpty(beginDate)
                && !TextUtils.isEmpty(endDate)
                && !TextUtils.isEmpty(getFirstPeriodBeginDate())
                && !TextUtils.isEmpty(getFirstPeriodTitle());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * deleteFlag is written after both typed lists, and selectedLessons last; the Parcel
     * constructor follows the same sequence, so a new field has to be added at the same position
     * in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.taskGroupId);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.readDays);
        dest.writeInt(this.status);
        dest.writeInt(this.rateOfProgress);
        dest.writeTypedList(this.taskPeriods);
        dest.writeTypedList(this.taskAlbumResources);
        dest.writeInt(this.deleteFlag);
        dest.writeStringList(this.selectedLessons);
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    /**
     * Creates the list and the first PlanSchedule when missing, then stores the value as that
     * period's end time; calling it on a task with no periods leaves exactly one period.
     */
    public void setFirstPeriodEndDate(String endDate) {
        if (taskPeriods == null) {
            taskPeriods = new ArrayList<>();
        }

        if (taskPeriods.size() == 0) {
            PlanSchedule schedule = new PlanSchedule();
            taskPeriods.add(schedule);
        }

        taskPeriods.get(0).setEndTime(endDate);
    }

    public void setDeleteFlag(int deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Creates the first period on demand; this setter stores its argument with setRepeatWeek.
     */
    public void setFirstPeriodTitle(String title) {
        if (taskPeriods == null) {
            taskPeriods = new ArrayList<>();
        }

        if (taskPeriods.size() == 0) {
            PlanSchedule schedule = new PlanSchedule();
            taskPeriods.add(schedule);
        }

        taskPeriods.get(0).setRepeatWeek(title);
    }

    public void setTaskGroupId(String taskGroupId) {
        this.taskGroupId = taskGroupId;
    }

    protected GrowthPlanTask(Parcel in) {
        id = in.readString();
        type = in.readInt();
        taskGroupId = in.readString();
        title = in.readString();
        icon = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        readDays = in.readInt();
        status = in.readInt();
        rateOfProgress = in.readInt();
        // createTypedArrayList builds new lists, replacing the empty ones the field initializers
        // made; a list written as null comes back null.
        taskPeriods = in.createTypedArrayList(PlanSchedule.CREATOR);
        taskAlbumResources = in.createTypedArrayList(TaskResource.CREATOR);
        deleteFlag = in.readInt();
        // Restored as a new ArrayList of strings, matching the writeStringList call that ends
        // writeToParcel.
        selectedLessons = in.createStringArrayList();
    }

    public static final Creator<GrowthPlanTask> CREATOR = new Creator<GrowthPlanTask>() {
        @Override
        public GrowthPlanTask createFromParcel(Parcel in) {
            return new GrowthPlanTask(in);
        }

        @Override
        public GrowthPlanTask[] newArray(int size) {
            return new GrowthPlanTask[size];
        }
    };

}
