/*
 * Describes one album's entry in a study plan: its repeat schedule, its completion flag and the
 * courses to study. It is read from JSON by Gson and is Java-serializable inside StudyPlanDay.
 * toAlbum turns it into an Album carrying the album's id, name, icon, count and author.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StudyPlanItem implements Serializable {
    private static final long serialVersionUID = -7942708824834367636L;
    @SerializedName(value = "album_id")
    private String albumId = "";
    @SerializedName(value = "album_name")
    private String albumName = "";
    @SerializedName(value = "ico_url")
    private String icoUrl = "";
    @SerializedName(value = "total_count")
    private int totalCount = 0;
    @SerializedName(value = "author")
    private String author = "";
    @SerializedName(value = "course_count_per_day")
    private int courseCountPerDay = 1;
    @SerializedName(value = "repeat_days_per_res")
    private int repeatDaysPerRes = 1;//每个资源的重复学习次数 多少天
    @SerializedName(value = "repeat_count_per_res")
    private int repeatCountPerRes = 1;//每个资源的重复学习次数 一天多少次

    /**
     * isComplete treats any non-zero value as complete, while setComplete only ever stores 1 or 0.
     */
    @SerializedName(value = "is_complete")
    private int completeFlag = 0;// 0:未完成
    /**
     * Defaults to an empty list, so callers can iterate without a null check when the key is
     * absent.
     */
    @SerializedName(value = "course_list")
    private ArrayList<CourseItem> courseList = new ArrayList<>();

    public StudyPlanItem() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAuthor() {
        return author;
    }

    public int getCourseCountPerDay() {
        return courseCountPerDay;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public int getCompleteFlag() {
        return completeFlag;
    }

    public int getRepeatDaysPerRes() {
        return repeatDaysPerRes;
    }

    public int getRepeatCountPerRes() {
        return repeatCountPerRes;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<CourseItem> getCourseList() {
        return courseList;
    }

    public boolean isComplete() {
        return completeFlag != 0;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComplete(boolean complete) {
        if (complete) {
            completeFlag = 1;
        } else {
            completeFlag = 0;
        }
    }

    public void setCourseCountPerDay(int courseCountPerDay) {
        this.courseCountPerDay = courseCountPerDay;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    /**
     * Stores the raw value; setting 2 still makes isComplete true.
     */
    public void setCompleteFlag(int completeFlag) {
        this.completeFlag = completeFlag;
    }

    public void setRepeatDaysPerRes(int repeatDaysPerRes) {
        this.repeatDaysPerRes = repeatDaysPerRes;
    }

    public void setRepeatCountPerRes(int repeatCountPerRes) {
        this.repeatCountPerRes = repeatCountPerRes;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setCourseList(ArrayList<CourseItem> courseList) {
        this.courseList = courseList;
    }

    /**
     * Builds a new Album from five fields, mapping totalCount to resCount. Every other Album field
     * keeps its default, so studyPlanState is 0 and isStudyPlanActive is false, and the course
     * list and repeat settings are not carried over. Because Album equality uses only albumId, the
     * result equals any Album with the same id.
     */
    public Album toAlbum() {
        Album album = new Album();
        album.setAlbumId(albumId);
        album.setAlbumName(albumName);
        album.setIcoUrl(icoUrl);
        album.setResCount(totalCount);
        album.setAuthor(author);
        return album;
    }
}
