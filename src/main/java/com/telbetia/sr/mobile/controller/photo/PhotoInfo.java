/*
 * Holds one album file record. Gson fills it from the server's op list through the SerializedName
 * keys, and the shared data controller saves and reads it back. action marks an op as an add or a
 * delete, while deviceId, objectName and fileType decide the local cache path built by the
 * controller.
 */
package com.telbetia.sr.mobile.controller.photo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 可以操作的相册文件信息
 */
public class PhotoInfo implements Serializable, Comparable<PhotoInfo> {

    private static final long serialVersionUID = 1008708757169449303L;

    /**
     * The local record id is boxed, so it can be null before the record is stored. It has no
     * SerializedName, so Gson maps it only from a JSON key literally named id.
     */
    private Long id;

    /**
     * 服务器通讯唯一id
     */
    @SerializedName("_id")
    private long serverId;

    /**
     * 服务器操作类型
     */
    @SerializedName("action")
    private String action;

    /**
     * 照片对应的设备id
     */
    @SerializedName("device_id")
    private String deviceId;

    /**
     * 操作类型 U上传 D下载
     */
    @SerializedName("operatorType")
    private String operatorType;

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public void setOperatorType(String operatorType) {
        this.operatorType = operatorType;
    }

    /**
     * 操作者ID
     */
    @SerializedName("operatorID")
    private String operatorId;

    /**
     * 操作时间
     */
    @SerializedName("time")
    private String time;

    /**
     * 对象存储平台
     */
    @SerializedName("cloudType")
    private String cloudType;

    /**
     * 文件对象名
     */
    @SerializedName("uniqueObjectName")
    private String objectName;

    /**
     * 文件类型
     */
    @SerializedName("fileType")
    private String fileType;

    /**
     * 文件本地路径
     */
    private String localPath;

    /**
     * 文件显示信息
     */
    @SerializedName("tip")
    private String tip;

    /**
     * 类型:上传
     */
    public static final String TYPE_UPLOAD = "U";

    /**
     * 类型:下载
     */
    public static final String TYPE_DOWNLOAD = "D";

    /**
     * 操作类型：增加
     */
    public static final String ACTION_ADD = "add";

    /**
     * 操作类型：删除
     */
    public static final String ACTION_DELETE = "delete";

    /**
     * The no-argument constructor lets Gson and callers create an empty record and fill it field
     * by field.
     */
    public PhotoInfo() {

    }


    @Override
    public int compareTo(PhotoInfo o) {
        // Orders by serverId descending; ids 5, 9 and 7 sort as 9, 7, 5, and equal ids compare as
        // 0.
        return this.getServerId() > o.getServerId() ? -1 : (this.getServerId() == o.getServerId()) ? 0 : 1;
    }

    public String getAction() {
        return action;
    }

    public String getCloudType() {
        return cloudType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getServerId() {
        return serverId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getObjectName() {
        return objectName;
    }

    public Long getId() {
        return id;
    }

    public String getTip() {
        return tip;
    }

    public String getTime() {
        return time;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public String getOperatorType() {
        return operatorType;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCloudType(String cloudType) {
        this.cloudType = cloudType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Copies every field except the local id, so the copy starts with id null.
     */
    public PhotoInfo(PhotoInfo photoInfo) {
        this.serverId = photoInfo.getServerId();
        this.action = photoInfo.getAction();
        this.deviceId = photoInfo.getDeviceId();
        this.operatorType = photoInfo.getOperatorType();
        this.operatorId = photoInfo.getOperatorId();
        this.time = photoInfo.getTime();
        this.cloudType = photoInfo.getCloudType();
        this.objectName = photoInfo.getObjectName();
        this.fileType = photoInfo.getFileType();
        this.localPath = photoInfo.getLocalPath();
        this.tip = photoInfo.getTip();
    }
}
