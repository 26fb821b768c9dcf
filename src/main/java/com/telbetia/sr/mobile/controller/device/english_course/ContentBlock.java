/*
 * Holds one ordered block of text lines with optional image and audio URLs, read from JSON by Gson
 * or passed through a Parcel; MessageSection keeps a list of these.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ContentBlock implements Parcelable {

    /**
     * Mapped from JSON orderNum; nothing here sorts blocks by it.
     */
    @SerializedName("orderNum")
    private int orderNumber;

    @SerializedName("text")
    private ArrayList<String> textLines;

    @SerializedName("imgUrl")
    private String imageUrl;

    @SerializedName("audioUrl")
    private String audioUrl;

    /**
     * Field order here must match writeToParcel: int, string list, string, string.
     */
    protected ContentBlock(Parcel in) {
        orderNumber = in.readInt();
        // A list written as null comes back as null rather than empty, so callers of getTextLines
        // must allow for null.
        textLines = in.createStringArrayList();
        imageUrl = in.readString();
        audioUrl = in.readString();
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public ArrayList<String> getTextLines() {
        return textLines;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orderNumber);
        dest.writeStringList(textLines);
        dest.writeString(imageUrl);
        dest.writeString(audioUrl);
    }

    public static final Creator<ContentBlock> CREATOR = new Creator<ContentBlock>() {
        @Override
        public ContentBlock createFromParcel(Parcel in) {
            return new ContentBlock(in);
        }

        @Override
        public ContentBlock[] newArray(int size) {
            return new ContentBlock[size];
        }
    };
}
