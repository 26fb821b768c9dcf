package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The album filter of a column: its dimensions, each with the options to pick from, and the rows
 * that tell which option combinations exist (one option per dimension, in dimension order).
 */
public class AlbumFilter implements Serializable {
    /**
     * Both lists are null when their keys are missing. Being Serializable, the contents must
     * serialize too when the filter is written.
     */
    @SerializedName("dimensions")
    private ArrayList<FilterDimension> dimensions;
    @SerializedName("rows")
    private ArrayList<ArrayList<String>> rows;

    public ArrayList<FilterDimension> getDimensions() {
        return dimensions;
    }

    public ArrayList<ArrayList<String>> getRows() {
        return rows;
    }
}
