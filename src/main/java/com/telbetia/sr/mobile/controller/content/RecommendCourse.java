/*
 * Gson maps the image and link URLs, and a Parcel carries the object as one JSON string that
 * writeToParcel builds and CREATOR parses back, each through GsonHelper.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import json2.GsonHelper;

/**
 * A rotating picture of a theme and the page it links to.
 */
public class RecommendCourse implements Parcelable {
    /**
     * Both fields default to empty strings, so a parsed object that lacks either key still returns
     * a non-null value.
     */
    @SerializedName("image_url")
    private String imageUrl = "";
    @SerializedName("link_url")
    private String linkUrl = "";

    public RecommendCourse() {
    }

    public static final Creator<RecommendCourse> CREATOR = new Creator<RecommendCourse>() {
        @Override
        public RecommendCourse createFromParcel(Parcel in) {
            // Must read exactly the one string that writeToParcel wrote.
            return new GsonHelper().create().fromJson(in.readString(), RecommendCourse.class);
        }

        @Override
        public RecommendCourse[] newArray(int size) {
            return new RecommendCourse[size];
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

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
