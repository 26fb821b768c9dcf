/*
 * Holds a summary of a family as Gson maps it from JSON. It carries creator details, description,
 * icon and nickname, with counts of children, parents and devices in place of the member lists
 * FamilyDetail carries. It is Java Serializable rather than Parcelable.
 */
package com.telbetia.sr.mobile.controller.family;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FamilyInfo implements Serializable {
    /**
     * Fixed so that stored serialized instances remain readable after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = -3196339675434267997L;

    /**
     * The counts are primitive ints, so a key missing from the JSON leaves them at 0, while
     * missing string keys leave null because no constructor sets them.
     */
    @SerializedName("child_count")
    private int childCount;

    @SerializedName("creator_parent_id")
    private String creatorParentId;

    @SerializedName("creator_parent_nickname")
    private String creatorParentNickname;

    @SerializedName("creator_phone")
    private String creatorPhone;

    @SerializedName("family_descript")
    private String descript;

    @SerializedName("device_count")
    private int deviceCount;

    @SerializedName("family_id")
    private String familyId;

    /**
     * The field initializer runs when Gson uses the implicit no-argument constructor, so an absent
     * family_type key reads as TYPE_0.
     */
    @SerializedName("family_type")
    @FamilyDetail.FamilyType
    private int familyType = FamilyDetail.FamilyType.TYPE_0;

    @SerializedName("family_icon_url")
    private String iconUrl;

    @SerializedName("family_nickname")
    private String familyNickname;

    @SerializedName("parent_count")
    private int parentCount;

    public int getChildCount() {
        return childCount;
    }

    public String getCreatorParentId() {
        return creatorParentId;
    }

    public String getCreatorParentNickname() {
        return creatorParentNickname;
    }

    public String getCreatorPhone() {
        return creatorPhone;
    }

    public String getDescript() {
        return descript;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public String getFamilyId() {
        return familyId;
    }

    public int getFamilyType() {
        return familyType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getFamilyNickname() {
        return familyNickname;
    }

    public int getParentCount() {
        return parentCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public void setCreatorParentId(String creatorParentId) {
        this.creatorParentId = creatorParentId;
    }

    public void setCreatorParentNickname(String creatorParentNickname) {
        this.creatorParentNickname = creatorParentNickname;
    }

    public void setCreatorPhone(String creatorPhone) {
        this.creatorPhone = creatorPhone;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * Accepts any int; unlike the field, the parameter carries no FamilyType annotation.
     */
    public void setFamilyType(int familyType) {
        this.familyType = familyType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFamilyNickname(String familyNickname) {
        this.familyNickname = familyNickname;
    }

    public void setParentCount(int parentCount) {
        this.parentCount = parentCount;
    }
}
