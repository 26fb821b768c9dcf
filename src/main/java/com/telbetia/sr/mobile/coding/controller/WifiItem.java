/*
 * Holds one WiFi list entry. It maps to JSON through Gson names and passes between Android
 * components as a Parcelable. The id ties an entry to edits in the data-storage client. equals
 * compares all five fields, and hashCode uses every field except the id.
 */
package com.telbetia.sr.mobile.coding.controller;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.UUID;

public class WifiItem implements Parcelable {
    /**
     * These JSON names must match what the storage service sends and expects, or fields
     * deserialize empty.
     */
    @SerializedName("id")
    private String id = "";

    @SerializedName("name")
    private String name = "";

    @SerializedName("python")
    private String python = "";

    @SerializedName("xml")
    private String xml = "";

    @SerializedName("icon_index")
    private int iconIndex;

    public WifiItem(String name, String python, String xml, int iconIndex) {
        // Creates a new uppercase random UUID, so each entry made with this constructor gets a
        // distinct id.
        this.id = UUID.randomUUID().toString().toUpperCase();
        this.name = name;
        this.python = python;
        this.xml = xml;
        this.iconIndex = iconIndex;
    }

    public WifiItem(String id, String name, String python, String xml, int iconIndex) {
        this.id = id;
        this.name = name;
        this.python = python;
        this.xml = xml;
        this.iconIndex = iconIndex;
    }

    public int getIconIndex() {
        return iconIndex;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPython() {
        return python;
    }

    public String getXml() {
        return xml;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Casts without a type check, so passing an object that is not a WifiItem throws
        // ClassCastException.
        WifiItem wifiItem = (WifiItem) obj;
        return this.id.equals(wifiItem.id) && this.name.equals(wifiItem.name) && this.python.equals(wifiItem.python) && this.xml.equals(wifiItem.getXml()) && this.iconIndex == wifiItem.iconIndex;
    }

    public void setIconIndex(int iconIndex) {
        this.iconIndex = iconIndex;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int hashCode() {
        // Leaves out the id, so two equal items still hash alike; this is what equals needs.
        return name.hashCode() + python.hashCode() + xml.hashCode() + iconIndex;
    }

    public void setPython(String python) {
        this.python = python;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below, or
        // fields are swapped on reading.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.python);
        dest.writeString(this.xml);
        dest.writeInt(this.iconIndex);
    }

    protected WifiItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.python = in.readString();
        this.xml = in.readString();
        this.iconIndex = in.readInt();
    }

    /**
     * Lets Android rebuild items and arrays of items from a Parcel.
     */
    public static final Parcelable.Creator<WifiItem> CREATOR = new Parcelable.Creator<WifiItem>() {
        @Override
        public WifiItem createFromParcel(Parcel source) {
            return new WifiItem(source);
        }

        @Override
        public WifiItem[] newArray(int size) {
            return new WifiItem[size];
        }
    };
}
