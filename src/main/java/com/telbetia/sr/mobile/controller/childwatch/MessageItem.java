/*
 * A Gson-mapped notification message with an id, content, a numeric type, a type description, a
 * creation date, a read flag and a device id, parcelable for passing between Android components.
 * Unlike the other records in this package, the creation time is a Date. writeToParcel converts it
 * to text with DateUtils, and the Parcel constructor parses it back with the same pattern.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.Date;

public class MessageItem implements Parcelable {

  /**
   * Values for the messageType field. setMessageType does not restrict the field to them.
   */
  public static final int MESSAGE_TYPE_1 = 1;
  public static final int MESSAGE_TYPE_2 = 2;
  public static final int MESSAGE_TYPE_3 = 3;
  public static final int MESSAGE_TYPE_4 = 4;
  public static final int MESSAGE_TYPE_5 = 5;
  public static final int MESSAGE_TYPE_7 = 7;

  @SerializedName("messageId")
  private long messageId;

  @SerializedName("content")
  private String content;

  @SerializedName("messageType")
  private int messageType;

  @SerializedName("typeDesc")
  private String typeDescription;

  @SerializedName("createTime")
  private Date createTime;

  @SerializedName("isRead")
  private boolean read;

  @SerializedName("deviceId")
  private String deviceId;

  /**
   * The field order here must mirror writeToParcel. The boolean travels as one byte, and any
   * nonzero byte reads back as true.
   */
  protected MessageItem(Parcel in) {
    messageId = in.readLong();
    content = in.readString();
    messageType = in.readInt();
    typeDescription = in.readString();
    // Parsed with the same pattern that writeToParcel uses. The pattern has no seconds field, so a
    // time of 10:15:42 that is written out comes back as 10:15.
    createTime = DateUtils.parseDate(in.readString(), "yyyy-MM-dd HH:mm");
    read = in.readByte() != 0;
    deviceId = in.readString();
  }

  public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
    @Override
    public MessageItem createFromParcel(Parcel in) {
      return new MessageItem(in);
    }

    @Override
    public MessageItem[] newArray(int size) {
      return new MessageItem[size];
    }
  };

  public String getContent() {
    return content;
  }

  public Date getCreateTime() {
    return createTime;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public long getMessageId() {
    return messageId;
  }

  public int getMessageType() {
    return messageType;
  }

  public String getTypeDescription() {
    return typeDescription;
  }

  public boolean isRead() {
    return read;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(Date createTime) {
    this.createTime = createTime;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public void setMessageType(int messageType) {
    this.messageType = messageType;
  }

  public void setRead(boolean read) {
    this.read = read;
  }

  public void setTypeDescription(String typeDescription) {
    this.typeDescription = typeDescription;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(messageId);
    dest.writeString(content);
    dest.writeInt(messageType);
    dest.writeString(typeDescription);
    // Formats createTime to minute precision. The parsing step in the Parcel constructor depends
    // on this exact pattern string.
    dest.writeString(DateUtils.format(createTime, "yyyy-MM-dd HH:mm"));
    // Stored as 1 for true and 0 for false, which matches the nonzero test on read.
    dest.writeByte((byte) (read ? 1 : 0));
    dest.writeString(deviceId);
  }
}
