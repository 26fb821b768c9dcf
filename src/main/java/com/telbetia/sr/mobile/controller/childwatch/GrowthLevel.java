package com.telbetia.sr.mobile.controller.childwatch;

import com.google.gson.annotations.SerializedName;

/**
 * A growth level of the robot: the growth value it starts at and its level number.
 */
public class GrowthLevel {
    /**
     * No setters: values come only from JSON, and a missing key reads as 0.
     */
    @SerializedName("min_growth")
    private int minGrowth;
    @SerializedName("level_value")
    private int levelValue;

    public GrowthLevel() {
    }

    public int getMinGrowth() {
        return minGrowth;
    }

    public int getLevelValue() {
        return levelValue;
    }
}
