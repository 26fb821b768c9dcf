/*
 * Gson fills the day's album list, date text and playable flag; the class offers getters only.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/**
 * The albums recommended for one day.
 */
public class DailySubject {
    /**
     * Starts empty, so getAlbumResources returns a list, not null, when the JSON lacks this key.
     */
    @SerializedName("album_resources")
    private ArrayList<AlbumResource> albumResources = new ArrayList<>();
    @SerializedName("date")
    private String date = "";
    @SerializedName("playable")
    private boolean playable;

    public DailySubject() {
    }

    public ArrayList<AlbumResource> getAlbumResources() {
        return albumResources;
    }

    public String getDate() {
        return date;
    }

    public boolean isPlayable() {
        return playable;
    }
}
