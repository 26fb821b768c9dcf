/*
 * Gson model for one course in a study plan's course list; it is also Java-serializable as part of
 * StudyPlanItem and StudyPlanDay.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseItem implements Serializable {
    /**
     * Fixed so that serialized CourseItem data still reads back after compatible class changes;
     * altering it makes earlier serialized objects unreadable.
     */
    private static final long serialVersionUID = -5737609975492040313L;
    @SerializedName(value = "course_id")
    private long courseId = 0;
    @SerializedName(value = "res_url")
    private String resUrl = "";
    @SerializedName(value = "res_name")
    private String resName = "";
    @SerializedName(value = "order_num")
    private int orderNum = 0;

    public CourseItem() {
    }

    public long getCourseId() {
        return courseId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public String getResName() {
        return resName;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }


    public void setResName(String resName) {
        this.resName = resName;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
