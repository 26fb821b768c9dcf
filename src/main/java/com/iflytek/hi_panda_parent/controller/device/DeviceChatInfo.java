/*
 * Holds one chat record. The Gson-named fields (chat id, raw text, raw URL, answer text, time) map
 * to JSON keys. state, filePath and checked carry local values that start as UnDownload, an empty
 * path and false. Identity is the chat id alone: equals and hashCode read only chatId, so two
 * records with the same id count as one entry in sets and list lookups even when their text
 * differs.
 */
package com.iflytek.hi_panda_parent.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceChatInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while the fields stay compatible. Changing
     * it makes objects serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -54406169379748342L;

    public enum State {
        UnDownload,
        DownLoading,
        DownFailed,
        DownSucceed,
    }

    @SerializedName("chat_id")
    private long chatId;
    @SerializedName("raw_text")
    private String rawText;
    @SerializedName("raw_url")
    private String rawUrl;
    @SerializedName("answer_text")
    private String answerText;
    @SerializedName("time")
    private String time;

    /**
     * Every new object starts at UnDownload; the value changes only through setState.
     */
    private State state = State.UnDownload;

    /**
     * Empty rather than null until setFilePath is called, so reading it needs no null check unless
     * null is set explicitly.
     */
    private String filePath = "";

    private boolean checked = false;

    public void setChatId(long chatId) {

        this.chatId = chatId;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    public long getChatId() {
        return chatId;
    }

    public void setRawUrl(String url) {
        this.rawUrl = url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Matches any DeviceChatInfo, subclasses included, with the same chatId. null and other types
     * fail the instanceof check and give false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DeviceChatInfo) {
            return this.chatId == ((DeviceChatInfo) o).getChatId();
        }
        return false;
    }

    public String getRawUrl() {
        return rawUrl;
    }

    public State getState() {
        return state;
    }

    public String getTime() {
        return time;
    }

    /**
     * Agrees with equals by hashing the id as a Long, which is (int)(id ^ (id >>> 32)); chatId 5
     * hashes to 5.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(chatId).hashCode();
    }

    public boolean isChecked() {
        return checked;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setRawText(String rawText) {
        this.rawText = rawText;
    }

    public String getFilePath() {

        return filePath;
    }

    public String getRawText() {

        return rawText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
