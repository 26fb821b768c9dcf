/*
 * Represents one content item attached to a schedule, parsed by Gson from the external_res_content
 * fields and carried inside ScheduleDetail's Parcel as a typed list. Only the serialized fields
 * cross a Parcel, and their write order must match the read order in the private constructor. The
 * content field holds a ContentItem2 that is attached at runtime through setContent and is not
 * restored by Gson or by the Parcel.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;

public class ScheduleResource implements Parcelable {
    /**
     * Candidate values for contentType; nothing in this class checks them.
     */
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;

    @SerializedName("task_schedule_id")
    private String scheduleId;
    @SerializedName("task_schedule_content_type")
    private int contentType;

    @SerializedName("external_res_content_id")
    private String contentId;
    @SerializedName("external_res_content_name")
    private String contentName;
    @SerializedName("external_res_content_icon")
    private String contentIcon;
    @SerializedName("external_res_content_source")
    private String contentSource;
    @SerializedName("external_res_content_ordernum")
    private int orderNum;
    /**
     * ScheduleDetail.getDisplayTitle joins these numbers with "/" after the schedule title.
     */
    @SerializedName("external_res_content_num")
    private int contentNum;
    @SerializedName("status")
    private int status;

    /**
     * Transient and left out of writeToParcel, so it is null after Gson parsing or unparceling
     * until setContent is called again.
     */
    private transient ContentItem2 content;

    public String getContentIcon() {
        return contentIcon;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public int getContentNum() {
        return contentNum;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getContentSource() {
        return contentSource;
    }

    public ContentItem2 getContent() {
        return content;
    }

    public int getStatus() {
        return status;
    }

    public int getContentType() {
        return contentType;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setContentIcon(String contentIcon) {
        this.contentIcon = contentIcon;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentNum(int contentNum) {
        this.contentNum = contentNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setContentSource(String contentSource) {
        this.contentSource = contentSource;
    }

    public void setContent(ContentItem2 content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scheduleId);
        dest.writeInt(this.contentType);
        dest.writeString(this.contentId);
        dest.writeString(this.contentName);
        dest.writeString(this.contentIcon);
        dest.writeString(this.contentSource);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.contentNum);
        dest.writeInt(this.status);
    }

    /**
     * Private, so instances from a Parcel are made only through CREATOR, which ScheduleDetail
     * passes to createTypedArrayList.
     */
    private ScheduleResource(Parcel in) {
        this.scheduleId = in.readString();
        this.contentType = in.readInt();
        this.contentId = in.readString();
        this.contentName = in.readString();
        this.contentIcon = in.readString();
        this.contentSource = in.readString();
        this.orderNum = in.readInt();
        this.contentNum = in.readInt();
        this.status = in.readInt();
    }

    public static final Creator<ScheduleResource> CREATOR = new Creator<ScheduleResource>() {
        @Override
        public ScheduleResource createFromParcel(Parcel source) {
            return new ScheduleResource(source);
        }

        @Override
        public ScheduleResource[] newArray(int size) {
            return new ScheduleResource[size];
        }
    };
}
