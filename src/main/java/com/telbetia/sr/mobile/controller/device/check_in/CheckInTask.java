/*
 * Holds one check-in task from JSON: a title and day strings, start and end times, a sub-task id,
 * a weekend flag, and user audio and video URLs. It also carries nested CheckInDayData and
 * ListenData objects. There are no setters, so Gson fills it directly, or the Creator rebuilds it
 * from a parcel through the protected constructor. writeToParcel and the constructor share one
 * fixed order, with the weekend flag as a byte and the two nested objects last, each written with
 * its class name.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckInTask implements Parcelable {
    
    @SerializedName("title")
    private String title;
    
    @SerializedName("day")
    private String day;
    
    @SerializedName("week_day")
    private String weekDay;
    
    @SerializedName("start_time")
    private String startTime;
    
    @SerializedName("end_time")
    private String endTime;
    
    /**
     * Unlike the other keys, this JSON name is camelCase, so the payload must use subTaskId
     * exactly.
     */
    @SerializedName("subTaskId")
    private String subTaskId;
    
    @SerializedName("weekend")
    private boolean weekend;
    
    @SerializedName("user_audio_url")
    private String userAudioUrl;
    
    @SerializedName("user_video_url")
    private String userVideoUrl;
    
    @SerializedName("day_data")
    private CheckInDayData dayData;
    
    @SerializedName("listen_data")
    private ListenData listenData;
    
    /**
     * Reads fields in writeToParcel's order; any string written as null reads back as null.
     */
    protected CheckInTask(Parcel in) {
        title = in.readString();
        day = in.readString();
        weekDay = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        subTaskId = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        weekend = in.readByte() != 0;
        userAudioUrl = in.readString();
        userVideoUrl = in.readString();
        // readParcelable loads the class named by writeParcelable through this loader. A nested
        // object written as null reads back as null.
        dayData = in.readParcelable(CheckInDayData.class.getClassLoader());
        listenData = in.readParcelable(ListenData.class.getClassLoader());
    }
    
    
    public String getDay() {
        return day;
    }
    
    public CheckInDayData getDayData() {
        return dayData;
    }
    
    public String getEndTime() {
        return endTime;
    }
    
    public String getSubTaskId() {
        return subTaskId;
    }
    
    public ListenData getListenData() {
        return listenData;
    }
    
    public String getStartTime() {
        return startTime;
    }
    
    public String getTitle() {
        return title;
    }
    
    public String getUserAudioUrl() {
        return userAudioUrl;
    }
    
    public String getUserVideoUrl() {
        return userVideoUrl;
    }
    
    public String getWeekDay() {
        return weekDay;
    }
    
    public boolean isWeekend() {
        return weekend;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(day);
        dest.writeString(weekDay);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(subTaskId);
        dest.writeByte((byte) (weekend ? 1 : 0));
        dest.writeString(userAudioUrl);
        dest.writeString(userVideoUrl);
        // The nested objects go last, dayData before listenData, matching the constructor's reads.
        dest.writeParcelable(dayData, flags);
        dest.writeParcelable(listenData, flags);
    }
    
    public static final Creator<CheckInTask> CREATOR = new Creator<CheckInTask>() {
        @Override
        public CheckInTask createFromParcel(Parcel in) {
            return new CheckInTask(in);
        }
        
        @Override
        public CheckInTask[] newArray(int size) {
            return new CheckInTask[size];
        }
    };
}
