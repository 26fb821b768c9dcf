/*
 * Carries one call record, filled by Gson from JSON keys or by the public constructor, and passed
 * between Android components as a Parcelable. writeToParcel and the private Parcel constructor
 * handle the same eight fields in the same order: three ints, then four strings, then a long.
 * CREATOR calls that constructor when a parcel is unpacked. Only the create time, device id and
 * device name have getters and setters.
 */
package com.telbetia.sr.mobile.controller.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CallRecord implements Parcelable {

    @SerializedName("id")
    private int id;

    /** 通话方向 */
    @SerializedName("call_direction")
    private int callDirection;

    /** 是否已读 */
    @SerializedName("is_read")
    private int isRead;

    /** 设备id */
    @SerializedName("device_id")
    private String deviceId;

    /** 设备名称 */
    @SerializedName("device_name")
    private String deviceName;

    /** 通话id */
    @SerializedName("call_id")
    private String callId;

    @SerializedName("create_time")
    private String createTime;

    @SerializedName("create_timestamp")
    private long createTimestamp;

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values by position, not by name, so these writes must stay in the same
        // order as the reads in CallRecord(Parcel). Swapping two string writes would silently swap
        // those two values on the receiving side.
        dest.writeInt(this.id);
        dest.writeInt(this.callDirection);
        dest.writeInt(this.isRead);
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceName);
        dest.writeString(this.callId);
        dest.writeString(this.createTime);
        dest.writeLong(this.createTimestamp);
    }

    private CallRecord(Parcel in) {
        this.id = in.readInt();
        this.callDirection = in.readInt();
        this.isRead = in.readInt();
        this.deviceId = in.readString();
        this.deviceName = in.readString();
        this.callId = in.readString();
        this.createTime = in.readString();
        this.createTimestamp = in.readLong();
    }

    /**
     * 通话记录
     *
     * @param id 记录id
     * @param deviceId 设备ID
     * @param deviceName 设备名称
     * @param callId 通话ID
     * @param callDirection 通话方向
     * @param isRead 是否已读
     * @param createTime 创建时间
     * @param crateTimestamp 创建时间戳
     */
    public CallRecord(int id, String deviceId, String deviceName, String callId,
        int callDirection, int isRead, String createTime, long crateTimestamp) {
        // The parameter order differs from the parcel order, because the device and call ids come
        // before callDirection and isRead, so positional calls need care.
        this.id = id;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.callId = callId;
        this.callDirection = callDirection;
        this.isRead = isRead;
        this.createTime = createTime;
        this.createTimestamp = crateTimestamp;
    }

    public static final Creator<CallRecord> CREATOR = new Creator<CallRecord>() {
        @Override
        public CallRecord createFromParcel(Parcel source) {
            return new CallRecord(source);
        }

        @Override
        public CallRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size for reading CallRecord arrays from a
            // parcel.
            return new CallRecord[size];
        }
    };
}
