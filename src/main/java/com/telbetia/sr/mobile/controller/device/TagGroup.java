/*
 * Forms a tag tree together with TagItem: a group has a title, a select mode and a list of items,
 * and each item may hold a child group. Parcelling recurses down the tree, because writeTypedList
 * writes each TagItem, which in turn writes its own child group.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TagGroup implements Parcelable {
    public static final int SELECT_MODE_MULTI = 0;
    /**
     * isSingleChoice tests for exactly 1, so any other select_mode, for example 2, is treated like
     * multi-select.
     */
    private static final int SELECT_MODE_SINGLE = 1;
    public static final Creator<TagGroup> CREATOR = new Creator<TagGroup>() {
        @Override
        public TagGroup createFromParcel(Parcel in) {
            return new TagGroup(in);
        }

        @Override
        public TagGroup[] newArray(int size) {
            return new TagGroup[size];
        }
    };
    @SerializedName("title")
    private String title = "";
    @SerializedName("select_mode")
    private int selectMode = SELECT_MODE_MULTI;
    @SerializedName("tag_list")
    private ArrayList<TagItem> tagList = new ArrayList<>();

    protected TagGroup(Parcel in) {
        title = in.readString();
        selectMode = in.readInt();
        // createTypedArrayList returns null when a null list was written, so tagList can be null
        // after unparcelling even though it starts empty.
        tagList = in.createTypedArrayList(TagItem.CREATOR);
    }

    public TagGroup() {
    }

    public int getSelectMode() {
        return selectMode;
    }

    public ArrayList<TagItem> getTagList() {
        return tagList;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSingleChoice() {
        return selectMode == SELECT_MODE_SINGLE;
    }

    public void setSelectMode(int selectMode) {
        this.selectMode = selectMode;
    }

    public void setTagList(ArrayList<TagItem> tagList) {
        this.tagList = tagList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(selectMode);
        dest.writeTypedList(tagList);
    }
}
