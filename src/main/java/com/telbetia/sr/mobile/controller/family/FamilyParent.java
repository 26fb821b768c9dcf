/*
 * Holds one parent of a family as Gson maps it from JSON keys such as parent_id and parent_phone,
 * and carries it through a Parcel. It follows the same pattern as FamilyChild: non-null defaults
 * from the constructor, a null sex, birthday or role replaced on write, and a Parcel constructor
 * that reads fields in write order. It has no grade, adds a phone, and does not override equals,
 * so instances compare by identity.
 */
package com.telbetia.sr.mobile.controller.family;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.shared.Sex;

import java.util.Date;

public class FamilyParent implements Parcelable {
    @SerializedName("parent_birthday")
    private Date birthday;

    @SerializedName("parent_icon_url")
    private String iconUrl;

    @SerializedName("parent_nickname")
    private String nickname;

    @SerializedName("parent_nickname_in_family")
    private String nicknameInFamily;

    @SerializedName("parent_sex")
    private Sex sex;

    @SerializedName("parent_id")
    private String parentId;

    @SerializedName("parent_phone")
    private String phone;

    @SerializedName("parent_role")
    private FamilyRole role;

    /**
     * Role defaults to FamilyRole.Normal here and in writeToParcel, where FamilyChild uses
     * ChildNormal; birthday uses the same year-1 Date as FamilyChild.
     */
    public FamilyParent() {
        parentId = "";
        nickname = "";
        birthday = new Date(-1899, 0, 1);
        iconUrl = "";
        phone = "";
        role = FamilyRole.Normal;
        nicknameInFamily = "";
        sex = Sex.Unknown;
    }

    public Date getBirthday() {
        return birthday;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNicknameInFamily() {
        return nicknameInFamily;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPhone() {
        return phone;
    }

    public FamilyRole getRole() {
        return role;
    }

    public Sex getSex() {
        return sex;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNicknameInFamily(String nicknameInFamily) {
        this.nicknameInFamily = nicknameInFamily;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRole(FamilyRole role) {
        this.role = role;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is parentId, nickname, sex ordinal, birthday millis, iconUrl, phone, role value,
     * nicknameInFamily. The Parcel constructor reads the same sequence, and moving any write
     * breaks every later read.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(parentId);
        parcel.writeString(nickname);

        parcel.writeInt((sex == null ? Sex.Unknown : sex).ordinal());
        parcel.writeLong((birthday == null ? new Date(-1899, 0, 1) : birthday).getTime());

        parcel.writeString(iconUrl);
        parcel.writeString(phone);
        
        parcel.writeInt((role == null ? FamilyRole.Normal : role).value());
        parcel.writeString(nicknameInFamily);
    }

    protected FamilyParent(Parcel in) {
        parentId = in.readString();
        nickname = in.readString();
        sex = Sex.valueOf(in.readInt());
        // Birthday always comes back non-null, because writeToParcel writes the year-1 fallback
        // time in place of a null.
        birthday = new Date(in.readLong());
        iconUrl = in.readString();
        phone = in.readString();
        role = FamilyRole.valueOf(in.readInt());
        nicknameInFamily = in.readString();
    }

    /**
     * FamilyDetail's Parcel constructor passes this to createTypedArrayList to rebuild its parent
     * list.
     */
    public static final Creator<FamilyParent> CREATOR = new Creator<FamilyParent>() {
        @Override
        public FamilyParent createFromParcel(Parcel in) {
            return new FamilyParent(in);
        }

        @Override
        public FamilyParent[] newArray(int size) {
            return new FamilyParent[size];
        }
    };
}
