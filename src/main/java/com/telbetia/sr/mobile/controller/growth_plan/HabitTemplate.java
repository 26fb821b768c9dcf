/*
 * Gson-mapped template with title, picture and text strings, each empty until the response fills
 * it; the public no-argument constructor keeps those defaults when the object is built
 * reflectively.
 */
package com.telbetia.sr.mobile.controller.growth_plan;

import com.google.gson.annotations.SerializedName;

/**
 * A habit template to start a habit from.
 */
public class HabitTemplate {
    @SerializedName("title")
    private String title = "";
    @SerializedName("picture")
    private String picture = "";
    @SerializedName("text")
    private String text = "";

    public HabitTemplate() {
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getText() {
        return text;
    }
}
