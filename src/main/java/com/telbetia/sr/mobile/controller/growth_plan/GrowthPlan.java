/*
 * Holds one growth plan as read from JSON through Gson's SerializedName keys, together with its
 * ordered list of GrowthPlanTask objects, and moves it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, and the task list is
 * written last so each task can write its own nested periods and resources. isValid is a
 * completeness check over the plan's own fields plus a non-empty task list. clearTexts walks the
 * plan, its tasks and each task's periods, blanking ids and dates while keeping titles, icons and
 * counters.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长方案实体
 */
public class GrowthPlan implements Parcelable {

    private static final long serialVersionUID = 5391131546377124187L;

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("icon")
    private String icon;

    /**
     * Starts as "" rather than null, so on an object built with the no-arg constructor
     * TextUtils.isEmpty in isValid treats a date that was never set the same as one set to "".
     */
    @SerializedName("begin_date")
    private String beginDate = "";

    @SerializedName("end_date")
    private String endDate = "";

    @SerializedName("create_user_id")
    private String createUserId;
    @SerializedName("create_user_name")
    private String createUserName;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("update_user_id")
    private String updateUserId;
    @SerializedName("update_user_name")
    private String updateUserName;
    @SerializedName("update_time")
    private String updateTime;

    /**
     * These counters and completePercent are only stored and parcelled; nothing in this class
     * recomputes them from the task list, so they can disagree with it after local edits.
     */
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("complete_count")
    private int completeCount;
    @SerializedName("complete_percent")
    private float completePercent;
    @SerializedName("not_complete_count")
    private int notCompleteCount;

    @SerializedName("now_day")
    private int nowDay;

    @SerializedName("total_score")
    private int totalScore;

    /**
     * Created empty so getTasks is non-null on a new object, but setTasks can store null, which is
     * why isValid and clearTexts both check for null before iterating.
     */
    @SerializedName("tasks")
    private List<GrowthPlanTask> tasks = new ArrayList<>();

    public GrowthPlan() {
    }


    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setNotCompleteCount(int notCompleteCount) {
        this.notCompleteCount = notCompleteCount;
    }

    public void setNowDay(int nowDay) {
        this.nowDay = nowDay;
    }

    public void setTasks(List<GrowthPlanTask> tasks) {
        this.tasks = tasks;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(String updateUserId) {
        this.updateUserId = updateUserId;
    }

    public void setUpdateUserName(String updateUserName) {
        this.updateUserName = updateUserName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public int getCompleteCount() {
        return completeCount;
    }

    public float getCompletePercent() {
        return completePercent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getNotCompleteCount() {
        return notCompleteCount;
    }

    public int getNowDay() {
        return nowDay;
    }

    public List<GrowthPlanTask> getTasks() {
        return tasks;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUserId() {
        return updateUserId;
    }

    public String getUpdateUserName() {
        return updateUserName;
    }

    /**
     * All four conditions must hold: a title, both dates, and at least one task. The tasks
     * themselves are not inspected, so a plan with one task missing its title still passes.
     */
    public boolean isValid() {

        return !TextUtils.isEmpty(getTitle())
                && !TextUtils.isEmpty(getBeginDate())
                && !TextUtils.isEmpty(getEndDate())
                && getTasks() != null && !getTasks().isEmpty();
    }

    /**
     * After this call isValid returns false, because beginDate and endDate are now "". The same
     * blanking reaches each task's id, group id and dates, and each PlanSchedule id.
     */
    public void clearTexts() {
        setId("");
        setBeginDate("");
        setEndDate("");
        // Returns early on a null or empty task list so the loop below never dereferences null;
        // the plan-level fields above are blanked either way.
        if (getTasks() == null || getTasks().size() <= 0) return;
        for (GrowthPlanTask task : getTasks()) {
            task.setId("");
            task.setTaskGroupId("");
            task.setBeginDate("");
            task.setEndDate("");
            // Periods are only walked when the list is non-null and non-empty; a task with no
            // periods still has its own id and dates blanked.
            if (task.getTaskPeriods() != null && task.getTaskPeriods().size() > 0) {
                for (PlanSchedule period : task.getTaskPeriods()) {
                    period.setId("");
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eleven strings, then five ints and one float, then the task list. The Parcel
     * constructor reads in exactly this order, so inserting or reordering a field here without the
     * same change there shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.createUserId);
        dest.writeString(this.createUserName);
        dest.writeString(this.createTime);
        dest.writeString(this.updateUserId);
        dest.writeString(this.updateUserName);
        dest.writeString(this.updateTime);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.completeCount);
        dest.writeFloat(this.completePercent);
        dest.writeInt(this.notCompleteCount);
        dest.writeInt(this.nowDay);
        dest.writeInt(this.totalScore);
        // Each task writes itself through GrowthPlanTask.writeToParcel, which in turn writes its
        // periods, resources and selected lessons.
        dest.writeTypedList(this.tasks);
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }

    public void setCompletePercent(float completePercent) {
        this.completePercent = completePercent;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    /**
     * Field initializers run before this body, so tasks is already a fresh empty ArrayList when
     * readTypedList fills it below.
     */
    public GrowthPlan(Parcel in) {
        id = in.readString();
        title = in.readString();
        icon = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        createUserId = in.readString();
        createUserName = in.readString();
        createTime = in.readString();
        updateUserId = in.readString();
        updateUserName = in.readString();
        updateTime = in.readString();
        totalCount = in.readInt();
        completeCount = in.readInt();
        completePercent = in.readFloat();
        notCompleteCount = in.readInt();
        nowDay = in.readInt();
        totalScore = in.readInt();
        // readTypedList fills the existing list in place instead of returning a new one, using
        // GrowthPlanTask.CREATOR to build each element.
        in.readTypedList(tasks, GrowthPlanTask.CREATOR);
    }

    /**
     * Used by Parcel and Intent extras to rebuild GrowthPlan instances and arrays. It delegates to
     * the Parcel constructor, so field order is defined there and in writeToParcel.
     */
    public static final Creator<GrowthPlan> CREATOR = new Creator<GrowthPlan>() {
        @Override
        public GrowthPlan createFromParcel(Parcel in) {
            return new GrowthPlan(in);
        }

        @Override
        public GrowthPlan[] newArray(int size) {
            return new GrowthPlan[size];
        }
    };
}
