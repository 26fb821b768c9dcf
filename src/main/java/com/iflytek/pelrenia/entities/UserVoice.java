/*
 * Holds one user voice as parsed by UserVoiceParser, with identifiers, the VCN, the name, the
 * training result code, the validity window, the created and updated times, and a listen URL. It
 * is a mutable holder with plain getters and setters, and it does no checks or conversion of its
 * own. Numeric fields default to 0 and text fields to null until set.
 */
package com.iflytek.pelrenia.entities;

/**
 * 声音的具体信息
 */
public class UserVoice {

    /**
     * Filled from "voice_id"; the other text identifiers come from the keys of the same name in
     * snake_case.
     */
    private String voiceId;
    /**
     * Raw integer code from "voice_type"; nothing in this class maps it to an enum.
     */
    private int voiceType;
    private String taskId;
    private String batchId;
    private String userId;
    private String vcn;
    private String voiceName;
    /**
     * Raw integer result code from "train_ret", stored as received.
     */
    private int trainRet;
    /**
     * The validity window and the created and updated times are longs copied without conversion
     * from the keys of the same name in snake_case.
     */
    private long validStartTime;
    private long validEndTime;
    private long createdTime;
    private long updatedTime;
    /**
     * Filled from "listen_url"; it is stored as text and not parsed or checked as a URL.
     */
    private String listenUrl;

    /**
     * 获取批次ID
     *
     * @return 批次ID
     */
    public String getBatchId() {
        return batchId;
    }

    /**
     * 创建时间
     *
     * @return 时间戳
     */
    public long getCreatedTime() {
        return createdTime;
    }

    /**
     * 试听URL
     *
     * @return url
     */
    public String getListenUrl() {
        return listenUrl;
    }

    /**
     * 获取任务ID
     *
     * @return 自定义字符串
     */
    public String getTaskId() {
        return taskId;
    }

    /**
     * 训练结果
     *
     * @return 训练结果码
     */
    public int getTrainRet() {
        return trainRet;
    }

    /**
     * 更新时间
     *
     * @return 时间戳
     */
    public long getUpdatedTime() {
        return updatedTime;
    }

    /**
     * 获取用户的ID
     *
     * @return string
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 声音有效期结束时间
     *
     * @return 时间戳
     */
    public long getValidEndTime() {
        return validEndTime;
    }

    /**
     * 声音有效期开始时间
     *
     * @return 时间戳
     */
    public long getValidStartTime() {
        return validStartTime;
    }

    /**
     * 获取VCN
     *
     * @return vcn
     */
    public String getVcn() {
        return vcn;
    }

    /**
     * 获取声音ID
     *
     * @return 自定义字符串
     */
    public String getVoiceId() {
        return voiceId;
    }

    /**
     * 获取声音名称
     */
    public String getVoiceName() {
        return voiceName;
    }

    /**
     * 获取声音类型
     *
     * @return 声音类型
     */
    public int getVoiceType() {
        return voiceType;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setListenUrl(String listenUrl) {
        this.listenUrl = listenUrl;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTrainRet(int trainRet) {
        this.trainRet = trainRet;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserVoice{" +
                "voiceId='" + voiceId + '\'' +
                "voiceType='" + voiceType + '\'' +
                ", taskId='" + taskId + '\'' +
                ", batchId='" + batchId + '\'' +
                ", userId='" + userId + '\'' +
                ", vcn='" + vcn + '\'' +
                ", voiceName='" + voiceName + '\'' +
                ", trainRet=" + trainRet +
                ", validStartTime=" + validStartTime +
                ", validEndTime=" + validEndTime +
                ", createdTime=" + createdTime +
                ", updatedTime=" + updatedTime +
                ", listenUrl='" + listenUrl + '\'' +
                '}';
    }

    public void setValidEndTime(long validEndTime) {
        this.validEndTime = validEndTime;
    }

    public void setValidStartTime(long validStartTime) {
        this.validStartTime = validStartTime;
    }

    public void setVcn(String vcn) {
        this.vcn = vcn;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }
}
