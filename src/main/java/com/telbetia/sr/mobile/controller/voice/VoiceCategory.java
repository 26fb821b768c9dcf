/*
 * Category model read from JSON (name, id, sort, cover and background sound URLs) and passed
 * between components as a Parcelable. writeToParcel and the private readFromParcel, reached
 * through CREATOR, share one field order: id, name, cover URL, background sound URL, then sort as
 * an int. Parcel data carries no field names, so a new field must go in the same position in both.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 有声类型
 */

public class VoiceCategory implements Parcelable {
    @SerializedName("name")
    private String categoryName;

    @SerializedName("id")
    private String categoryId;

    /**
     * Order value taken from the JSON key "sort"; nothing in this class sorts by it, and a missing
     * key leaves it at 0.
     */
    @SerializedName("sort")
    private int sort;

    @SerializedName("coverUrl")
    private String coverUrl;

    @SerializedName("backgroundSoundUrl")
    private String backgroundSoundUrl;

    public static final Parcelable.Creator<VoiceCategory> CREATOR
            = new Parcelable.Creator<VoiceCategory>() {
        public VoiceCategory createFromParcel(Parcel in) {
            VoiceCategory item = new VoiceCategory();
            item.readFromParcel(in);
            return item;
        }

        public VoiceCategory[] newArray(int size) {
            return new VoiceCategory[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes; reading sort before the strings would
     * misalign every field.
     */
    private void readFromParcel(Parcel in) {
        categoryId = in.readString();
        categoryName = in.readString();
        coverUrl = in.readString();
        backgroundSoundUrl = in.readString();
        sort = in.readInt();
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getSort() {
        return sort;
    }

    public String getBackgroundSoundUrl() {
        return backgroundSoundUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setBackgroundSoundUrl(String backgroundSoundUrl) {
        this.backgroundSoundUrl = backgroundSoundUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(categoryName);
        dest.writeString(coverUrl);
        dest.writeString(backgroundSoundUrl);
        dest.writeInt(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
