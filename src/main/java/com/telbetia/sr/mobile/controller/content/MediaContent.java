/*
 * Describes one playable media item: id, name, integer type, author, URL, duration, play count,
 * picture, album id and source. An item is read from JSON by Gson, or built through the public
 * no-argument constructor and setters. String fields default to the empty string and numbers to
 * zero, so an item built in code has no null text until a setter passes one in. writeToParcel and
 * the Parcel constructor carry all ten fields in one fixed order.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MediaContent implements Parcelable {
    @SerializedName("content_id")
    private String contentId = "";
    @SerializedName("content_name")
    private String contentName = "";
    @SerializedName("content_type")
    private int contentType;
    @SerializedName("content_author")
    private String contentAuthor = "";
    @SerializedName("content_url")
    private String contentUrl = "";
    /**
     * Duration is an int and play count a long. The parcel methods keep these widths with writeInt
     * and writeLong, and changing one side without the other would misalign every field after it.
     */
    @SerializedName("content_duration")
    private int contentDuration = 0;
    @SerializedName("content_play_count")
    private long playCount = 0;
    @SerializedName("content_pic")
    private String contentPic = "";
    @SerializedName("album_id")
    private String albumId = "";
    @SerializedName("source")
    private String source = "";

    public String getAlbumId() {
        return albumId;
    }

    public String getContentAuthor() {
        return contentAuthor;
    }

    public int getContentDuration() {
        return contentDuration;
    }

    public String getContentPic() {
        return contentPic;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public long getPlayCount() {
        return playCount;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getSource() {
        return source;
    }

    public int getContentType() {
        return contentType;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setContentAuthor(String contentAuthor) {
        this.contentAuthor = contentAuthor;
    }

    public void setContentDuration(int contentDuration) {
        this.contentDuration = contentDuration;
    }

    public void setContentPic(String contentPic) {
        this.contentPic = contentPic;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(contentName);
        dest.writeInt(contentType);
        dest.writeString(contentAuthor);
        dest.writeString(contentUrl);
        dest.writeInt(contentDuration);
        dest.writeLong(playCount);
        dest.writeString(contentPic);
        dest.writeString(albumId);
        dest.writeString(source);
    }

    public static final Creator<MediaContent> CREATOR = new Creator<MediaContent>() {
        @Override
        public MediaContent createFromParcel(Parcel in) {
            return new MediaContent(in);
        }

        @Override
        public MediaContent[] newArray(int size) {
            return new MediaContent[size];
        }
    };

    /**
     * These reads overwrite the field defaults. A string written as null reads back as null, so
     * the empty-string default does not hold for items restored from a parcel.
     */
    protected MediaContent(Parcel in) {
        contentId = in.readString();
        contentName = in.readString();
        contentType = in.readInt();
        contentAuthor = in.readString();
        contentUrl = in.readString();
        contentDuration = in.readInt();
        playCount = in.readLong();
        contentPic = in.readString();
        albumId = in.readString();
        source = in.readString();
    }

    /**
     * Used when code assembles an item field by field; the field initializers give it empty
     * strings and zeros.
     */
    public MediaContent() {

    }
}
