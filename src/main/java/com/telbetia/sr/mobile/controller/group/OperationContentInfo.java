/*
 * Describes one item of operation content as Gson maps it from JSON: a media type and its content,
 * a click action coded as the strings "0" to "9", three click parameters and an event identifier.
 * Both enums have a string() method that turns a constant into a fixed display label, with a
 * fallback label after the switch. Gson uses the no-argument constructor, so keys absent from the
 * JSON keep its defaults of Pic, None and empty strings.
 */
package com.telbetia.sr.mobile.controller.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperationContentInfo implements Serializable {
    private static final long serialVersionUID = 4399506506573896125L;

    public enum MediaType {
        @SerializedName(value = "图片")
        Pic, Video, Text, PicAndText;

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
            // Every constant has a case above, so this fallback is reached only if a constant is
            // added without one.
            return "未知";
        }
    }

    public enum ClickMethod {
        /**
         * Gson maps each quoted digit to its constant through these annotations, not through enum
         * order. For example, "4" becomes LoadUrlOutApp and "0" becomes None.
         */
        @SerializedName(value = "0")
        None,
        @SerializedName(value = "1")
        LoadUrlInApp,
        @SerializedName(value = "2")
        GotoAssistant,
        @SerializedName(value = "3")
        GotoAlbum,
        @SerializedName(value = "4")
        LoadUrlOutApp,
        @SerializedName(value = "5")
        GotoOtherApp,
        @SerializedName(value = "6")
        GotoDailyRecommend,
        @SerializedName(value = "7")
        GotoProgram,
        @SerializedName(value = "8")
        GotoRadio,
        @SerializedName(value = "9")
        GotoAnywhere;

        public String string() {
            // None has no case here and falls through to the label returned after the switch.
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
            }
            return "无点击事件";
        }
    }

    @SerializedName(value = "mediatype")
    private MediaType mediaType;
    @SerializedName(value = "mediacontent")
    private String mediaContent;
    @SerializedName(value = "mediaclicktype")
    private ClickMethod clickMethod;
    /**
     * The JSON keys must match these spellings exactly, or the parameter keeps its empty default.
     */
    @SerializedName(value = "clickpramone")
    private String paramOne;
    @SerializedName(value = "clickpramtwo")
    private String paramTwo;
    @SerializedName(value = "clickpramthree")
    private String paramThree;
    @SerializedName(value = "event_identifier")
    private String eventIdentifier;

    /**
     * These defaults also stand for keys missing from parsed JSON, so the getters return non-null
     * values unless the JSON holds an explicit null.
     */
    public OperationContentInfo() {
        mediaType = MediaType.Pic;
        mediaContent = "";
        clickMethod = ClickMethod.None;
        paramOne = "";
        paramTwo = "";
        paramThree = "";
        eventIdentifier = "";
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(String mediaContent) {
        this.mediaContent = mediaContent;
    }

    public ClickMethod getClickMethod() {
        return clickMethod;
    }

    public void setClickMethod(ClickMethod clickMethod) {
        this.clickMethod = clickMethod;
    }

    public String getParamOne() {
        return paramOne;
    }

    public void setParamOne(String paramOne) {
        this.paramOne = paramOne;
    }

    public String getParamTwo() {
        return paramTwo;
    }

    public void setParamTwo(String paramTwo) {
        this.paramTwo = paramTwo;
    }

    public String getParamThree() {
        return paramThree;
    }

    public void setParamThree(String paramThree) {
        this.paramThree = paramThree;
    }

    public String getEventIdentifier() {
        return eventIdentifier;
    }

    public void setEventIdentifier(String eventIdentifier) {
        this.eventIdentifier = eventIdentifier;
    }
}
