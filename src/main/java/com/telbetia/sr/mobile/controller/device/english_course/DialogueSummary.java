/*
 * Holds two dialogue counts and a list of BookRecord entries. Gson maps them from JSON, and the
 * object is sent through a Parcel.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DialogueSummary implements Parcelable {
    @SerializedName("bookDialogueCount")
    private int bookDialogueCount;

    @SerializedName("dialogueList")
    private ArrayList<BookRecord> dialogueList;

    @SerializedName("roleDialogueCount")
    private int roleDialogueCount;

    /**
     * The list sits between the two ints in the parcel, so reads must follow the same int, list,
     * int order as writeToParcel. Swapping the two readInt calls would silently exchange the
     * counts, because both are ints.
     */
    protected DialogueSummary(Parcel in) {
        bookDialogueCount = in.readInt();
        dialogueList = in.createTypedArrayList(BookRecord.CREATOR);
        roleDialogueCount = in.readInt();
    }

    public static final Creator<DialogueSummary> CREATOR = new Creator<DialogueSummary>() {
        @Override
        public DialogueSummary createFromParcel(Parcel in) {
            return new DialogueSummary(in);
        }

        @Override
        public DialogueSummary[] newArray(int size) {
            return new DialogueSummary[size];
        }
    };

    public int getBookDialogueCount() {
        return bookDialogueCount;
    }

    public int getRoleDialogueCount() {
        return roleDialogueCount;
    }

    /**
     * Returns the held list rather than a copy, so changes made through it show in this object.
     */
    public ArrayList<BookRecord> getDialogueList() {
        return dialogueList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookDialogueCount);
        dest.writeTypedList(dialogueList);
        dest.writeInt(roleDialogueCount);
    }
}
