/*
 * Represents one push message: Gson fills the annotated fields from JSON, and the class travels
 * between Android components as a Parcelable. Equality and hashing rest only on the int id, so two
 * messages with the same id match even when their title, time or status differ. getPushDate turns
 * the pushTime string into a Date on first use and keeps it in cachedPushDate. receiveStatus and
 * readStatus have no @SerializedName annotation, and cachedPushDate is the only field left out of
 * the parcel.
 */
package com.telbetia.sr.mobile.controller.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Date;

/**
 * 推送消息实体类
 */
public class PushMessage implements Parcelable {

    /**
     * id is the only input to equals and hashCode, so changing it after the message has been
     * stored in a HashSet or used as a HashMap key strands that entry.
     */
    @SerializedName("id")
    private int id;

    /** 标题 */
    @SerializedName("title")
    private String title;

    /** 消息体 */
    @SerializedName("description")
    private String description;

    /** 图片url */
    @SerializedName("img_url")
    private String imgUrl;

    @SerializedName("push_time")
    private String pushTime;

    /** 消息接收设备类型 */
    @SerializedName("acceptor_device_type")
    private String acceptorDeviceType;

    /** 跳转类型 */
    @SerializedName("jump_type")
    private int jumpType;

    /** 跳转url */
    @SerializedName("jump_url")
    private String jumpUrl;

    /** 是否需要弹窗 */
    @SerializedName("need_popup")
    private int needPopup;

    /** 消息提示 */
    @SerializedName("msg_tips")
    private String msgTips;

    @SerializedName("out_effect_time")
    private String outEffectTime;

    /** 接收状态 */
    private int receiveStatus;

    /** 阅读状态 */
    private int readStatus;

    /** 由 pushTime 解析出的日期缓存 */
    private Date cachedPushDate;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取消息接收设备类型
     *
     * @return acceptorDeviceType
     */
    public String getAcceptorDeviceType() {
        return acceptorDeviceType;
    }

    /**
     * 获取消息体
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取消息ID
     *
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * 获取图片url
     *
     * @return imgUrl
     */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * 获取接收状态
     *
     * @return receiveStatus
     */
    public int getReceiveStatus() {
        return receiveStatus;
    }

    /**
     * 获取阅读状态
     *
     * @return readStatus
     */
    public int getReadStatus() {
        return readStatus;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof lets a subclass instance compare equal, and a null argument gives false; only
        // the ids are compared.
        return obj instanceof PushMessage && ((PushMessage) obj).id == id;
    }

    /**
     * 获取跳转类型
     *
     * @return jumpType
     */
    public int getJumpType() {
        return jumpType;
    }

    /**
     * 获取跳转目标url
     *
     * @return jumpUrl
     */
    public String getJumpUrl() {
        return jumpUrl;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text of the id, so equal ids give equal hashes, as equals requires.
        // For id 7 this is "7".hashCode(), which is 55.
        return String.valueOf(id).hashCode();
    }

    /**
     * 获取消息提示
     *
     * @return msgTips
     */
    public String getMsgTips() {
        return msgTips;
    }

    /**
     * Returns the raw int from need_popup, with no conversion to a boolean.
     */
    public int getNeedPopup() {
        return needPopup;
    }

    /**
     * 获取 out_effect_time
     *
     * @return outEffectTime
     */
    public String getOutEffectTime() {
        return outEffectTime;
    }

    /**
     * 获取推送时间
     *
     * @return pushTime
     */
    public String getPushTime() {
        return pushTime;
    }

    /**
     * 获取解析后的推送时间
     *
     * @return push time as a date
     */
    public Date getPushDate() {
        // Parses only while the cache is empty. If DateUtils.parseDate returns null, the next call
        // tries again.
        if (this.cachedPushDate == null) {
            // The pattern takes a date and a time joined by a literal T, with no time zone and no
            // fraction of a second.
            this.cachedPushDate = DateUtils.parseDate(this.pushTime, "yyyy-MM-dd'T'HH:mm:ss");
        }
        return this.cachedPushDate;
    }

    /**
     * 获取标题
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置消息接收设备类型
     *
     * @param acceptorDeviceType acceptorDeviceType
     */
    public void setAcceptorDeviceType(String acceptorDeviceType) {
        this.acceptorDeviceType = acceptorDeviceType;
    }

    /**
     * 设置消息
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 设置消息ID
     *
     * @param id id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * 设置图片url
     *
     * @param imgUrl imgUrl
     */
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Both status fields are written to and read from the parcel, so values set here survive
     * passing the message between components.
     */
    public void setReceiveStatus(int receiveStatus) {
        this.receiveStatus = receiveStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    /**
     * 设置跳转类型
     *
     * @param jumpType jumpType
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    /**
     * 设置跳转url
     *
     * @param jumpUrl jumpUrl
     */
    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * 设置消息提示
     *
     * @param msgTips msgTips
     */
    public void setMsgTips(String msgTips) {
        this.msgTips = msgTips;
    }

    public void setNeedPopup(int needPopup) {
        this.needPopup = needPopup;
    }

    /**
     * 设置 out_effect_time
     *
     * @param outEffectTime outEffectTime
     */
    public void setOutEffectTime(String outEffectTime) {
        this.outEffectTime = outEffectTime;
    }

    /**
     * 设置推送时间
     *
     * @param pushTime pushTime
     */
    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes follow a fixed order that the private Parcel constructor mirrors field by
        // field. cachedPushDate is not written, so an unpacked copy parses pushTime again on its
        // first getPushDate call.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imgUrl);
        dest.writeString(pushTime);
        dest.writeString(acceptorDeviceType);
        dest.writeInt(jumpType);
        dest.writeString(jumpUrl);
        dest.writeInt(this.needPopup);
        dest.writeString(msgTips);
        dest.writeString(outEffectTime);
        dest.writeInt(receiveStatus);
        dest.writeInt(readStatus);
    }

    public static final Creator<PushMessage> CREATOR = new Creator<PushMessage>() {
        @Override
        public PushMessage createFromParcel(Parcel in) {
            return new PushMessage(in);
        }

        @Override
        public PushMessage[] newArray(int size) {
            // Gives a null-filled array of the requested size when a parcel holds PushMessage
            // arrays.
            return new PushMessage[size];
        }
    };

    /**
     * Gson uses this no-argument constructor when it is present, so every field starts at its
     * default before JSON values are applied.
     */
    public PushMessage() {

    }

    /**
     * Each read matches a write in writeToParcel at the same position. Adding a field means adding
     * it to both methods at the same spot.
     */
    private PushMessage(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        imgUrl = in.readString();
        pushTime = in.readString();
        acceptorDeviceType = in.readString();
        jumpType = in.readInt();
        jumpUrl = in.readString();
        needPopup = in.readInt();
        msgTips = in.readString();
        outEffectTime = in.readString();
        receiveStatus = in.readInt();
        readStatus = in.readInt();
    }
}
