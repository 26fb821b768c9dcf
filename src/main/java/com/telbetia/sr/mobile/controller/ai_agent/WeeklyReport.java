/*
 * Holds one weekly report summary: id, name, week range and number, summary sentence, status and
 * creation time. It is filled from JSON by the @SerializedName keys or by setters, and passed as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WeeklyReport implements Parcelable {

    /**
     * Report status codes run from 0 to 4. They do not line up with MoodEntry's status constants,
     * so a status from one class must not be compared against the other's constants.
     */
    public static final int STATUS_DRAFT = 0;
    public static final int STATUS_GENERATING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_VIEWED = 4;

    /**
     * The JSON key is id while the field is reportId, and getId and setId are its accessors.
     * Renaming the field leaves the JSON mapping intact; changing the annotation does not.
     */
    @SerializedName("id")
    private long reportId;                  //周报id
    @SerializedName("reportName")
    private String reportName;              //周报名称
    @SerializedName("weekStart")
    private String weekStart;               //开始日期
    @SerializedName("weekEnd")
    private String weekEnd;                 //结束日期
    @SerializedName("weekNo")
    private int weekNo;                     //周数
    @SerializedName("summarySentence")
    private String summarySentence;         //总结语
    /**
     * A missing status key leaves the int default 0, which reads as STATUS_DRAFT.
     */
    @SerializedName("status")
    private int status;                     //周报状态
    @SerializedName("createTime")
    private String createTime;              //创建时间


    public WeeklyReport() {
    }

    /***** get方法 *****/
    public String getCreateTime() {
        return createTime;
    }

    /**
     * Returns the value mapped from the JSON key id.
     */
    public long getId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public int getStatus() {
        return status;
    }

    public String getSummarySentence() {
        return summarySentence;
    }

    public String getWeekEnd() {
        return weekEnd;
    }

    public int getWeekNo() {
        return weekNo;
    }

    public String getWeekStart() {
        return weekStart;
    }


    /***** set方法 *****/

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(long id) {
        this.reportId = id;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSummarySentence(String summarySentence) {
        this.summarySentence = summarySentence;
    }

    public void setWeekEnd(String weekEnd) {
        this.weekEnd = weekEnd;
    }

    public void setWeekNo(int weekNo) {
        this.weekNo = weekNo;
    }

    public void setWeekStart(String weekStart) {
        this.weekStart = weekStart;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(reportId);
        dest.writeString(reportName);
        dest.writeString(weekStart);
        dest.writeString(weekEnd);
        dest.writeInt(weekNo);
        dest.writeString(summarySentence);
        dest.writeInt(status);
        dest.writeString(createTime);
    }

    //反序列化 接收对象
    protected WeeklyReport(Parcel in) {
        reportId = in.readLong();  // 读取 reportId
        reportName = in.readString();  // 读取 reportName
        weekStart = in.readString();  // 读取 weekStart
        weekEnd = in.readString();  // 读取 weekEnd
        weekNo = in.readInt();  // 读取 weekNo
        summarySentence = in.readString();  // 读取 summarySentence
        status = in.readInt();  // 读取 status
        createTime = in.readString();  // 读取 createTime
    }

    public static final Creator<WeeklyReport> CREATOR = new Creator<WeeklyReport>() {

        @Override
        public WeeklyReport createFromParcel(Parcel in) {
            return new WeeklyReport(in);
        }

        @Override
        public WeeklyReport[] newArray(int size) {
            return new WeeklyReport[size];
        }
    };
}
