/*
 * Holds one chat entry that Gson fills from snake_case JSON keys, plus client-side fields for
 * download progress, local text, playback and a remark, which start at fixed defaults. Identity is
 * the chat id alone, so equals and hashCode let lists and sets treat two instances with the same
 * id as one entry.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceChatInfo implements Serializable{


    private static final long serialVersionUID = -54406169379748342L;

    @SerializedName(value = "chat_id")
    private long chatId;

    @SerializedName(value = "raw_text")
    private String rawText;

    @SerializedName(value = "answer_text")
    private String answerText;

    @SerializedName(value = "raw_url")
    private String rawUrl;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "extraInfo")
    private ExtraInfo extraInfo;

    private State state = State.UnDownload;

    private String localText = "";

    private boolean playing = false;

    private String remark = "";

    public String getAnswerText() {
        return answerText;
    }

    public long getChatId() {
        return chatId;
    }

    public String getLocalText() {
        return localText;
    }

    public String getRawText() {
        return rawText;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    /**
     * Compares only chatId and ignores text, state and playback flags, so an entry refreshed from
     * the server still equals its older copy.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceChatInfo && chatId == ((DeviceChatInfo) o).getChatId();
    }

    public State getState() {
        return state;
    }


    public String getRemark() {
        return remark;
    }

    public String getTime() {
        return time;
    }

    /**
     * Hashes the same chatId that equals compares, which keeps hash-based collections consistent
     * with equality.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(chatId).hashCode();
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * True only when the extraInfo object was present in the JSON and its llm flag is true; a
     * missing object counts as false.
     */
    public boolean hasExtraInfo() {
        return extraInfo != null && extraInfo.getLlm();
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }


    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setLocalText(String localText) {
        this.localText = localText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public void setRawUrl(String rawUrl) {
        this.rawUrl = rawUrl;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Download progress of the entry; it changes only when a caller uses setState.
     */
    public enum State{
        UnDownload, DownLoading, DownFailed, DownSucceed
    }

    private static class ExtraInfo implements Serializable{

        @SerializedName(value = "llm")
        private boolean llm;

        public boolean getLlm() {
            return llm;
        }
    }
}
