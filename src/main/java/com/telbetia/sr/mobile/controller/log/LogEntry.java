/*
 * Holds one tb_log row: its id, time and content. It can travel through Java serialization, or
 * through Gson using the names "time" and "content"; Gson names id by its field name.
 */
package com.telbetia.sr.mobile.controller.log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogEntry implements Serializable {
    /**
     * A fixed value keeps serialized entries readable for as long as this number stays the same.
     */
    private static final long serialVersionUID = -386020879997942835L;
    private long id;
    @SerializedName("time")
    private long time;
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
