/*
 * Holds one content item that Gson decodes from JSON keys such as mediatype and clickpramone: a
 * media type and content, a click method with three parameters, an event identifier and optional
 * start and end times. The time strings are parsed lazily into epoch milliseconds and cached in
 * two fields that start at -1. isWithinTimeRange uses these cached values to decide whether an
 * item is active at a given moment. Equality and hashing cover the seven content and click fields
 * but not the times.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Objects;

public class OperationContentInfo implements Serializable {
    private static final long serialVersionUID = 4399506506573896125L;

    public enum MediaType {
        @SerializedName("图片")
        Pic,
        @SerializedName("视频")
        Video,
        @SerializedName("文字")
        Text,
        @SerializedName("图文")
        PicAndText;

        public String string() {
            switch (this) {
                case Pic: return "图片";
                case Video: return "视频";
                case Text: return "文字";
                case PicAndText: return "图文";
            }
            return "未知";
        }
    }

    /**
     * Gson builds the object through the default constructor, so fields absent from the JSON keep
     * these initial values.
     */
    @SerializedName("mediatype")
    private MediaType mediaType = MediaType.Pic;

    @SerializedName("mediacontent")
    private String mediaContent = "";

    /**
     * The JSON carries the click type as a numeric string, "0" to "9" in declaration order.
     * string() gives a Chinese description, and None falls through to the no-click-event label
     * after the switch.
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
        GotoAnywhere;

        public String string() {
            switch (this) {
                case LoadUrlInApp: return "app内web跳转";
                case GotoAssistant: return "app内语音助手跳转";
                case GotoAlbum: return "app内专辑跳转";
                case LoadUrlOutApp: return "app外web跳转";
                case GotoOtherApp: return "app外其他跳转";
                case GotoDailyRecommend: return "app内每日推荐跳转";
                case GotoProgram: return "app内节目单跳转";
                case GotoRadio: return "app内电台跳转";
                case GotoAnywhere: return "app内通用跳转";
            }
            return "无点击事件";
        }
    }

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

    /**
     * Null when the JSON has no start_time, in which case no lower bound applies.
     */
    @SerializedName("start_time")
    private String startTime = null;

    @SerializedName("end_time")
    private String endTime = null;

    /**
     * Cached parse results. A value of -1 means not yet parsed or no bound, and any negative parse
     * result makes the getter try again on the next call.
     */
    private long startTimeMillis = -1;
    private long endTimeMillis = -1;

    public ClickMethod getClickMethod() {
        return clickMethod;
    }

    public long getEndTimeMillis() {
        // Parsing happens only while the cache is negative and a string exists. A new
        // SimpleDateFormat per call avoids sharing the formatter, which is not thread-safe. The
        // pattern has no zone, so the default time zone applies.
        if (endTimeMillis < 0 && endTime != null) {
            endTimeMillis = DateUtils.parseTime(endTime,
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA), -1);
        }
        return endTimeMillis;
    }

    public String getEventIdentifier() {
        return eventIdentifier;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof OperationContentInfo)) {
            return false;
        } else {
            OperationContentInfo that = (OperationContentInfo)obj;
            // Start and end times are left out, so two items with the same content but different
            // schedules are equal; hashCode uses the same seven fields to stay consistent.
            return this.mediaType == that.mediaType
                    && Objects.equals(this.mediaContent, that.mediaContent)
                    && this.clickMethod == that.clickMethod
                    && Objects.equals(this.clickParamOne, that.clickParamOne)
                    && Objects.equals(this.clickParamTwo, that.clickParamTwo)
                    && Objects.equals(this.clickParamThree, that.clickParamThree)
                    && Objects.equals(this.eventIdentifier, that.eventIdentifier);
        }
    }

    public String getClickParamOne() {
        return clickParamOne;
    }

    public String getClickParamThree() {
        return clickParamThree;
    }

    public String getClickParamTwo() {
        return clickParamTwo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mediaType,mediaContent,clickMethod,clickParamOne,clickParamTwo,clickParamThree,eventIdentifier);
    }

    public long getStartTimeMillis() {
        if (startTimeMillis < 0 && startTime != null) {
            startTimeMillis = DateUtils.parseTime(startTime,
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA), -1);
        }
        return startTimeMillis;
    }

    /**
     * Both bounds are exclusive, and a negative bound is open. E.g. start 1000 and end 2000 give
     * true for 1500 but false for 1000 and 2000; with no end, any now after 1000 passes.
     */
    public boolean isWithinTimeRange(long now) {
        long startTime = getStartTimeMillis();
        long endTime = getEndTimeMillis();
        boolean isValid = startTime < 0 || now > startTime;
        if (endTime >= 0) {
            isValid = isValid && now < endTime;
        }
        return isValid;
    }

    public void setClickMethod(ClickMethod clickMethod) {
        this.clickMethod = clickMethod;
    }

    public void setEventIdentifier(String eventIdentifier) {
        this.eventIdentifier = eventIdentifier;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setClickParamOne(String clickParamOne) {
        this.clickParamOne = clickParamOne;
    }

    public void setClickParamThree(String clickParamThree) {
        this.clickParamThree = clickParamThree;
    }

    public void setClickParamTwo(String clickParamTwo) {
        this.clickParamTwo = clickParamTwo;
    }

}
