/*
 * Describes a prompt picture record: a picture id, the owning user id, the prompt text, a picture
 * URL, a deletion flag, and validity, creation and update times kept as the strings received in
 * JSON. Gson maps the annotated keys. The public no-arg constructor and the setters let callers
 * build a record by hand. The Parcelable pair writes and reads the eight fields in declaration
 * order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PromptPicture implements Parcelable {
    @SerializedName("pictureId")
    private int pictureId;

    @SerializedName("userId")
    private int userId;

    @SerializedName("prompt")
    private String prompt;

    @SerializedName("pictureUrl")
    private String pictureUrl;

    /**
     * Stored as an int rather than a boolean, so any value the server sends is kept and parceled
     * unchanged.
     */
    @SerializedName("delFlag")
    private int delFlag;

    /**
     * The times are plain strings with no parsing or format check here, so callers that compare or
     * display them must parse them themselves.
     */
    @SerializedName("validityTime")
    private String validityTime;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("updateTime")
    private String updateTime;

    /**
     * Leaves every int at 0 and every String at null until the setters run.
     */
    public PromptPicture() {
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public int getPictureId() {
        return pictureId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public static final Parcelable.Creator<PromptPicture> CREATOR = new Parcelable.Creator<PromptPicture>() {
        @Override
        public PromptPicture createFromParcel(Parcel source) {
            return new PromptPicture(source);
        }

        @Override
        public PromptPicture[] newArray(int size) {
            return new PromptPicture[size];
        }
    };

    /**
     * Reads int, int, string, string, int and then three strings, the exact sequence writeToParcel
     * emits; a new field must be added at the same position in both methods.
     */
    protected PromptPicture(Parcel in) {
        this.pictureId = in.readInt();
        this.userId = in.readInt();
        this.prompt = in.readString();
        this.pictureUrl = in.readString();
        this.delFlag = in.readInt();
        this.validityTime = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pictureId);
        dest.writeInt(userId);
        dest.writeString(prompt);
        dest.writeString(pictureUrl);
        dest.writeInt(delFlag);
        dest.writeString(validityTime);
        dest.writeString(createTime);
        dest.writeString(updateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
