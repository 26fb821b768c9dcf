/*
 * Holds one schedule entry read from JSON by Gson and passed between Android components as a
 * Parcelable: identifiers, time strings, a location type with coordinates, album details with
 * counts, and a list of AlbumResource entries. Time and date strings are kept as received and
 * parsed only when a Date or hour/minute getter is called. Those getters return the current time
 * or zero when the string is null or empty. writeToParcel and the Parcel constructor move the same
 * seventeen values in the same order, so they must change together.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.AlbumResource;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ScheduleItem implements Parcelable {
    /**
     * SID
     */
    @SerializedName("scheduleId")
    private long scheduleId;
    /**
     * 开始时间
     */
    @SerializedName("startTime")
    private String startTime;
    /**
     * 结束时间
     */
    @SerializedName("endTime")
    private String endTime;
    /**
     * 开始日期
     */
    @SerializedName("scheduleDate")
    private String scheduleDate;
    /**
     * 定位种类
     */
    @SerializedName("locationType")
    private String locationType;
    /**
     * 定位ID
     */
    @SerializedName("locationId")
    private int locationId;
    /**
     * 经度
     */
    @SerializedName("xCoordinate")
    private float xCoordinate;
    /**
     * 纬度
     */
    @SerializedName("yCoordinate")
    private float yCoordinate;
    /**
     * 专辑ID
     */
    @SerializedName("albumId")
    private String albumId;
    /**
     * 专辑名
     */
    @SerializedName("albumName")
    private String albumName;
    /**
     * 专辑图片
     */
    @SerializedName("albumPic")
    private String albumPic;
    /**
     * 专辑的作者
     */
    @SerializedName("albumAuthor")
    private String albumAuthor;
    @SerializedName("albumNum")
    private long albumNum;
    @SerializedName("audioNum")
    private int audioNum;
    @SerializedName("playNum")
    private int playNum;
    @SerializedName("playDay")
    private int playDay;
    /**
     * 资源集合
     */
    @SerializedName("res_list")
    private ArrayList<AlbumResource> resources = new ArrayList<>();

    /**
     * Gson can build instances through this no-argument constructor, so the field initializers run
     * and resources starts as an empty list when the JSON has no res_list key.
     */
    public ScheduleItem() {
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumNum(long albumNum) {
        this.albumNum = albumNum;
    }

    public void setAlbumPic(String albumPic) {
        this.albumPic = albumPic;
    }

    public void setAudioNum(int audioNum) {
        this.audioNum = audioNum;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setScheduleId(long scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setXCoordinate(float xCoordinate) {
        this.xCoordinate = xCoordinate;
    }

    public void setYCoordinate(float yCoordinate) {
        this.yCoordinate = yCoordinate;
    }

    public void setPlayDay(int playDay) {
        this.playDay = playDay;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show through
     * getResources.
     */
    public void setResources(ArrayList<AlbumResource> resources) {
        this.resources = resources;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Get Album Author
     *
     * @return Returns Album Author
     */
    public String getAlbumAuthor() {
        return albumAuthor;
    }

    /**
     * Get Album ID
     *
     * @return Returns Album ID
     */
    public String getAlbumId() {
        return albumId;
    }

    /**
     * Get Album Name
     *
     * @return Returns Album Name
     */
    public String getAlbumName() {
        return albumName;
    }

    /**
     * Get Album Number
     *
     * @return Returns Album Number
     */
    public long getAlbumNum() {
        return albumNum;
    }

    /**
     * Get Album Picture
     *
     * @return Returns Album Picture
     */
    public String getAlbumPic() {
        return albumPic;
    }

    public int getAudioNum() {
        return audioNum;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Gets End Date time
     *
     * @return Returns the End Date time
     */
    public Date getEndDateTime() {
        // A null or empty endTime gives the current moment. Otherwise the string is parsed with
        // the pattern HH:mm, so only an hour and a minute such as "18:45" are expected.
        return endTime == null || endTime.isEmpty()
                ? new Date()
                : DateUtils.parseDate(endTime, "HH:mm");
    }

    /**
     * Gets End Hour
     *
     * @return Returns the End Hour
     */
    public int getEndHour() {
        // A null or empty endTime returns 0, the same value a real time in the midnight hour such
        // as "00:10" gives.
        if (endTime == null || endTime.isEmpty())
            return 0;

        // Each call parses the string again; nothing is cached between getEndHour and
        // getEndMinute.
        Date date = DateUtils.parseDate(endTime, "HH:mm");
        // Calendar.getInstance uses the device's default time zone, so the hour is read from the
        // parsed Date as seen in that zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY is the 0–23 field, so an evening time gives a value above 12, not a 12-hour
        // clock value.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Gets End Minute
     *
     * @return Returns the End Minute
     */
    public int getEndMinute() {
        // Follows the same parse-and-read steps as getEndHour but reads the MINUTE field (0–59); a
        // null or empty endTime gives 0.
        if (endTime == null || endTime.isEmpty())
            return 0;

        Date date = DateUtils.parseDate(endTime, "HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    public long getScheduleId() {
        return scheduleId;
    }

    public int getLocationId() {
        return locationId;
    }

    /**
     * locationType arrives as a string. Null or empty gives -1, "3" gives 3, and non-numeric text
     * makes Integer.valueOf throw NumberFormatException; the Integer result is unboxed to int.
     */
    public int getLocationTypeCode() {
        return locationType == null || locationType.isEmpty()
                ? -1
                : Integer.valueOf(locationType);
    }

    public float getXCoordinate() {
        return xCoordinate;
    }

    public float getYCoordinate() {
        return yCoordinate;
    }

    public int getPlayDay() {
        return playDay;
    }

    public int getPlayNum() {
        return playNum;
    }

    /**
     * Gets Schedule Day
     *
     * @return Returns the Schedule Day
     */
    public Date getScheduleDay() {
        // Parses scheduleDate as a four-digit year, month and day separated by hyphens. A null or
        // empty value falls back to the current moment, so the result alone cannot tell a missing
        // date from today.
        return scheduleDate == null || scheduleDate.isEmpty()
                ? new Date()
                : DateUtils.parseDate(scheduleDate, "yyyy-MM-dd");
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public ArrayList<AlbumResource> getResources() {
        return resources;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Gets Start Date Time
     *
     * @return Returns the Start Date Time
     */
    public Date getStartDateTime() {
        // Works like getEndDateTime, using startTime: the current moment on null or empty,
        // otherwise an HH:mm parse.
        return startTime == null || startTime.isEmpty()
                ? new Date()
                : DateUtils.parseDate(startTime, "HH:mm");
    }

    /**
     * Gets Start Hour
     *
     * @return Returns the Start Hour
     */
    public int getStartHour() {
        // Same steps as getEndHour applied to startTime; 0 for null or empty.
        if (startTime == null || startTime.isEmpty())
            return 0;

        Date date = DateUtils.parseDate(startTime, "HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Gets Start Minute
     *
     * @return Returns the Start Minute
     */
    public int getStartMinute() {
        // Same steps as getEndMinute applied to startTime; 0 for null or empty.
        if (startTime == null || startTime.isEmpty())
            return 0;

        Date date = DateUtils.parseDate(startTime, "HH:mm");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads in exactly this
        // sequence, and any mismatch would shift every later value into the wrong field.
        parcel.writeLong(scheduleId);
        parcel.writeString(startTime);
        parcel.writeString(endTime);
        parcel.writeString(scheduleDate);
        parcel.writeString(locationType);
        parcel.writeInt(locationId);
        parcel.writeFloat(xCoordinate);
        parcel.writeFloat(yCoordinate);
        parcel.writeString(albumId);
        parcel.writeString(albumName);
        parcel.writeString(albumPic);
        parcel.writeString(albumAuthor);
        parcel.writeLong(albumNum);
        parcel.writeInt(audioNum);
        parcel.writeInt(playNum);
        parcel.writeInt(playDay);
        // The list is written last; each AlbumResource is flattened by its own writeToParcel.
        parcel.writeTypedList(resources);
    }

    /**
     * Set Album Author
     *
     * @param albumAuthor Specific the album author name.
     */
    public void setAlbumAuthor(String albumAuthor) {
        this.albumAuthor = albumAuthor;
    }

    /**
     * Set Album ID
     *
     * @param albumId Specific the Album ID.
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * Parcelable requires this; Android uses it to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ScheduleItem> CREATOR = new Creator<ScheduleItem>() {
        @Override
        public ScheduleItem createFromParcel(Parcel parcel) {
            return new ScheduleItem(parcel);
        }

        @Override
        public ScheduleItem[] newArray(int size) {
            return new ScheduleItem[size];
        }
    };

    /**
     * <h2>Basic Constructor</h2>
     * @param in In Parcel
     */
    protected ScheduleItem(Parcel in) {
        scheduleId = in.readLong();
        startTime = in.readString();
        endTime = in.readString();
        scheduleDate = in.readString();
        locationType = in.readString();
        locationId = in.readInt();
        xCoordinate = in.readFloat();
        yCoordinate = in.readFloat();
        albumId = in.readString();
        albumName = in.readString();
        albumPic = in.readString();
        albumAuthor = in.readString();
        albumNum = in.readLong();
        audioNum = in.readInt();
        playNum = in.readInt();
        playDay = in.readInt();
        // readTypedList fills the list already created by the field initializer, which runs before
        // this constructor body, using AlbumResource.CREATOR for each item.
        in.readTypedList(resources, AlbumResource.CREATOR);
    }
}
