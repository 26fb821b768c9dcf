/*
 * Describes a named group of tag choices: its own tag, the tags of its parent groups, and whether
 * only one choice may be picked. Gson fills it, and it moves between components as a Parcelable
 * whose read order matches the write order: name, parent list, tag, then the flag as a single
 * byte.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TagChoiceGroup implements Parcelable {
    public static final Creator<TagChoiceGroup> CREATOR = new Creator<TagChoiceGroup>() {
        @Override
        public TagChoiceGroup createFromParcel(Parcel in) {
            return new TagChoiceGroup(in);
        }

        @Override
        public TagChoiceGroup[] newArray(int size) {
            return new TagChoiceGroup[size];
        }
    };
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("parentTags")
    private ArrayList<String> parentTags;
    @SerializedName("tag")
    private String tag;
    @SerializedName("singleChoice")
    private boolean singleChoice;

    protected TagChoiceGroup(Parcel in) {
        groupName = in.readString();
        parentTags = in.createStringArrayList();
        tag = in.readString();
        singleChoice = in.readByte() != 0;
    }

    public String getGroupName() {
        return groupName;
    }

    @NonNull
    public ArrayList<String> getParentTags() {
        // Creates and stores an empty list when none is set, so callers get a list they can add to
        // and later calls return the same instance. A null list written to a Parcel comes back as
        // null and is replaced here.
        if (parentTags == null) {
            parentTags = new ArrayList<>();
        }
        return parentTags;
    }

    public String getTag() {
        return tag;
    }

    public boolean isSingleChoice() {
        return singleChoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupName);
        dest.writeStringList(parentTags);
        dest.writeString(tag);
        dest.writeByte((byte) (singleChoice ? 1 : 0));
    }
}
