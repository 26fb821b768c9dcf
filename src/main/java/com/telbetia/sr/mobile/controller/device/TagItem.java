/*
 * A single tag with an id, a name, an optional child TagGroup and a selection flag. Gson fills the
 * first three, and the Parcel round-trips all four in the same order. Identity rests on the id and
 * name only.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TagItem implements Parcelable {
    public static final Creator<TagItem> CREATOR = new Creator<TagItem>() {
        @Override
        public TagItem createFromParcel(Parcel in) {
            return new TagItem(in);
        }

        @Override
        public TagItem[] newArray(int size) {
            return new TagItem[size];
        }
    };
    @SerializedName("tag_id")
    private int tagId = 0;
    @SerializedName("tag_name")
    private String tagName = "";
    /**
     * A null childInfo marks a leaf, and writeParcelable and readParcelable carry a null through
     * as null.
     */
    @SerializedName("child_info")
    private TagGroup childInfo = null;
    private boolean selected = false;

    public TagItem() {
    }

    protected TagItem(Parcel in) {
        tagId = in.readInt();
        tagName = in.readString();
        // The TagGroup class loader lets the Parcel find the class named in the stream when it
        // rebuilds the child.
        childInfo = in.readParcelable(TagGroup.class.getClassLoader());
        selected = in.readByte() != 0;
    }

    public TagGroup getChildInfo() {
        return childInfo;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setChildInfo(TagGroup childInfo) {
        this.childInfo = childInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof TagItem) {
            // Items with the same id and name are equal whatever their selection or children, so a
            // selected copy still matches in list lookups.
            return this.tagId == ((TagItem) obj).getTagId() && this.tagName.equals(((TagItem) obj).getTagName());
        }
        return false;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTagId(int id) {
        this.tagId = id;
    }

    public void setTagName(String tag) {
        this.tagName = tag;
    }

    @Override
    public int hashCode() {
        if (tagName == null) {
            return this.tagId;
        }
        // Example: id 3 with name "a" gives 3 + 97 = 100, while a null name uses the id alone.
        // Overflow in the sum simply wraps, which does no harm to hashing.
        return this.tagId + tagName.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tagId);
        dest.writeString(tagName);
        dest.writeParcelable(childInfo, flags);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
