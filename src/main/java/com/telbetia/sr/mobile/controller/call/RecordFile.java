/*
 * Gson maps each field of a recording to the snake_case key named in its SerializedName, and the
 * getters and setters read and write those fields directly with no checks or derived values.
 */
package com.telbetia.sr.mobile.controller.call;

import com.google.gson.annotations.SerializedName;

/**
 * A video recorded during a call, as the local store keeps it.
 */
public class RecordFile {
    /**
     * Stays 0 until it is set or parsed.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("file_path")
    private String filePath = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("file_name")
    private String fileName = "";
    @SerializedName("user_id")
    private String userId = "";
    @SerializedName("device_id")
    private String deviceId = "";
    @SerializedName("duration")
    private long duration;
    @SerializedName("create_time")
    private long createTime;

    /**
     * Gson builds instances through this no-argument constructor when it parses, so the
     * empty-string defaults stay in place for any key the JSON leaves out.
     */
    public RecordFile() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Stores the value as given; a null argument replaces the empty default, so getFilePath can
     * then return null.
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

}
