package com.telbetia.sr.mobile.controller.shared;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One choice of a dictionary (a publisher, a subject): its code and its name.
 */
public class Option implements Serializable {
    /**
     * This is a string here, while OptionItem reads the same JSON name as an int.
     */
    @SerializedName("value_code")
    private String valueCode;
    @SerializedName("name")
    private String name;

    public String getValueCode() {
        return valueCode;
    }

    public String getName() {
        return name;
    }
}
