/*
 * Names a group and holds its CourseTag list, read from JSON under the keys name and tag_list. It
 * is parcelled with the name first and then the tags.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TagGroup implements Parcelable {
    @SerializedName(value = "name")
    private String name;

    /**
     * Unlike the name field, this one has package-private access, so classes in this package can
     * read or replace the list directly without going through getTags.
     */
    @SerializedName(value = "tag_list")
    ArrayList<CourseTag> tags;

    public String getName() {
        return name;
    }

    public ArrayList<CourseTag> getTags() {
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this order, with CourseTag.CREATOR rebuilding
        // each tag.
        dest.writeString(this.name);
        dest.writeTypedList(this.tags);
    }

    protected TagGroup(Parcel in) {
        this.name = in.readString();
        this.tags = in.createTypedArrayList(CourseTag.CREATOR);
    }

    public static final Parcelable.Creator<TagGroup> CREATOR = new Parcelable.Creator<TagGroup>() {
        @Override
        public TagGroup createFromParcel(Parcel source) {
            return new TagGroup(source);
        }

        @Override
        public TagGroup[] newArray(int size) {
            return new TagGroup[size];
        }
    };
}
