/*
 * Represents one skill at one level: a skill id and name, a list of statement strings, a level id
 * and label, and an icon, filled by Gson from the named keys. It is the element type of
 * CapacityKind's detail list, whose parceling calls into this class through CREATOR. Its write and
 * read methods must keep the same field order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SkillLevel implements Parcelable {

    @SerializedName("skillId")
    private int skillId;

    @SerializedName("skillName")
    private String skillName;

    /**
     * A JSON array of strings, parceled with writeStringList and createStringArrayList; a null
     * list comes back as null.
     */
    @SerializedName("statement")
    private ArrayList<String> statement;

    @SerializedName("levelId")
    private int levelId;

    @SerializedName("level")
    private String level;

    @SerializedName("icon")
    private String icon;

    public static final Parcelable.Creator<SkillLevel> CREATOR = new Parcelable.Creator<SkillLevel>() {
        @Override
        public SkillLevel createFromParcel(Parcel source) {
            return new SkillLevel(source);
        }

        @Override
        public SkillLevel[] newArray(int size) {
            return new SkillLevel[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getSkillId() {
        return skillId;
    }

    public String getSkillName() {
        return skillName;
    }

    public ArrayList<String> getStatement() {
        return statement;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setSkillId(int skillId) {
        this.skillId = skillId;
    }

    public void setSkillName(String skillName) {
        this.skillName = skillName;
    }

    public void setStatement(ArrayList<String> statement) {
        this.statement = statement;
    }

    /**
     * The string list sits between skillName and levelId in the Parcel; reading it anywhere else
     * would shift levelId, level and icon onto the wrong data.
     */
    protected SkillLevel(Parcel in) {
        this.skillId = in.readInt();
        this.skillName = in.readString();
        this.statement = in.createStringArrayList();
        this.levelId = in.readInt();
        this.level = in.readString();
        this.icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(skillId);
        dest.writeString(skillName);
        dest.writeStringList(statement);
        dest.writeInt(levelId);
        dest.writeString(level);
        dest.writeString(icon);
    }
}
