/*
 * A Gson-mapped record of one dialog message, holding ids, text, content, audio, provoke type, a
 * delete flag and a creation time string, that can also be passed between Android components as a
 * Parcel. The Parcel constructor and writeToParcel must handle the same nine fields in the same
 * order, because a Parcel is read back by position and carries no field names.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DialogMessage implements Parcelable {
  @SerializedName("dialogId")
  private long dialogId;
  @SerializedName("userId")
  private String userId;
  @SerializedName("subId")
  private String subId;
  /**
   * 话语留言文本
   */
  @SerializedName("text")
  private String text;
  @SerializedName("content")
  private String content;
  /**
   * 挑衅音频
   */
  @SerializedName("audio")
  private String audio;
  /**
   * 挑衅类型
   */
  @SerializedName("provokeType")
  private String provokeType;
  /**
   * 删除标记
   */
  @SerializedName("delFlag")
  private int delFlag;
  /**
   * 添加时间
   */
  @SerializedName("createTime")
  private String createTime;

  /**
   * Rebuilds an instance from data written by writeToParcel. Each read must mirror the write
   * sequence there, with dialogId as a long first and delFlag as an int between provokeType and
   * createTime. Otherwise every later field is read from the wrong position.
   */
  protected DialogMessage(Parcel in) {
    dialogId = in.readLong();
    userId = in.readString();
    subId = in.readString();
    text = in.readString();
    content = in.readString();
    audio = in.readString();
    provokeType = in.readString();
    delFlag = in.readInt();
    createTime = in.readString();
  }

  /**
   * Required by the Parcelable contract. Android uses it to create single instances and typed
   * arrays when unparceling.
   */
  public static final Creator<DialogMessage> CREATOR = new Creator<DialogMessage>() {
    @Override
    public DialogMessage createFromParcel(Parcel in) {
      return new DialogMessage(in);
    }

    @Override
    public DialogMessage[] newArray(int size) {
      return new DialogMessage[size];
    }
  };

  public String getAudio() {
    return audio;
  }

  public String getContent() {
    return content;
  }

  public String getCreateTime() {
    return createTime;
  }

  public int getDelFlag() {
    return delFlag;
  }

  public long getDialogId() {
    return dialogId;
  }

  public String getProvokeType() {
    return provokeType;
  }

  public String getSubId() {
    return subId;
  }

  public String getText() {
    return text;
  }

  public String getUserId() {
    return userId;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setDelFlag(int delFlag) {
    this.delFlag = delFlag;
  }

  public void setDialogId(long dialogId) {
    this.dialogId = dialogId;
  }

  public void setProvokeType(String provokeType) {
    this.provokeType = provokeType;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Returns 0 because no field holds a file descriptor or other special object.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the fields in the exact order the Parcel constructor reads them. createTime stays a
   * plain string, so no date conversion happens here.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(dialogId);
    dest.writeString(userId);
    dest.writeString(subId);
    dest.writeString(text);
    dest.writeString(content);
    dest.writeString(audio);
    dest.writeString(provokeType);
    dest.writeInt(delFlag);
    dest.writeString(createTime);
  }
}
