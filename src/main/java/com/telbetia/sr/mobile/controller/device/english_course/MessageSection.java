/*
 * Pairs a subtitle with an ordered list of ContentBlock items, built by Gson, by the public
 * constructor, or from a Parcel.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MessageSection implements Parcelable {

    @SerializedName("subTitle")
    private String subTitle;

    @SerializedName("msgContent")
    private ArrayList<ContentBlock> messages;

    /**
     * Stores the given list itself, so later changes made by the caller show through getMessages.
     */
    public MessageSection(String subTitle, ArrayList<ContentBlock> messages) {
        this.subTitle = subTitle;
        this.messages = messages;
    }

    public ArrayList<ContentBlock> getMessages() {
        return messages;
    }

    public String getSubTitle() {
        return subTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subTitle);
        // Each ContentBlock is written through its own writeToParcel; the Parcel constructor must
        // read the subtitle and then the list, in this order.
        dest.writeTypedList(messages);
    }

    public static final Creator<MessageSection> CREATOR = new Creator<MessageSection>() {
        @Override
        public MessageSection createFromParcel(Parcel in) {
            return new MessageSection(in);
        }

        @Override
        public MessageSection[] newArray(int size) {
            return new MessageSection[size];
        }
    };

    protected MessageSection(Parcel in) {
        this.subTitle = in.readString();
        // Uses ContentBlock.CREATOR to rebuild each item; a list written as null reads back as
        // null.
        this.messages = in.createTypedArrayList(ContentBlock.CREATOR);
    }
}
