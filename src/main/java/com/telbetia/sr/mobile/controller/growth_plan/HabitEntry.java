/*
 * Gson-mapped habit row with four string fields under the response's keys, each starting empty;
 * the explicit no-argument constructor lets a reflective deserializer build it with those
 * defaults.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import com.google.gson.annotations.SerializedName;

/**
 * A habit of the growth plan as its list shows it.
 */
public class HabitEntry {
    @SerializedName("habit_id")
    private String habitId = "";
    @SerializedName("time")
    private String time = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("picture")
    private String picture = "";

    public HabitEntry() {
    }

    public String getHabitId() {
        return habitId;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }
}
