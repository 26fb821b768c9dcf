package com.telbetia.sr.mobile.controller.shared;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An administrative region (province, city, district...): from the map service's district list
 * (adcode, name and the regions below it) or from the area list (id, name). The level (1 the top)
 * is set by the screens as they go down.
 */
public class Region {
    @Expose
    @SerializedName("id")
    private String id;
    /**
     * Which of id and adcode is filled depends on the list the region came from. The other one
     * stays null.
     */
    @Expose
    @SerializedName("adcode")
    private String adcode;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("districts")
    private ArrayList<Region> districts;
    /**
     * Not in the JSON. It is 0 until a screen calls setLevel.
     */
    private int level;

    public String getId() {
        return id;
    }

    public String getAdcode() {
        return adcode;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Region> getDistricts() {
        return districts;
    }

    public void setDistricts(ArrayList<Region> districts) {
        this.districts = districts;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * The display name, as the wheels show it.
     */
    @Override
    public String toString() {
        // Never null, so a region without a name shows as a blank entry.
        return name == null ? "" : name;
    }
}
