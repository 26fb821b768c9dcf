/*
 * Carries one piece of feedback on a child's dialog: the dialog text and audio address, a score
 * with its reason and dimension, the parent's feedback and bright spots, plus ids and the update
 * time. Gson fills the annotated fields from the JSON keys given, and the Parcelable methods copy
 * them between components. The Parcel layout follows neither the declaration order nor the JSON;
 * it is the sequence in writeToParcel, which the Parcel constructor reads back one for one.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DialogFeedback implements Parcelable {
    /**
     * The JSON key is "id", stored here under the name feedbackId.
     */
    @SerializedName("id")
    private long feedbackId;

    @SerializedName("childId")
    private String childId;

    // 时间
    @SerializedName("updateTime")
    private String updateTime;

    @SerializedName("userId")
    private long userId;

    // 作答的分值
    @SerializedName("score")
    private int score;

    // 作答的反馈
    @SerializedName("reason")
    private String reason;

    // 对应维度
    @SerializedName("dimension")
    private String dimension;

    @SerializedName("parentFeedback")
    private String parentFeedback;

    // 对话id
    @SerializedName("dialogId")
    private long dialogId;

    // 对话文字
    @SerializedName("dialogText")
    private String dialogText;

    // 录音地址
    @SerializedName("dialogAudio")
    private String dialogAudio;

    @SerializedName("brightSpots")
    private String brightSpots;

    /**
     * Has no SerializedName, so Gson matches it by its field name, feedback; it is the only field
     * with a setter, so it is the only one callers can change after construction.
     */
    private String feedback;

    public static final Parcelable.Creator<DialogFeedback> CREATOR = new Parcelable.Creator<DialogFeedback>() {
        @Override
        public DialogFeedback createFromParcel(Parcel source) {
            return new DialogFeedback(source);
        }

        @Override
        public DialogFeedback[] newArray(int size) {
            return new DialogFeedback[size];
        }
    };

    public String getBrightSpots() {
        return brightSpots;
    }

    public String getChildId() {
        return childId;
    }

    public String getDialogAudio() {
        return dialogAudio;
    }

    public long getDialogId() {
        return dialogId;
    }

    public String getDialogText() {
        return dialogText;
    }

    public String getDimension() {
        return dimension;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public String getFeedback() {
        return feedback;
    }

    public String getParentFeedback() {
        return parentFeedback;
    }

    public String getReason() {
        return reason;
    }

    public int getScore() {
        return score;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /**
     * Reads in writeToParcel's order: the long id and the child id first, then userId and dialogId
     * as longs, then the strings. Swapping two reads of different types would misalign every later
     * field.
     */
    protected DialogFeedback(Parcel in) {
        this.feedbackId = in.readLong();
        this.childId = in.readString();
        this.userId = in.readLong();
        this.dialogId = in.readLong();
        this.dialogText = in.readString();
        this.dialogAudio = in.readString();
        this.brightSpots = in.readString();
        this.score = in.readInt();
        this.reason = in.readString();
        this.dimension = in.readString();
        this.parentFeedback = in.readString();
        this.updateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(feedbackId);
        dest.writeString(childId);
        dest.writeLong(userId);
        dest.writeLong(dialogId);
        dest.writeString(dialogText);
        dest.writeString(dialogAudio);
        dest.writeString(brightSpots);
        // score is an int placed between strings, so the constructor must call readInt at exactly
        // this position.
        dest.writeInt(score);
        dest.writeString(reason);
        dest.writeString(dimension);
        dest.writeString(parentFeedback);
        dest.writeString(updateTime);
    }
}
