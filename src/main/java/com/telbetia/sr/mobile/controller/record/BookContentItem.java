/*
 * Holds one content entry of a recorded picture book: an audio URL, an id, an image URL and a
 * picture-book content id. Gson maps the fields to the JSON keys named in the SerializedName
 * annotations, and Parcelable lets an entry travel in Android intents and bundles.
 * SaveBookCallback builds these from PictureBookContent objects through the copying constructor
 * and passes the list to RecordBookController.saveRecordBook.
 */
package com.telbetia.sr.mobile.controller.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BookContentItem implements Parcelable {
    @SerializedName("audio")
    private String audioUrl;

    @SerializedName("id")
    private long bookId;

    @SerializedName("img")
    private String imageUrl;

    @SerializedName("resPictureBookContentId")
    private long pictureBookContentId;

    /**
     * No-argument constructor that Gson can use to create an instance from JSON before it fills
     * the fields.
     */
    public BookContentItem() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public long getBookId() {
        return bookId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getPictureBookContentId() {
        return pictureBookContentId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPictureBookContentId(long pictureBookContentId) {
        this.pictureBookContentId = pictureBookContentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (audio, id, image, content id) must match the reads in the Parcel
        // constructor exactly, because a Parcel carries no field names; swapping two writes would
        // put values into the wrong fields.
        dest.writeString(this.audioUrl);
        dest.writeLong(this.bookId);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.pictureBookContentId);
    }

    protected BookContentItem(Parcel in) {
        this.audioUrl = in.readString();
        this.bookId = in.readLong();
        this.imageUrl = in.readString();
        this.pictureBookContentId = in.readLong();
    }

    public static final Parcelable.Creator<BookContentItem> CREATOR = new Parcelable.Creator<BookContentItem>() {
        @Override
        public BookContentItem createFromParcel(Parcel source) {
            return new BookContentItem(source);
        }

        @Override
        public BookContentItem[] newArray(int size) {
            return new BookContentItem[size];
        }
    };

    public BookContentItem(String audioUrl, long bookId, String imageUrl, long pictureBookContentId) {
        this.audioUrl = audioUrl;
        this.bookId = bookId;
        this.imageUrl = imageUrl;
        this.pictureBookContentId = pictureBookContentId;
    }

    /**
     * Copies the four values one-to-one from a PictureBookContent; a null content throws
     * NullPointerException.
     */
    public BookContentItem(PictureBookContent content) {
        this.audioUrl = content.getAudio();
        this.bookId = content.getId();
        this.imageUrl = content.getImg();
        this.pictureBookContentId = content.getResPictureBookContentId();
    }
}
