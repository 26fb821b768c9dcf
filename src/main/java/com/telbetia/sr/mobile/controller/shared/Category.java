package com.telbetia.sr.mobile.controller.shared;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A grade with the choices made for it: its title, code and group, and its options.
 */
public class Category {
    @SerializedName("title")
    private String title;
    /**
     * The grade's code. It is 0 when the JSON has no "value".
     */
    @SerializedName("value")
    private int value;
    @SerializedName("group")
    private String group;
    /**
     * This is null, not empty, when the JSON has no "items".
     */
    @SerializedName("items")
    private ArrayList<Option> items;

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public String getGroup() {
        return group;
    }

    public ArrayList<Option> getItems() {
        return items;
    }
}
