package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One dimension of an album filter: its options and the option the user has picked.
 */
public class FilterDimension implements Serializable {
    /**
     * Has no initial value, so it is null when the JSON has no "options".
     */
    @SerializedName("options")
    private ArrayList<String> options;
    /**
     * The user's pick, as an index into options. It starts at 0, the first option, and as part of
     * the Serializable form it travels along with the options.
     */
    private int selectedIndex;

    public ArrayList<String> getOptions() {
        return options;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
