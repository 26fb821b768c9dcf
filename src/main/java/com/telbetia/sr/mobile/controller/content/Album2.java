/*
 * Holds one album record read from JSON through Gson's SerializedName keys and carried between
 * components by Java serialization. Getters and setters read and write the fields directly with no
 * checks. Only isCourseOngoing derives a value, by comparing the raw course state with
 * STATE_ACTIVE.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc　　: 主题专辑
 * </pre>
 */
public class Album2 implements Serializable {

    /**
     * Fixed so that Java serialization keeps accepting earlier streams of this class; changing it
     * makes instances serialized before the change fail to deserialize.
     */
    private static final long serialVersionUID = 3268318247845527206L;

    @Retention(RetentionPolicy.SOURCE)
    public @interface AlbumFlag {
    }

    public static final int STATE_IDLE = 0;
    public static final int STATE_ACTIVE = 1;

    /**
     * String fields start as empty strings and counts start at zero, so an object built with the
     * implicit no-arg constructor has no null strings until a setter stores one.
     */
    @SerializedName("album_id")
    private String albumId = "";

    /**
     * 专辑名称
     */
    @SerializedName("name")
    private String name = "";

    /**
     * 专辑icon
     */
    @SerializedName("album_icon")
    private String albumIcon = "";

    /**
     * 已完成数目
     */
    @SerializedName("res_completed")
    private int resCompleted = 0;

    /**
     * 资源总数
     */
    @SerializedName("res_count")
    private int resCount = 0;

    /**
     * 课程状态
     * 0: 未开课
     * 1: 课程专辑
     */
    @SerializedName("course_ongoing")
    private int courseOngoing = 0;

    public String getAlbumId() {
        return albumId;
    }

    public String getName() {
        return name;
    }

    public int getResCompleted() {
        return resCompleted;
    }

    public String getAlbumIcon() {
        return albumIcon;
    }

    public int getCourseOngoing() {
        return courseOngoing;
    }

    public int getResCount() {
        return resCount;
    }

    /**
     * True only for the value 1; 0 and any other value, such as 2, give false.
     */
    public boolean isCourseOngoing() {
        return courseOngoing == STATE_ACTIVE;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResCompleted(int resCompleted) {
        this.resCompleted = resCompleted;
    }

    public void setAlbumIcon(String albumIcon) {
        this.albumIcon = albumIcon;
    }

    public void setCourseOngoing(@AlbumFlag int courseOngoing) {
        this.courseOngoing = courseOngoing;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }
}
