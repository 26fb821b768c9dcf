/*
 * Holds one content entry from server JSON, read by Gson and passed between Android components as
 * a Parcelable. Besides the annotated fields, it carries extraInfo, which is set in code and
 * parcelled. It also carries durationText, a cache that getDurationText builds from
 * durationSeconds on first use and that is not parcelled. The Parcel constructor and writeToParcel
 * must list the fields in the same order, and the two booleans travel as single bytes.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Locale;

public class ContentItem2 implements Parcelable {

    /**
     * Source-only annotation marking getType's return value; it is discarded at compile time, and
     * nothing in this class checks that type is one of these constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentKind {
        int KIND_ONE = 1;
        int KIND_TWO = 2;
        int KIND_THREE = 3;
    }
    public static final Creator<ContentItem2> CREATOR = new Creator<ContentItem2>() {
        @Override
        public ContentItem2 createFromParcel(Parcel in) {
            return new ContentItem2(in);
        }

        @Override
        public ContentItem2[] newArray(int size) {
            return new ContentItem2[size];
        }
    };
    @SerializedName("content_id")
    private String contentId = "";
    @SerializedName("content_name")
    private String contentName = "";
    @SerializedName("content_type")
    private int type;
    @SerializedName("content_author")
    private String author;
    @SerializedName("content_introduction")
    private String introduction;
    @SerializedName("content_text")
    private String text;
    @SerializedName("content_url")
    private String contentUrl = "";
    @SerializedName("content_pic")
    private String picUrl;
    /**
     * Whole seconds; getDurationText derives its text from this value.
     */
    @SerializedName("content_duration")
    private int durationSeconds = 0;

    @SerializedName("content_has_rich")
    private boolean hasRich;
    @SerializedName("content_play_count")
    private long playCount = 0;
    @SerializedName("content_variable_resource")
    private boolean variableResource;
    /**
     * The Gson key is repeat_num, without the content_ prefix that the other keys use.
     */
    @SerializedName("repeat_num")
    private int repeatNum;
    @SerializedName("content_recommend_type")
    private int recommendType;

    @SerializedName("content_recommend_type_str")
    private String recommendTypeStr;

    /**
     * Lazily built display form of durationSeconds; it has no setter and is not parcelled, so each
     * unparceled copy rebuilds it.
     */
    private String durationText;
    /**
     * Has no annotation, so Gson would match it under the key extraInfo; it is set through
     * setExtraInfo and kept across parcelling.
     */
    private String extraInfo;

    /**
     * Reads in writeToParcel's order; the bytes for hasRich and variableResource map back to true
     * for any non-zero value.
     */
    protected ContentItem2(Parcel in) {
        contentId = in.readString();
        contentName = in.readString();
        type = in.readInt();
        author = in.readString();
        introduction = in.readString();
        text = in.readString();
        contentUrl = in.readString();
        picUrl = in.readString();
        durationSeconds = in.readInt();
        hasRich = in.readByte() != 0;
        playCount = in.readLong();
        variableResource = in.readByte() != 0;
        recommendType = in.readInt();
        recommendTypeStr = in.readString();
        extraInfo = in.readString();
        repeatNum = in.readInt();
    }

    public ContentItem2() {
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public void setRecommendTypeStr(String recommendTypeStr) {
        this.recommendTypeStr = recommendTypeStr;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVariableResource(boolean variableResource) {
        this.variableResource = variableResource;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getAuthor() {
        return author;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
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

    public int getRepeatNum() {
        return repeatNum;
    }

    public String getText() {
        return text;
    }

    @ContentKind
    public int getType() {
        return type;
    }

    public boolean isHasRich() {
        return hasRich;
    }

    public boolean isVariableResource() {
        return variableResource;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setHasRich(boolean hasRich) {
        this.hasRich = hasRich;
    }

    /**
     * Formats durationSeconds as HH:MM:SS when it is at least an hour, otherwise as MM:SS. The
     * string is cached, so later calls return the first result, even after setDurationSeconds.
     * Example: 3725 gives hour 1, minute 2, second 5, so "01:02:05"; 125 gives "02:05". Hours are
     * not wrapped, so 90000 gives "25:00:00". With zero or negative seconds nothing is built and
     * null is returned.
     */
    public String getDurationText() {
        if (TextUtils.isEmpty(durationText)) {
            int durationSecond = this.durationSeconds;
            if (durationSecond > 0) {
                int miao = durationSecond % 60;
                int minute = (durationSecond / 60) % 60;
                int hour = (durationSecond / 60) / 60;
                if (hour > 0) {
                    // Locale.CHINA fixes the formatting locale so the output does not follow the
                    // device default; %02d pads to two digits, but wider numbers print in full.
                    durationText = String.format(Locale.CHINA,"%1$02d:%2$02d:%3$02d", hour, minute, miao);
                } else {
                    durationText = String.format(Locale.CHINA,"%1$02d:%2$02d", minute, miao);
                }
            }
        }

        return durationText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(contentName);
        dest.writeInt(type);
        dest.writeString(author);
        dest.writeString(introduction);
        dest.writeString(text);
        dest.writeString(contentUrl);
        dest.writeString(picUrl);
        dest.writeInt(durationSeconds);
        dest.writeByte((byte) (hasRich ? 1 : 0));
        dest.writeLong(playCount);
        dest.writeByte((byte) (variableResource ? 1 : 0));
        dest.writeInt(recommendType);
        dest.writeString(recommendTypeStr);
        dest.writeString(extraInfo);
        dest.writeInt(repeatNum);
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }
}
