/*
 * Describes one content page while a recorded book is edited or stored locally. It has the same
 * four server fields as BookContentItem, plus a version, a default-version flag, a local image
 * path, an editable flag and a book name. Gson uses the SerializedName keys for the server fields
 * and the plain field names for the rest, and Parcelable carries the object between Android
 * components. getImageSource chooses what to display and prefers a file on the device over the
 * remote image.
 */
package com.telbetia.sr.mobile.controller.record;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import msg.stream.StrippedCacheUrl;

public class BookContentPayload implements Parcelable {
    @SerializedName("audio")
    private String audioUrl;

    private String version;
    /**
     * Starts true, as does editable, unless a setter, the Parcel constructor or JSON supplies
     * another value.
     */
    private boolean defaultBookVersion = true;

    @SerializedName("id")
    private long bookId;
    @SerializedName("img")
    private String imageUrl;
    private String localImagePath;
    private boolean editable = true;
    private String bookName;

    @SerializedName("resPictureBookContentId")
    private long pictureBookContentId;

    public BookContentPayload() {
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVersion() {
        return version;
    }

    public long getBookId() {
        return bookId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    /**
     * Returns the local path when it is non-empty, otherwise the remote URL wrapped in a
     * StrippedCacheUrl, otherwise an empty string. For example, a payload with localImagePath
     * "/sdcard/p1.jpg" and an imageUrl returns the path string. The return type is Object because
     * the result is either a String or a StrippedCacheUrl.
     */
    public Object getImageSource() {
        if (!TextUtils.isEmpty(localImagePath)) {
            return localImagePath;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            return new StrippedCacheUrl(imageUrl);
        }

        return "";
    }

    public String getBookName() {
        return bookName;
    }

    public long getPictureBookContentId() {
        return pictureBookContentId;
    }

    public boolean isDefaultBookVersion() {
        return defaultBookVersion;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setDefaultBookVersion(boolean defaultBookVersion) {
        this.defaultBookVersion = defaultBookVersion;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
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
        // Eight values are written here and read back in the same order by the Parcel constructor;
        // any field added to the Parcel must take the same position in both places.
        dest.writeString(this.audioUrl);
        dest.writeLong(this.bookId);
        dest.writeString(this.imageUrl);
        dest.writeLong(this.pictureBookContentId);
        dest.writeString(this.version);
        dest.writeString(this.localImagePath);
        // Booleans go into the Parcel as int 1 or 0 and are read back as true for any non-zero
        // value.
        dest.writeInt(this.defaultBookVersion ? 1 : 0);
        dest.writeInt(this.editable ? 1 : 0);
    }

    protected BookContentPayload(Parcel in) {
        this.audioUrl = in.readString();
        this.bookId = in.readLong();
        this.imageUrl = in.readString();
        this.pictureBookContentId = in.readLong();
        this.version = in.readString();
        this.localImagePath = in.readString();
        this.defaultBookVersion = in.readInt() != 0;
        this.editable = in.readInt() != 0;
    }

    public static final Parcelable.Creator<BookContentPayload> CREATOR = new Parcelable.Creator<BookContentPayload>() {
        @Override
        public BookContentPayload createFromParcel(Parcel source) {
            return new BookContentPayload(source);
        }

        @Override
        public BookContentPayload[] newArray(int size) {
            return new BookContentPayload[size];
        }
    };
}
