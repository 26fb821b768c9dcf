/*
 * A page of a recorded story that passes between Android components as a Parcelable by packing
 * itself into one JSON string. writeToParcel writes the page's JSON text, and CREATOR reads that
 * single string back and rebuilds the page from it, so the parcel holds nothing but the JSON form
 * and both sides must use the same helper. The record-path and audio-path accessors read and write
 * one field.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import json2.GsonHelper;

/**
 * One page of a recorded story: its number, its recording and mixed audio files, and its length.
 */
public class StoryPage implements Parcelable {
    @SerializedName("serial_no")
    private int serialNo;
    @SerializedName("audio_path")
    private String audioPath = "";
    @SerializedName("cache_path")
    private String cachePath = "";
    @SerializedName("pcm_path")
    private String pcmPath = "";
    @SerializedName("duration")
    private int duration;

    /**
     * Kept without arguments so a page can be built empty and filled through the setters; the
     * three paths then start as empty strings and the numbers at zero.
     */
    public StoryPage() {
    }

    public static final Creator<StoryPage> CREATOR = new Creator<StoryPage>() {
        @Override
        public StoryPage createFromParcel(Parcel in) {
            // The parcel must hold, at this position, exactly the one string that writeToParcel
            // wrote.
            return new GsonHelper().create().fromJson(in.readString(), StoryPage.class);
        }

        @Override
        public StoryPage[] newArray(int size) {
            return new StoryPage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new GsonHelper().create().toJson(this));
    }

    public int getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    /** The page's recording, which the save screen and the mixing read as its audio. */
    public String getRecordPath() {
        return audioPath;
    }

    /**
     * Writes audioPath, so a later getAudioPath returns this same value.
     */
    public void setRecordPath(String recordPath) {
        this.audioPath = recordPath;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getPcmPath() {
        return pcmPath;
    }

    public void setPcmPath(String pcmPath) {
        this.pcmPath = pcmPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
