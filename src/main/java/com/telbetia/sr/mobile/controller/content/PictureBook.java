/*
 * Holds a picture book's id, name, owner and URL, read by Gson from the annotated keys. Both
 * Parcel methods handle a long followed by three strings, in the same order. The class has only
 * getters, so instances come from JSON parsing or from a Parcel.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PictureBook implements Parcelable {

    @SerializedName("pictureBookId")
    private long pictureBookId;

    @SerializedName("pictureBookName")
    private String pictureBookName;

    /**
     * Gson reads this from the key "pictureBookOwener" exactly as spelled; if the annotation's key
     * differs from the payload's, owner stays null.
     */
    @SerializedName("pictureBookOwener")
    private String owner;

    @SerializedName("pictureBookUrl")
    private String url;

    public static final Parcelable.Creator<PictureBook> CREATOR = new Parcelable.Creator<PictureBook>() {
        @Override
        public PictureBook createFromParcel(Parcel source) {
            return new PictureBook(source);
        }

        @Override
        public PictureBook[] newArray(int size) {
            return new PictureBook[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public String getPictureBookName() {
        return pictureBookName;
    }

    public String getOwner() {
        return owner;
    }

    public long getPictureBookId() {
        return pictureBookId;
    }

    protected PictureBook(Parcel in) {
        this.pictureBookId = in.readLong();
        this.pictureBookName = in.readString();
        this.owner = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pictureBookId);
        dest.writeString(pictureBookName);
        dest.writeString(owner);
        dest.writeString(url);
    }
}
