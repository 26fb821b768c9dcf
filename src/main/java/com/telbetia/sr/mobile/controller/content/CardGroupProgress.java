package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

/**
 * Progress of one group of study cards: all of them, those finished this week, and the group name.
 */
public class CardGroupProgress {
    @SerializedName("total")
    private int total;
    @SerializedName("finished")
    private int finished;
    @SerializedName("name")
    private String name = "";

    public CardGroupProgress() {
    }

    /**
     * For building a progress without JSON. The name is kept as given, so a null name stays null
     * instead of taking the "" default.
     */
    public CardGroupProgress(int total, int finished, String name) {
        this.total = total;
        this.finished = finished;
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public int getFinished() {
        return finished;
    }

    public String getName() {
        return name;
    }
}
