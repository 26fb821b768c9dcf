/*
 * Carries one book record, filled by Gson from JSON keys such as bookName and roleImg, and passed
 * between Android components as a Parcelable. Parcel reading and writing must list the six fields
 * in the same order. Only the book id and name can be changed after creation.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookRecord implements Parcelable {

    @SerializedName("bookName")
    private String bookName;

    @SerializedName("bookId")
    private long bookId;

    @SerializedName("createTime")
    private String createTime;

    @SerializedName("recordId")
    private long recordId;

    /**
     * Bound to the JSON key roleImg rather than to the field name.
     */
    @SerializedName("roleImg")
    private String roleImage;

    @SerializedName("roleName")
    private String roleName;

    /**
     * Reads in exactly the order writeToParcel writes: long, string, string, long, string, string.
     * Changing one side alone shifts every later field.
     */
    protected BookRecord(Parcel in) {
        bookId = in.readLong();
        bookName = in.readString();
        createTime = in.readString();
        recordId = in.readLong();
        roleImage = in.readString();
        roleName = in.readString();
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRoleImage() {
        return roleImage;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeString(bookName);
        dest.writeString(createTime);
        dest.writeLong(recordId);
        dest.writeString(roleImage);
        dest.writeString(roleName);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<BookRecord> CREATOR = new Creator<BookRecord>() {
        @Override
        public BookRecord createFromParcel(Parcel in) {
            return new BookRecord(in);
        }

        @Override
        public BookRecord[] newArray(int size) {
            return new BookRecord[size];
        }
    };
}
