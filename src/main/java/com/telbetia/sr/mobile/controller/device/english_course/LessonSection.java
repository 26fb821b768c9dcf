/*
 * A lesson section with text, an integer status and a nested ItemStatus list, used by both
 * BookCard and LessonDetail. Gson fills it, and both parcel methods use the order text, status,
 * list.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LessonSection implements Parcelable {

    /**
     * Gson accepts the text under either "lessonSection" or "content", so JSON using either key
     * fills this field.
     */
    @SerializedName(value = "lessonSection", alternate = "content")
    private String lessonSection;
    @SerializedName("status")
    private int status;
    @SerializedName("dimensionList")
    private ArrayList<ItemStatus> dimensionList;

    protected LessonSection(Parcel in) {
        lessonSection = in.readString();
        status = in.readInt();
        dimensionList = in.createTypedArrayList(ItemStatus.CREATOR);
    }

    public static final Creator<LessonSection> CREATOR = new Creator<LessonSection>() {
        @Override
        public LessonSection createFromParcel(Parcel in) {
            return new LessonSection(in);
        }

        @Override
        public LessonSection[] newArray(int size) {
            return new LessonSection[size];
        }
    };

    public ArrayList<ItemStatus> getDimensionList() {
        return dimensionList;
    }

    public String getLessonSection() {
        return lessonSection;
    }

    /**
     * Only a status of exactly 1 counts as completed; 0, 2 or any other value returns false.
     */
    public boolean isCompleted(){
        return status==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lessonSection);
        dest.writeInt(status);
        dest.writeTypedList(dimensionList);
    }
}
