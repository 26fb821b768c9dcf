/*
 * Describes one day of a check-in task, mapped from JSON by Gson through its SerializedName keys
 * and passed between Android components as a Parcelable. The parcel carries the content list
 * first, rebuilt through ContentItem2's CREATOR, and then the four texts in field order. The
 * parcel constructor and writeToParcel must keep that same order.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;

import java.util.ArrayList;

/**
 * What one day of a check-in task asks for: the contents pushed to the device, the text the
 * child is to tell, and the hint and reference audio of the recording.
 */
public class CheckInDayData implements Parcelable {

    /**
     * Has no default list, so it is null when the JSON has no "contents" key.
     */
    @SerializedName("contents")
    private ArrayList<ContentItem2> contents;

    @SerializedName("require_text")
    private String requireText;

    @SerializedName("record_hint")
    private String recordHint;

    @SerializedName("audio_title")
    private String audioTitle;

    @SerializedName("audio_content")
    private String audioContent;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected CheckInDayData(Parcel in) {
        // createTypedArrayList rebuilds each element with ContentItem2.CREATOR; a null list
        // written by writeTypedList comes back as null, not as an empty list.
        contents = in.createTypedArrayList(ContentItem2.CREATOR);
        requireText = in.readString();
        recordHint = in.readString();
        audioTitle = in.readString();
        audioContent = in.readString();
    }

    public static final Creator<CheckInDayData> CREATOR = new Creator<CheckInDayData>() {
        @Override
        public CheckInDayData createFromParcel(Parcel in) {
            return new CheckInDayData(in);
        }

        @Override
        public CheckInDayData[] newArray(int size) {
            return new CheckInDayData[size];
        }
    };

    public ArrayList<ContentItem2> getContents() {
        return contents;
    }

    public String getRequireText() {
        return requireText;
    }

    public String getRecordHint() {
        return recordHint;
    }

    public String getAudioTitle() {
        return audioTitle;
    }

    public String getAudioContent() {
        return audioContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes first because the parcel constructor reads the list before any string.
        dest.writeTypedList(contents);
        dest.writeString(requireText);
        dest.writeString(recordHint);
        dest.writeString(audioTitle);
        dest.writeString(audioContent);
    }
}
