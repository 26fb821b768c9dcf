/*
 * Holds one capability kind that Gson fills from the JSON keys in the annotations: an id, a name,
 * a description, an icon and a list of SkillLevel entries. As a Parcelable it can move between
 * Android components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order (an int, three strings, then the typed list), because a Parcel is read back by position.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CapacityKind implements Parcelable {
    @SerializedName("kindId")
    private int kindId;

    @SerializedName("kindName")
    private String kindName;

    @SerializedName("description")
    private String description;

    @SerializedName("icon")
    private String icon;

    @SerializedName("detail")
    private ArrayList<SkillLevel> detail;

    public static final Parcelable.Creator<CapacityKind> CREATOR = new Parcelable.Creator<CapacityKind>() {
        @Override
        public CapacityKind createFromParcel(Parcel source) {
            return new CapacityKind(source);
        }

        @Override
        public CapacityKind[] newArray(int size) {
            return new CapacityKind[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public ArrayList<SkillLevel> getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public int getKindId() {
        return kindId;
    }

    public String getKindName() {
        return kindName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(ArrayList<SkillLevel> detail) {
        this.detail = detail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setKindId(int kindId) {
        this.kindId = kindId;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    protected CapacityKind(Parcel in) {
        this.kindId = in.readInt();
        this.kindName = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
        // Rebuilds each SkillLevel through its CREATOR; a list written as null comes back as null,
        // not as an empty list.
        this.detail = in.createTypedArrayList(SkillLevel.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kindId);
        dest.writeString(kindName);
        dest.writeString(description);
        dest.writeString(icon);
        // Writes the element count and then each SkillLevel through its own writeToParcel, which
        // is the layout createTypedArrayList in the constructor expects.
        dest.writeTypedList(detail);
    }
}
