/*
 * Gson maps the album's JSON keys onto these fields, several of them under different names. The
 * same mapping carries the object through a Parcel: writeToParcel writes the whole object as one
 * JSON string and CREATOR reads that one string back, each building its Gson through GsonHelper.
 * Any field Gson serializes therefore crosses a Parcel with no change to the parcel code. Most
 * fields have a getter and a setter; some have only a getter and change only when Gson fills them.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import json2.GsonHelper;

/**
 * An album as the content servers describe it (its "album_info" / "returnValue" objects), with
 * its study-plan state. In a Parcel it travels as its JSON text.
 */
public class AlbumInfo implements Parcelable {
    @SerializedName("album_id")
    private String albumId = "";
    @SerializedName("album_name")
    private String albumName = "";
    /**
     * Field names differ from JSON keys here and below (ico_url, res_count, study_plan_state,
     * is_have_subtitle), so match server data by the annotation value, not by the field name.
     */
    @SerializedName("ico_url")
    private String coverUrl = "";
    /**
     * Starts as an empty list, so getTags returns a list, not null, when the JSON has no tag_list
     * key.
     */
    @SerializedName("tag_list")
    private ArrayList<String> tags = new ArrayList<>();
    @SerializedName("album_type")
    private int albumType;
    @SerializedName("type")
    private int type;
    @SerializedName("author")
    private String author = "";
    @SerializedName("album_description")
    private String description = "";
    @SerializedName("res_count")
    private int singleCount;
    @SerializedName("is_custom_voice")
    private boolean customVoice;
    @SerializedName("recommend_type")
    private int recommendType;
    @SerializedName("recommend_type_str")
    private String recommendTypeStr = "";
    @SerializedName("label_text")
    private String labelText = "";
    @SerializedName("label_icon")
    private String labelIcon = "";
    @SerializedName("label_type")
    private int labelType;
    /**
     * Read through isPlanSupported, which treats any non-zero value as supported.
     */
    @SerializedName("plan_support")
    private int planSupport;
    /**
     * 0 means the album is not in the plan; isInStudyPlan treats every other value as in it.
     */
    @SerializedName("study_plan_state")
    private int planState;
    @SerializedName("status")
    private int status;
    @SerializedName("is_ebbinghaus")
    private boolean ebbinghaus;
    @SerializedName("play_count")
    private long playCount;
    @SerializedName("is_have_subtitle")
    private boolean subtitleEnabled;
    @SerializedName("publisher")
    private String publisher = "";
    @SerializedName("category_id")
    private String categoryId = "";
    @SerializedName("category_name")
    private String categoryName = "";
    @SerializedName("is_details_hidden")
    private boolean detailsHidden;
    @SerializedName("is_recommended")
    private boolean recommended;
    @SerializedName("age_tag")
    private String ageTag = "";
    @SerializedName("counts")
    private int counts;
    @SerializedName("read_count")
    private int readCount;
    @SerializedName("picture_books")
    private int pictureBooks;
    @SerializedName("audio_res")
    private int audioRes;
    @SerializedName("recommend_duration")
    private int recommendDuration;
    @SerializedName("plan_date")
    private String planDate = "";
    @SerializedName("duration")
    private int duration;

    /**
     * Gson builds instances through this constructor, so the field defaults above hold for keys
     * the JSON omits.
     */
    public AlbumInfo() {
    }

    public static final Creator<AlbumInfo> CREATOR = new Creator<AlbumInfo>() {
        @Override
        public AlbumInfo createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel wrote and parses it into a new AlbumInfo;
            // both sides must keep writing and reading exactly one string.
            return new GsonHelper().create().fromJson(in.readString(), AlbumInfo.class);
        }

        @Override
        public AlbumInfo[] newArray(int size) {
            // Only allocates the array; its slots stay null.
            return new AlbumInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the parcel holds only a string, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Serializes every Gson-visible field into one string; flags are not used, so the written
        // form is the same in every context.
        dest.writeString(new GsonHelper().create().toJson(this));
    }

    /**
     * An album is in the study plan once its plan has started (state 1) or completed (state 2).
     */
    public boolean isInStudyPlan() {
        // Any non-zero state counts, so a value of 3 would also return true.
        return planState != 0;
    }

    public boolean isPlanSupported() {
        return planSupport != 0;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Returns the stored list itself, so changes made through it change this album.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Keeps the passed reference; a null argument makes getTags return null.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Like the other getter-only fields (recommendType, labelType, detailsHidden, recommended and
     * others), this is set only when Gson fills it.
     */
    public int getAlbumType() {
        return albumType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public boolean isCustomVoice() {
        return customVoice;
    }

    public void setCustomVoice(boolean customVoice) {
        this.customVoice = customVoice;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRecommendTypeStr() {
        return recommendTypeStr;
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public String getLabelIcon() {
        return labelIcon;
    }

    public void setLabelIcon(String labelIcon) {
        this.labelIcon = labelIcon;
    }

    public int getLabelType() {
        return labelType;
    }

    public int getPlanSupport() {
        return planSupport;
    }

    public void setPlanSupport(int planSupport) {
        this.planSupport = planSupport;
    }

    public int getPlanState() {
        return planState;
    }

    public void setPlanState(int planState) {
        this.planState = planState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the value parsed from is_ebbinghaus; there is no setter.
     */
    public boolean supportsEbbinghaus() {
        return ebbinghaus;
    }

    /**
     * A long, unlike the int counts elsewhere in this class.
     */
    public long getPlayCount() {
        return playCount;
    }

    public boolean isSubtitleEnabled() {
        return subtitleEnabled;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isDetailsHidden() {
        return detailsHidden;
    }

    public boolean isRecommended() {
        return recommended;
    }

    public String getAgeTag() {
        return ageTag;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getPictureBooks() {
        return pictureBooks;
    }

    public void setPictureBooks(int pictureBooks) {
        this.pictureBooks = pictureBooks;
    }

    public int getAudioRes() {
        return audioRes;
    }

    public void setAudioRes(int audioRes) {
        this.audioRes = audioRes;
    }

    public int getRecommendDuration() {
        return recommendDuration;
    }

    public void setRecommendDuration(int recommendDuration) {
        this.recommendDuration = recommendDuration;
    }

    public String getPlanDate() {
        return planDate;
    }

    /**
     * Keeps the text as given; the class does not parse or check its format.
     */
    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Stores the raw int; no unit conversion happens here.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
