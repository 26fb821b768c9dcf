package com.telbetia.sr.mobile.controller.help;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A statement of one help type; the detail request fills its detail entries (each a flat
 * name/value object of the response). Sorted by index.
 */
public class HelpStatementInfo implements Serializable, Comparable<HelpStatementInfo> {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("index")
    private int index;
    /**
     * Starts empty, so a statement without detail_list gives an empty list.
     */
    @SerializedName("detail_list")
    private ArrayList<HashMap<String, String>> statementDetailInfoList = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<HashMap<String, String>> getStatementDetailInfoList() {
        return statementDetailInfoList;
    }

    @Override
    public int compareTo(HelpStatementInfo other) {
        // Sorts ascending by index. Two statements with the same index compare equal, so a sorted
        // set keeps only one of them.
        return Integer.compare(index, other.index);
    }
}
