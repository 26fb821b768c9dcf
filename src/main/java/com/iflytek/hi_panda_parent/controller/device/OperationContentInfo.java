/*
 * Holds one operation content item: a media entry with a click action and an optional display
 * window. Its JSON names come from the Gson annotations, including those on the enum constants.
 * Callers read the media and click fields, and isOutOfRange checks a timestamp against the window.
 * The window bounds are parsed lazily from the start_time and end_time strings by getStartMillis
 * and getEndMillis, then cached in startMillis and endMillis. Equality and hashing use only the
 * media, click and event fields.
 */
package com.iflytek.hi_panda_parent.controller.device;

import com.google.gson.annotations.SerializedName;
import com.iflytek.hi_panda_parent.utility.DateUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

public class OperationContentInfo implements Serializable {
    private static final long serialVersionUID = 4399506506573896125L;

    @SerializedName("mediatype")
    private MediaType mediaType = MediaType.Pic;
    @SerializedName("mediacontent")
    private String mediaContent = "";

    @SerializedName("mediaclicktype")
    private ClickMethod clickMethod = ClickMethod.None;
    @SerializedName("clickpramone")
    private String clickParamOne = "";

    @SerializedName("clickpramtwo")
    private String clickParamTwo = "";

    @SerializedName("clickpramthree")
    private String clickParamThree = "";

    @SerializedName("event_identifier")
    private String eventIdentifier = "";

    @SerializedName("start_time")
    private String startTime = null;

    @SerializedName("end_time")
    private String endTime = null;

    /**
     * Cached epoch millis of the window bounds. -1 means not yet parsed, and while the value is
     * negative the getters try parsing again on each call.
     */
    private long startMillis = -1;
    private long endMillis = -1;

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setClickParamOne(String clickParamOne) {
        this.clickParamOne = clickParamOne;
    }

    public void setClickParamThree(String clickParamThree) {
        this.clickParamThree = clickParamThree;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    /**
     * Two items with different start_time or end_time still compare equal, because the window is
     * left out here and in hashCode. hashCode hashes the same seven fields, so equal items share a
     * hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof OperationContentInfo))
            return false;
        OperationContentInfo that = (OperationContentInfo) o;
        return mediaType == that.mediaType &&
                Objects.equals(mediaContent, that.mediaContent) &&
                clickMethod == that.clickMethod &&
                Objects.equals(clickParamOne, that.clickParamOne) &&
                Objects.equals(clickParamTwo, that.clickParamTwo) &&
                Objects.equals(clickParamThree, that.clickParamThree) &&
                Objects.equals(eventIdentifier, that.eventIdentifier);
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getClickParamOne() {
        return clickParamOne;
    }

    public String getClickParamThree() {
        return clickParamThree;
    }

    @Override
    public int hashCode() {
        return Objects
                .hash(mediaType, mediaContent, clickMethod, clickParamOne, clickParamTwo, clickParamThree, eventIdentifier);
    }

    public String getClickParamTwo() {
        return clickParamTwo;
    }

    public long getStartMillis() {
        // Parses only while the cached value is negative and a start string exists. The format has
        // no zone set, so the string is read in the device default time zone. A negative result
        // leaves the bound unchecked in isOutOfRange.
        if (startMillis < 0 && startTime != null) {
            startMillis =
                    DateUtil.parseMillis(startTime, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA), -1);
        }
        return startMillis;
    }

    public ClickMethod getClickMethod() {
        return clickMethod;
    }

    public long getEndMillis() {
        // Same lazy parse as getStartMillis, for the end bound; with endTime null the result stays
        // -1.
        if (endMillis < 0 && endTime != null) {
            endMillis =
                    DateUtil.parseMillis(endTime, new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA), -1);
        }
        return endMillis;
    }

    public String getEventIdentifier() {
        return eventIdentifier;
    }

    public void setClickParamTwo(String clickParamTwo) {
        this.clickParamTwo = clickParamTwo;
    }

    public void setClickMethod(ClickMethod clickMethod) {
        this.clickMethod = clickMethod;
    }

    public void setEventIdentifier(String eventIdentifier) {
        this.eventIdentifier = eventIdentifier;
    }

    // True when the time lies after the start and before the end; a missing bound is not checked.
    public boolean isOutOfRange(long timeMillis) {
        // Both comparisons are strict. With start 1000 and end 2000, a time of 1500 gives true,
        // while 1000 or 2000 gives false. With neither bound set the result stays true.
        boolean outOfRange = true;
        if (getStartMillis() >= 0) {
            outOfRange = timeMillis > getStartMillis();
        }
        // The end bound is tested only when the start test passed, so a time before the start
        // returns false without reading the end.
        if (getEndMillis() >= 0 && outOfRange) {
            outOfRange = timeMillis < getEndMillis();
        }
        return outOfRange;
    }


    /**
     * Gson maps each constant to the label in its SerializedName, and string() returns that same
     * label, so a new constant needs both the annotation and a switch case.
     */
    public enum MediaType {
        @SerializedName("图片")
        Pic,
        @SerializedName("视频")
        Video,
        @SerializedName("文字")
        Text,
        @SerializedName("图文")
        PicAndText,
        ;



        public String string() {
            switch (this) {
                case Pic:
                    return "图片";
                case Video:
                    return "视频";
                case Text:
                    return "文字";
                case PicAndText:
                    return "图文";
            }

            return "未知";
        }
    }


    /**
     * Serialized as the digit strings 0 to 9 in declaration order. string() gives a display label;
     * None, like any constant added without a case, reaches the default and gets the no-click
     * label.
     */
    public enum ClickMethod {
        @SerializedName("0")
        None,

        @SerializedName("1")
        LoadUrlInApp,

        @SerializedName("2")
        GotoAssistant,

        @SerializedName("3")
        GotoAlbum,

        @SerializedName("4")
        LoadUrlOutApp,

        @SerializedName("5")
        GotoOtherApp,

        @SerializedName("6")
        GotoDailyRecommend,

        @SerializedName("7")
        GotoProgram,

        @SerializedName("8")
        GotoRadio,

        @SerializedName("9")
        GotoAnywhere,
        ;


        public String string() {
            switch (this) {
                case LoadUrlInApp:
                    return "app内web跳转";

                case GotoAssistant:
                    return "app内语音助手跳转";

                case GotoAlbum:
                    return "app内专辑跳转";

                case LoadUrlOutApp:
                    return "app外web跳转";

                case GotoOtherApp:
                    return "app外其他跳转";
                case GotoDailyRecommend:
                    return "app内每日推荐跳转";

                case GotoProgram:
                    return "app内节目单跳转";

                case GotoRadio:
                    return "app内电台跳转";
                case GotoAnywhere:
                    return "app内通用跳转";
                default:
                    break;
            }
            return "无点击事件";
        }


    }
}
