/*
 * Describes one scheduled occurrence on a given date, parsed by Gson and passed between screens as
 * a Parcelable, with its content items held as ScheduleResource objects. Occurrences sort by date
 * and then begin time, and begin and end Date values are made by joining the date string with each
 * time string. getDisplayTitle combines the title with the content numbers of the attached
 * resources for one type.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class ScheduleDetail implements Parcelable, Comparable<ScheduleDetail> {
    /**
     * getDisplayTitle tests type against the literal 1, the value of TYPE_ONE.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private int type;
    @SerializedName("task_id")
    private String taskId;
    @SerializedName("detail_date")
    private String detailDate;
    @SerializedName("begin_time")
    private String beginTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("dur_second")
    private long durSecond;
    /**
     * isCompleted treats a status of 2 as completed.
     */
    @SerializedName("status")
    private int status;
    /**
     * Parceled with writeTypedList, so a null list reads back as null rather than empty.
     */
    @SerializedName("taskScheduleContentResources")
    private ArrayList<ScheduleResource> contentResources;
    @SerializedName("dayCount")
    private int dayCount;
    @SerializedName("new_content_count")
    private int newContentCount;
    @SerializedName("review_content_count")
    private int reviewContentCount;

    public ScheduleDetail() {
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNewContentCount(int newContentCount) {
        this.newContentCount = newContentCount;
    }

    public void setContentResources(ArrayList<ScheduleResource> contentResources) {
        this.contentResources = contentResources;
    }

    public void setReviewContentCount(int reviewContentCount) {
        this.reviewContentCount = reviewContentCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Compares detailDate strings first and begin times only on equal dates; the order matches
     * calendar order only if both strings use a fixed-width, most-significant-first layout. A null
     * date or begin time on either side throws NullPointerException.
     */
    @Override
    public int compareTo(@NonNull ScheduleDetail o) {
        if (this.getDetailDate().compareTo(o.getDetailDate()) == 0) {
            return this.getBeginTime().compareTo(o.getBeginTime());
        } else {
            return this.getDetailDate().compareTo(o.getDetailDate());
        }
    }

    /**
     * Joins detailDate and beginTime with one space for DateUtils.parseDateTime; how a null or
     * malformed part is handled depends on that parser.
     */
    public Date getBeginDate() {
        return DateUtils.parseDateTime(this.getDetailDate() + " " + this.getBeginTime());
    }

    public String getBeginTime() {
        return beginTime;
    }

    public int getDayCount() {
        return dayCount;
    }

    public String getDetailDate() {
        return detailDate;
    }

    public long getDurSecond() {
        return durSecond;
    }

    public Date getEndDate() {
        return DateUtils.parseDateTime(this.getDetailDate() + " " + this.getEndTime());
    }

    public String getEndTime() {
        return endTime;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getNewContentCount() {
        return newContentCount;
    }

    public ArrayList<ScheduleResource> getContentResources() {
        return contentResources;
    }

    public int getReviewContentCount() {
        return reviewContentCount;
    }

    /**
     * Types other than 1 return the title as is. For type 1 the title is followed directly by each
     * resource's contentNum, separated by "/": title "Reading" with resources numbered 3 and 5
     * gives "Reading3/5". A null or empty list leaves just the title, and a null title throws
     * NullPointerException here.
     */
    public String getDisplayTitle() {
        String title;
        if (getType() != 1) {
            title = getTitle();
        } else {
            StringBuilder builder = new StringBuilder(getTitle());
            if (getContentResources() != null && getContentResources().size() > 0) {
                for (ScheduleResource resource : getContentResources()) {
                    builder.append(resource.getContentNum());
                    builder.append("/");
                }
                // Removes the "/" that the loop appends after the last number.
                builder.deleteCharAt(builder.length() - 1);
            }
            title = builder.toString();
        }
        return title;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isCompleted() {
        return getStatus() == 2;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setDetailDate(String detailDate) {
        this.detailDate = detailDate;
    }

    public void setDurSecond(long durSecond) {
        this.durSecond = durSecond;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeInt(this.type);
        dest.writeString(this.taskId);
        dest.writeString(this.detailDate);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeLong(this.durSecond);
        dest.writeInt(this.status);
        dest.writeTypedList(this.contentResources);
        dest.writeInt(this.dayCount);
        dest.writeInt(this.newContentCount);
        dest.writeInt(this.reviewContentCount);
    }

    protected ScheduleDetail(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.type = in.readInt();
        this.taskId = in.readString();
        this.detailDate = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.durSecond = in.readLong();
        this.status = in.readInt();
        // Must match writeTypedList above and use ScheduleResource.CREATOR to rebuild each
        // element.
        this.contentResources = in.createTypedArrayList(ScheduleResource.CREATOR);
        this.dayCount = in.readInt();
        this.newContentCount = in.readInt();
        this.reviewContentCount = in.readInt();
    }

    public static final Parcelable.Creator<ScheduleDetail> CREATOR = new Parcelable.Creator<ScheduleDetail>() {
        @Override
        public ScheduleDetail createFromParcel(Parcel source) {
            return new ScheduleDetail(source);
        }

        @Override
        public ScheduleDetail[] newArray(int size) {
            return new ScheduleDetail[size];
        }
    };
}
