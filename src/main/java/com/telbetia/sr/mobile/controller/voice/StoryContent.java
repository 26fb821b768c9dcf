/*
 * Story model filled from JSON and carried between Android components as a Parcelable, with
 * getSentenceCount deriving a sentence total from the story text lines. Parceling uses a fixed
 * field order shared by writeToParcel and the private readFromParcel, which CREATOR calls on a
 * fresh instance; any field added must be written and read at the same position in both. The three
 * string arrays start as empty arrays, so an object whose JSON lacks those keys still reports
 * length zero rather than null.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

/**
 * 故事内容
 */

public class StoryContent implements Parcelable {
    @SerializedName("content_author")
    private String author;

    @SerializedName("content_id")
    private String contentId;

    @SerializedName("content_introduction")
    private String introduction;

    @SerializedName("content_name")
    private String contentName;

    @SerializedName("content_picture")
    private String picture;

    @SerializedName("content_play_count")
    private long playCount;

    @SerializedName("content_url")
    private String url;

    /**
     * Starts empty rather than null; a null array set later is written by writeStringArray as a
     * missing array and comes back null after unparceling.
     */
    @SerializedName("show_tags")
    private String[] showTags = new String[0];

    @SerializedName("story_text")
    private String[] storyText = new String[0];

    @SerializedName("story_tts")
    private String[] storyTts = new String[0];

    @SerializedName("content_recommend_type")
    private int recommendType;

    @SerializedName("content_recommend_type_str")
    private String recommendTypeStr;

    public static final Parcelable.Creator<StoryContent> CREATOR
            = new Parcelable.Creator<StoryContent>() {
        @Override
        public StoryContent createFromParcel(Parcel in) {
            StoryContent item = new StoryContent();
            item.readFromParcel(in);
            return item;
        }

        @Override
        public StoryContent[] newArray(int size) {
            return new StoryContent[size];
        }
    };

    private void readFromParcel(Parcel in) {
        contentId = in.readString();
        contentName = in.readString();
        author = in.readString();
        introduction = in.readString();
        picture = in.readString();
        url = in.readString();
        playCount = in.readLong();
        // createStringArray allocates a new array from the length that writeStringArray wrote, so
        // the receiver does not share the sender's array.
        showTags = in.createStringArray();
        storyText = in.createStringArray();
        storyTts = in.createStringArray();
        recommendType = in.readInt();
        recommendTypeStr = in.readString();
    }

    public String getAuthor() {
        return author;
    }

    public String getContentId() {
        return contentId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getContentName() {
        return contentName;
    }

    public String getPicture() {
        return picture;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRecommendTypeStr() {
        return recommendTypeStr;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Counts sentences across all storyText lines by splitting each one on 。？！?.! and counting
     * non-empty pieces; a null or empty array gives 0. Example: {"Hi. Bye!", "Ok"} gives "Hi" and
     * " Bye" (Java split drops the trailing empty piece) plus "Ok", so 3. "a..b" splits to "a",
     * "", "b" and counts 2, since the empty piece is skipped.
     */
    public int getSentenceCount() {
        if (storyText == null || storyText.length <= 0) {
            return 0;
        }
        final String punctuations = "[。？！?.!]";
        int storyTotalLength = 0;
        for (String text : storyText) {
            // 按句末标点(。？！?.!)拆分，统计非空句子数
            Pattern pattern = Pattern.compile(punctuations);
            String splitArr[] = pattern.split(text);
            for (String str : splitArr) {
                // TextUtils.isEmpty treats only null or zero-length strings as empty, so a piece
                // made only of spaces still counts as a sentence: "a. .b" splits to "a", " ", "b"
                // and counts 3.
                if (!TextUtils.isEmpty(str)) {
                    storyTotalLength++;
                }
            }
        }
        return storyTotalLength;
    }

    public String[] getShowTags() {
        return showTags;
    }

    public String[] getStoryTts() {
        return storyTts;
    }

    public String[] getStoryText() {
        return storyText;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setShowTags(String[] showTags) {
        this.showTags = showTags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(contentName);
        dest.writeString(author);
        dest.writeString(introduction);
        dest.writeString(picture);
        dest.writeString(url);
        dest.writeLong(playCount);
        dest.writeStringArray(showTags);
        dest.writeStringArray(storyText);
        dest.writeStringArray(storyTts);
        dest.writeInt(recommendType);
        dest.writeString(recommendTypeStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setStoryTts(String[] storyTts) {
        this.storyTts = storyTts;
    }

    public void setStoryText(String[] storyText) {
        this.storyText = storyText;
    }
}
