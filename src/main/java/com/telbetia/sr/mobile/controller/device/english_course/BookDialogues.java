/*
 * Holds one book's id, name, cover and list of BookRecord entries. Gson fills these from JSON
 * through the SerializedName keys, and the object passes between Android components as a
 * Parcelable. A Parcel has no field names, so the Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: long, string, string, typed list.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookDialogues implements Parcelable {
    @SerializedName("bookId")
    private long bookId;

    @SerializedName("bookName")
    private String bookName;

    @SerializedName("cover")
    private String cover;

    @SerializedName("dialogueInfoList")
    private ArrayList<BookRecord> dialogueInfoList;

    /**
     * Reads in the same order as writeToParcel. A list that was written as null comes back null.
     */
    protected BookDialogues(Parcel in) {
        bookId = in.readLong();
        bookName = in.readString();
        cover = in.readString();
        dialogueInfoList = in.createTypedArrayList(BookRecord.CREATOR);
    }

    public static final Creator<BookDialogues> CREATOR = new Creator<BookDialogues>() {
        @Override
        public BookDialogues createFromParcel(Parcel in) {
            return new BookDialogues(in);
        }

        @Override
        public BookDialogues[] newArray(int size) {
            return new BookDialogues[size];
        }
    };

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change this object.
     */
    public ArrayList<BookRecord> getDialogueInfoList() {
        return dialogueInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeString(bookName);
        dest.writeString(cover);
        dest.writeTypedList(dialogueInfoList);
    }
}
