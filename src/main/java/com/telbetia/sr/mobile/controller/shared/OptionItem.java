package com.telbetia.sr.mobile.controller.shared;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A grade: its name, its numeric code and the group (school stage) it belongs to.
 */
public class OptionItem implements Serializable {
    @SerializedName("name")
    private String name;
    /**
     * This is numeric here, while Option reads "value_code" as a string. A non-numeric value fails
     * Gson parsing.
     */
    @SerializedName("value_code")
    private int valueCode;
    @SerializedName("group")
    private String group;

    /**
     * Builds a grade in code, without Gson.
     */
    public OptionItem(String name, int valueCode, String group) {
        this.name = name;
        this.valueCode = valueCode;
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public int getValueCode() {
        return valueCode;
    }

    public String getGroup() {
        return group;
    }
}
