/*
 * Model of a recorded work that ties together a category, a story and a list of StoryPage
 * segments, plus the server fields read from JSON. getSegment finds a segment by serial number or
 * creates and appends one, so callers can fill pages in any order. getUpdateTimeOrCreateTime
 * returns updateTime when it is non-zero and createTime otherwise. Parceling nests the category,
 * story and segments inside the work's own stream, so writeToParcel and the private readFromParcel
 * must keep the same field order.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品
 */

public class VoiceWork implements Parcelable {
    @SerializedName("albumId")
    private String albumId;

    @SerializedName("completeAudioUrl")
    private String completeAudioUrl;

    @SerializedName("createTime")
    private long createTime;

    @SerializedName("createUser")
    private String createUser;

    @SerializedName("id")
    private String workId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("role")
    private String role = "";

    @SerializedName("status")
    private int status;

    @SerializedName("type")
    private int type;

    @SerializedName("updateTime")
    private long updateTime;

    @SerializedName("updateUser")
    private String updateUser;

    @SerializedName("duration")
    private int duration;

    @SerializedName("icon")
    private String icon;

    @SerializedName("valid")
    private boolean valid;

    @SerializedName("createUserName")
    private String createUserName;

    /**
     * Values for type; a work whose JSON has no "type" key holds 0, which is TYPE_DEFAULT.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CUSTOM = 1;

    /**
     * These four fields have no SerializedName, so Gson maps them by their Java names; category
     * and story are the nested Parcelables, and segments holds the per-page data.
     */
    private VoiceCategory category;
    private StoryContent story;
    /**
     * Starts as an empty list so that readFromParcel, which reads into this existing list, has a
     * list to fill on a freshly created instance.
     */
    private List<StoryPage> segments = new ArrayList<>();
    private int serialNo;

    public static final Parcelable.Creator<VoiceWork> CREATOR
            = new Parcelable.Creator<VoiceWork>() {
        @Override
        public VoiceWork createFromParcel(Parcel in) {
            VoiceWork item = new VoiceWork();
            item.readFromParcel(in);
            return item;
        }

        @Override
        public VoiceWork[] newArray(int size) {
            return new VoiceWork[size];
        }
    };

    private void readFromParcel(Parcel in) {
        serialNo = in.readInt();
        workId = in.readString();
        type = in.readInt();
        status = in.readInt();
        role = in.readString();
        name = in.readString();
        userId = in.readString();
        icon = in.readString();
        createUser = in.readString();
        createTime = in.readLong();
        updateUser = in.readString();
        updateTime = in.readLong();
        albumId = in.readString();
        // readTypedList fills the existing segments list in place with StoryPage items rebuilt
        // through StoryPage.CREATOR, so segments must not be null at this point.
        in.readTypedList(segments, StoryPage.CREATOR);
        // Each nested Parcelable is read with its own class's loader so that the CREATOR lookup
        // can find the class; a null written by writeParcelable comes back as null.
        category = in.readParcelable(VoiceCategory.class.getClassLoader());
        completeAudioUrl = in.readString();
        duration = in.readInt();
        story = in.readParcelable(StoryContent.class.getClassLoader());
        valid = (in.readByte() != 0);
        createUserName = in.readString();
    }

    public void setCompleteAudioUrl(String completeAudioUrl) {
        this.completeAudioUrl = completeAudioUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public void setSegments(List<StoryPage> segments) {
        this.segments = segments;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setStory(StoryContent story) {
        this.story = story;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getAlbumId() {
        return albumId;
    }

    public VoiceCategory getCategory() {
        return category;
    }

    public String getCompleteAudioUrl() {
        return completeAudioUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    /**
     * Returns the segment with this serial number, creating and appending a new StoryPage with
     * that number when none matches, so repeated calls with one number return the same page. A
     * negative number returns null without touching the list, and a null list is first replaced by
     * an empty one. Example: with pages 0 and 2 present, getSegment(2) returns the existing page,
     * getSegment(1) appends a third page numbered 1, and getSegment(-1) returns null.
     */
    public StoryPage getSegment(int serialNo) {
        if (serialNo < 0) {
            return null;
        }
        if (segments == null) {
            segments = new ArrayList<>();
        }
        if (segments.size() == 0) {
            StoryPage page = new StoryPage();
            page.setSerialNo(serialNo);
            segments.add(page);
            return page;
        }
        // Linear scan; if several pages share a serial number, the first one in list order is
        // returned.
        for (StoryPage page : segments) {
            if (page.getSerialNo() == serialNo) {
                return page;
            }
        }
        StoryPage page = new StoryPage();
        page.setSerialNo(serialNo);
        segments.add(page);
        return page;
    }

    public List<StoryPage> getSegments() {
        return segments;
    }

    public int getDuration() {
        return duration;
    }

    public String getIcon() {
        return icon;
    }

    public String getWorkId() {
        return workId;
    }

    /**
     * Example: updateTime 0 and createTime 500 give 500; any non-zero updateTime is returned as
     * is, even one smaller than createTime.
     */
    public long getUpdateTimeOrCreateTime() {
        return updateTime != 0 ? updateTime : createTime;
    }

    public StoryContent getStory() {
        return story;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serialNo);
        dest.writeString(workId);
        dest.writeInt(type);
        dest.writeInt(status);
        dest.writeString(role);
        dest.writeString(name);
        dest.writeString(userId);
        dest.writeString(icon);
        dest.writeString(createUser);
        dest.writeLong(createTime);
        dest.writeString(updateUser);
        dest.writeLong(updateTime);
        dest.writeString(albumId);
        dest.writeTypedList(segments);
        dest.writeParcelable(category, flags);
        dest.writeString(completeAudioUrl);
        dest.writeInt(duration);
        dest.writeParcelable(story, flags);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeString(createUserName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setCategory(VoiceCategory category) {
        this.category = category;
    }
}
