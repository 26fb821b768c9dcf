/*
 * Holds an album task: an album id and icon, three per-day or per-resource counts, and a list of
 * AlbumResource entries, filled either by Gson from the snake_case keys or from a Parcel. Parcel
 * writes put Task's fields first and then this class's fields in a fixed order, which the private
 * Parcel constructor reads back in exactly the same order.
 */
package com.telbetia.sr.mobile.controller.task;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.AlbumResource;

import java.util.ArrayList;

public class AlbumTask extends Task implements Parcelable {
    @SerializedName("album_id")
    private String albumId = "";
    
    @SerializedName("album_icon")
    private String albumIcon = "";
    
    /**
     * When Gson builds the object through the no-argument constructor and the JSON lacks these
     * keys, the counts keep their default of 1 and the id and icon stay empty strings.
     */
    @SerializedName("course_count_per_day")
    private int courseCountPerDay = 1;
    
    @SerializedName("repeat_days_per_res")
    private int repeatDaysPerRes = 1;
    
    @SerializedName("repeat_count_per_res")
    private int repeatCountPerRes = 1;
    
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place; setResList replaces
     * it, and writeTypedList then writes whatever list is held.
     */
    @SerializedName("res_list")
    private ArrayList<AlbumResource> resList = new ArrayList<AlbumResource>();

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Setters
    public void setAlbumIcon(String albumIcon) {
        this.albumIcon = albumIcon;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCourseCountPerDay(int courseCountPerDay) {
        this.courseCountPerDay = courseCountPerDay;
    }

    public void setRepeatDaysPerRes(int repeatDaysPerRes) {
        this.repeatDaysPerRes = repeatDaysPerRes;
    }

    public void setRepeatCountPerRes(int repeatCountPerRes) {
        this.repeatCountPerRes = repeatCountPerRes;
    }
    
    public void setResList(ArrayList<AlbumResource> resList) {
        this.resList = resList;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Getters
    public String getAlbumIcon() {
        return albumIcon;
    }

    public String getAlbumId() {
        return albumId;
    }

    public int getCourseCountPerDay() {
        return courseCountPerDay;
    }

    public int getRepeatDaysPerRes() {
        return repeatDaysPerRes;
    }

    public int getRepeatCountPerRes() {
        return repeatCountPerRes;
    }

    public ArrayList<AlbumResource> getResList() {
        return resList;
    }
    
    @Override
    public int getType() {
        return Task.TYPE_ALBUM;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes id, name, start time and state first; the writes below must match
        // the reads in AlbumTask(Parcel) one for one, or every later value is read from the wrong
        // position.
        super.writeToParcel(dest, flags);
        dest.writeString(albumId);
        dest.writeString(albumIcon);
        dest.writeInt(courseCountPerDay);
        dest.writeInt(repeatDaysPerRes);
        dest.writeInt(repeatCountPerRes);
        dest.writeTypedList(resList);
    }

    public static final Parcelable.Creator<AlbumTask> CREATOR = new Creator<AlbumTask>() {
        @Override
        public AlbumTask createFromParcel(Parcel source) {
            return new AlbumTask(source);
        }

        @Override
        public AlbumTask[] newArray(int size) {
            return new AlbumTask[size];
        }

    };

    public AlbumTask() {
        super();
    }
    
    private AlbumTask(Parcel source) {
        super(source);
        albumId = source.readString();
        albumIcon = source.readString();
        courseCountPerDay = source.readInt();
        repeatDaysPerRes = source.readInt();
        repeatCountPerRes = source.readInt();
        // readTypedList appends into resList, which the field initializer has already set to an
        // empty list before this body runs, so the entries from the Parcel land in a fresh list.
        source.readTypedList(resList, AlbumResource.CREATOR);
    }
    
}
