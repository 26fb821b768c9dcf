/*
 * Holds a full family as Gson maps it from JSON: descriptive strings plus lists of parents,
 * children and devices, each kept as its own Parcelable type. It presents the family as a
 * DeviceGroup through its icon URL, nickname, parent count and devices. It writes and reads itself
 * through a Parcel, handing each list to the element type's CREATOR. Identity comes from familyId
 * alone.
 */
package com.telbetia.sr.mobile.controller.family;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.device.Device;
import com.telbetia.sr.mobile.controller.device.DeviceGroup;

import java.util.ArrayList;

public class FamilyDetail implements Parcelable, DeviceGroup {

    @SerializedName("child_list")
    private ArrayList<FamilyChild> children;

    /**
     * Gson reads the creator id from either creator_parent_id or family_creator_id, and writes it
     * back under creator_parent_id.
     */
    @SerializedName(alternate = "family_creator_id", value = "creator_parent_id")
    private String creatorId;

    @SerializedName("family_creator_nickname")
    private String creatorNickname;

    @SerializedName("family_descript")
    private String descript;

    @SerializedName("device_list")
    private ArrayList<Device> devices;

    @SerializedName("family_id")
    private String familyId;

    /**
     * Starts at TYPE_0. Only Gson and the two constructors assign it, since the class has no
     * setter; the no-argument constructor resets it to TYPE_0 and the Parcel constructor reads it.
     */
    @SerializedName("family_type")
    @FamilyType
    private int familyType = FamilyType.TYPE_0;

    public static final Creator<FamilyDetail> CREATOR = new Creator<FamilyDetail>() {
        @Override
        public FamilyDetail createFromParcel(Parcel in) {
            return new FamilyDetail(in);
        }

        @Override
        public FamilyDetail[] newArray(int size) {
            return new FamilyDetail[size];
        }
    };

    @SerializedName("family_icon_url")
    private String iconUrl;

    @SerializedName("family_nickname")
    private String familyNickname;

    @SerializedName("parent_list")
    private ArrayList<FamilyParent> parents;

    /**
     * Declares the known family type ints and tags the field and getter; the annotation itself
     * does not restrict which int is stored.
     */
    public @interface FamilyType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
    }

    /**
     * Gson creates instances through this constructor, so keys missing from the JSON leave empty
     * strings and empty lists instead of null.
     */
    public FamilyDetail() {
        familyId = "";
        familyNickname = "";
        creatorId = "";
        creatorNickname = "";
        descript = "";
        iconUrl = "";
        parents = new ArrayList<>();
        children = new ArrayList<>();
        devices = new ArrayList<>();
        familyType = FamilyType.TYPE_0;
    }

    @Override
    public String getGroupId(){
        return iconUrl;
    }

    @Override
    public String getGroupName(){
        return familyNickname;
    }

    /**
     * Reports the number of parents as the group type, for example 2 for a family with two
     * parents, and 0 when the list is null.
     */
    @Override
    public int getGroupType(){
        return parents == null ? 0 : parents.size();
    }

    public ArrayList<FamilyChild> getChildren() {
        return children;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof FamilyDetail){
            FamilyDetail t = (FamilyDetail) obj;
            // Compares by familyId alone, so two details with the same id but different members or
            // devices are equal; instanceof also lets subclass instances match.
            return familyId.equals(t.getFamilyId());
        }
        return false;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public String getCreatorNickname() {
        return creatorNickname;
    }

    public String getDescript() {
        return descript;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null id and otherwise the id's hash, which matches equals because equals
        // also looks only at familyId.
        if (familyId == null)
            return 0;
        return familyId.hashCode();
    }

    @Override
    public ArrayList<Device> getDevices() {
        return devices;
    }

    public String getFamilyId() {
        return familyId;
    }

    public @FamilyType int getFamilyType() {
        return familyType;
    }

    public ArrayList<FamilyParent> getParents() {
        return parents;
    }

    public void setChildren(ArrayList<FamilyChild> children) {
        this.children = children;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorNickname(String creatorNickname) {
        this.creatorNickname = creatorNickname;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNickname(String familyNickname) {
        this.familyNickname = familyNickname;
    }

    public void setParents(ArrayList<FamilyParent> parents) {
        this.parents = parents;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes six strings, then parents, children and devices as typed lists, then the type, and
     * the Parcel constructor must read in this order. A null list is written so that
     * createTypedArrayList returns null for it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(familyId);
        parcel.writeString(familyNickname);
        parcel.writeString(creatorId);
        parcel.writeString(creatorNickname);
        parcel.writeString(descript);
        parcel.writeString(iconUrl);
        parcel.writeTypedList(parents);
        parcel.writeTypedList(children);
        parcel.writeTypedList(devices);
        parcel.writeInt(familyType);
    }

    protected FamilyDetail(Parcel in) {
        familyId = in.readString();
        familyNickname = in.readString();
        creatorId = in.readString();
        creatorNickname = in.readString();
        descript = in.readString();
        iconUrl = in.readString();
        parents = in.createTypedArrayList(FamilyParent.CREATOR);
        children = in.createTypedArrayList(FamilyChild.CREATOR);
        devices = in.createTypedArrayList(Device.CREATOR);
        familyType = in.readInt();
    }
}
