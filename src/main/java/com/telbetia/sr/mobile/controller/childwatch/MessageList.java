/*
 * Models a page of messages as Gson reads them: a count, a type tag and a list of MessageDetail
 * entries, each with a dialog id, text, content and creation time. The outer object and each
 * detail are both Parcelable. The outer writer nests the details with writeTypedList, so they are
 * rebuilt through MessageDetail.CREATOR. Each reader must consume its fields in the same order its
 * writer produced them.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MessageList implements Parcelable {
    /**
     * Source-retained constants for message types. They are not applied to the type field, so
     * setType stores any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }


    @SerializedName("count")
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Starts as an empty list so callers can iterate before any data arrives. Gson replaces it
     * when the JSON has a detailList key.
     */
    @SerializedName("detailList")
    private List<MessageDetail> detailList = new ArrayList<>();

    public List<MessageDetail> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<MessageDetail> detailList) {
        this.detailList = detailList;
    }

    public static class MessageDetail implements Parcelable {

        /**
         * String fields default to "". A detail built by Gson or by the no-arg constructor
         * therefore keeps empty text, not null, for keys the JSON omits.
         */
        @SerializedName("content")
        private String content = "";

        public String getContent() {
            return content;
        }

        @SerializedName("createTime")
        private String createTime = "";

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        @SerializedName("dialogId")
        private long dialogId;

        public long getDialogId() {
            return dialogId;
        }

        public void setDialogId(long dialogId) {
            this.dialogId = dialogId;
        }

        @SerializedName("text")
        private String text = "";

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written as dialogId, text, content, createTime, which differs from the declaration
            // order. MessageDetail(Parcel) reads the same sequence, and both must change together.
            dest.writeLong(this.dialogId);
            dest.writeString(this.text);
            dest.writeString(this.content);
            dest.writeString(this.createTime);
        }

        public MessageDetail() {
        }

        protected MessageDetail(Parcel in) {
            this.dialogId = in.readLong();
            this.text = in.readString();
            this.content = in.readString();
            this.createTime = in.readString();
        }

        public static final Parcelable.Creator<MessageDetail> CREATOR = new Parcelable.Creator<MessageDetail>() {
            @Override
            public MessageDetail createFromParcel(Parcel source) {
                return new MessageDetail(source);
            }

            @Override
            public MessageDetail[] newArray(int size) {
                return new MessageDetail[size];
            }
        };
    }

    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, then count and type. MessageList(Parcel) mirrors this order and
        // rebuilds each detail through MessageDetail.CREATOR.
        dest.writeTypedList(this.detailList);
        dest.writeInt(this.count);
        dest.writeInt(this.type);
    }

    public MessageList() {
    }

    protected MessageList(Parcel in) {
        this.detailList = in.createTypedArrayList(MessageDetail.CREATOR);
        this.count = in.readInt();
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<MessageList> CREATOR = new Parcelable.Creator<MessageList>() {
        @Override
        public MessageList createFromParcel(Parcel source) {
            return new MessageList(source);
        }

        @Override
        public MessageList[] newArray(int size) {
            return new MessageList[size];
        }
    };
}
