/*
 * Describes one playable media item and is built from explicit fields, a ResourceRef, a
 * MediaContent or a ContentItem2. Its origin is kept twice, as the int resSource and the string
 * source, and typeToSourceName and sourceNameToType convert between them for the four known codes.
 * Identity in equals and hashCode is resId plus resSource, falling back to url only for items with
 * neither. The object travels as a Parcelable whose readFromParcel order mirrors writeToParcel.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.content.MediaContent;
import com.telbetia.sr.mobile.controller.player.ResourceRef;

public class MediaItem2 implements Parcelable {
    @SerializedName("name")
    private String name = "";
    @SerializedName("url")
    private String url = "";
    @SerializedName("res_source")
    private int resSource = 0;
    @SerializedName("source")
    private String source = "";
    @SerializedName("res_id")
    private String resId = "";
    @SerializedName("album_id")
    private String albumId = "";
    @SerializedName("author")
    private String author = "";
    @SerializedName("content_has_rich")
    private boolean contentHasRich = false;
    @SerializedName("ico_url")
    private String icoUrl = "";
    @SerializedName("index")
    private int index;
    /**
     * listenDuration starts at -1 and keeps that value unless set, parcelled or present in the
     * JSON.
     */
    @SerializedName("listen_duration")
    private int listenDuration = -1;
    /**
     * property may be null; writeParcelable writes a null marker that readFromParcel reads back as
     * null.
     */
    @SerializedName("property")
    private MediaProperty property;
    @SerializedName("musicType")
    private String musicType;

    /**
     * Derives source from resSource, so resSource 4 gives its name and an unknown code such as 2
     * gives an empty source.
     */
    public MediaItem2(String name, String url, int resSource, String resId) {
        this.name = name;
        this.url = url;
        this.resSource = resSource;
        this.resId = resId;
        this.source = typeToSourceName(resSource);
    }

    /**
     * Takes source and resSource as given, with no check that they agree; refreshSourceName can
     * realign source afterwards.
     */
    public MediaItem2(String name, String url, int resSource, String source, String resId) {
        this.name = name;
        this.url = url;
        this.resSource = resSource;
        this.source = source;
        this.resId = resId;
    }

    /**
     * ref.getSource() must not be null: sourceNameToType switches on the string, and a switch on a
     * null String throws NullPointerException. url is left at its empty default.
     */
    public MediaItem2(ResourceRef ref) {
        this.name = ref.getResName();
        this.resId = ref.getResId();
        this.albumId = ref.getAlbumId();
        source = ref.getSource();
        resSource = sourceNameToType(ref.getSource());
    }

    /**
     * The same null rule for getSource() holds as in the ResourceRef constructor; contentHasRich
     * is set false here.
     */
    public MediaItem2(MediaContent mediaContent) {
        this.name = mediaContent.getContentName();
        this.url = mediaContent.getContentUrl();
        this.resId = mediaContent.getContentId();
        this.source = mediaContent.getSource();
        this.resSource = sourceNameToType(this.source);
        this.albumId = mediaContent.getAlbumId();
        this.author = mediaContent.getContentAuthor();
        this.contentHasRich = false;
        this.icoUrl = mediaContent.getContentPic();
    }

    /**
     * Items built from a ContentItem2 are always typed 1 / "obsalin", whatever their origin.
     */
    public MediaItem2(ContentItem2 contentItem) {
        this.name = contentItem.getContentName();
        this.url = contentItem.getContentUrl();
        this.resSource = 1;
        this.source = "obsalin";
        this.resId = contentItem.getContentId();
        this.albumId = contentItem.getExtraInfo();
        this.author = contentItem.getAuthor();
        this.contentHasRich = contentItem.isHasRich();
        this.icoUrl = contentItem.getPicUrl();
    }

    public MediaItem2() {
    }

    /**
     * Maps the codes 1, 3, 4 and 7 to their source names and every other code to an empty string;
     * case 7 is last, so it needs no break.
     */
    public static String typeToSourceName(int source) {
        String sourceName = "";
        switch(source) {
            case 1:
                sourceName = "obsalin";
                break;
            case 4:
                sourceName = "kaola";
                break;
            case 3:
                sourceName = "ifly";
                break;
            case 7:
                sourceName = "form_story";
        }
        return sourceName;
    }

    /**
     * Inverse of typeToSourceName: an unknown name gives 0, so
     * typeToSourceName(sourceNameToType(name)) returns the name for the four known names and an
     * empty string otherwise. A null name throws NullPointerException from the String switch.
     */
    public static int sourceNameToType(String source) {
        int sourceType = 0;
        switch (source) {
            case "obsalin":
                sourceType = 1;
                break;
            case "kaola":
                sourceType = 4;
                break;
            case "ifly":
                sourceType = 3;
                break;
            case "form_story":
                sourceType = 7;
        }
        return sourceType;
    }

    /**
     * Recomputes source from resSource, for use after setResSource; an unknown code leaves an
     * empty source.
     */
    public void refreshSourceName() {
        this.source = typeToSourceName(resSource);
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Equal items share resId and resSource, and only when resSource is 0 and resId is null or
     * empty do their urls decide. Two items with resSource 1 and resId "x" are equal whatever
     * their urls or names. Two items with resSource 0, no resId and urls "a" and "b" are not
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof MediaItem2)) {
            MediaItem2 item = (MediaItem2) obj;
            // A null resId is compared without calling equals on it.
            if (!TextUtils.equals(resId, item.getResId()) || resSource != item.getResSource()) {
                return false;
            }
            if (resSource == 0 && TextUtils.isEmpty(resId)) {
                return url.equals(item.getUrl());
            }
            return true;
        }
        return false;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public int getIndex() {
        return index;
    }

    public int getListenDuration() {
        return listenDuration;
    }

    @Override
    public int hashCode() {
        String urlPart;
        // Mixes in the same fields equals compares, so equal items hash alike: resId (null counted
        // as empty) and the decimal string of resSource, plus url only in the resSource 0,
        // empty-resId case. Example: resId "" and resSource 1 give 0 + "1".hashCode() = 49.
        int result = String.valueOf(resId == null ? "" : resId).hashCode() + String.valueOf(resSource).hashCode();
        if (resSource == 0 && TextUtils.isEmpty(resId)) {
            if (url != null) {
                urlPart = url;
            } else {
                urlPart = "";
            }
            result += urlPart.hashCode();
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public String getResId() {
        return resId;
    }

    public int getResSource() {
        return resSource;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public boolean isContentHasRich() {
        return contentHasRich;
    }

    /**
     * Public so an existing instance can be refilled; reads in exactly the order writeToParcel
     * writes, with contentHasRich stored as the int 1 or 0 and any positive int read as true.
     */
    public void readFromParcel(Parcel parcel) {
        name = parcel.readString();
        url = parcel.readString();
        resSource = parcel.readInt();
        resId = parcel.readString();
        source = parcel.readString();
        albumId = parcel.readString();
        author = parcel.readString();
        contentHasRich = parcel.readInt() > 0;
        icoUrl = parcel.readString();
        index = parcel.readInt();
        listenDuration = parcel.readInt();
        property = parcel.readParcelable(MediaProperty.class.getClassLoader());
        musicType = parcel.readString();
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setContentHasRich(boolean hasRich) {
        this.contentHasRich = hasRich;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setListenDuration(int listenDuration) {
        this.listenDuration = listenDuration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResSource(int resSource) {
        this.resSource = resSource;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match readFromParcel field for field; adding a field means adding it at the
        // same position on both sides.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(resSource);
        dest.writeString(resId);
        dest.writeString(source);
        dest.writeString(albumId);
        dest.writeString(author);
        dest.writeInt(contentHasRich ? 1 : 0);
        dest.writeString(icoUrl);
        dest.writeInt(index);
        dest.writeInt(listenDuration);
        dest.writeParcelable(property, flags);
        dest.writeString(musicType);
    }

    public static final Creator<MediaItem2> CREATOR = new Creator<MediaItem2>() {
        @Override
        public MediaItem2 createFromParcel(Parcel source) {
            MediaItem2 item = new MediaItem2();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public MediaItem2[] newArray(int size) {
            return new MediaItem2[size];
        }
    };

    /**
     * Nested description from the JSON property object; unlike the outer class it keeps resSource
     * as a string, and it is parcelled field by field in declaration order.
     */
    private static class MediaProperty implements Parcelable {

        @SerializedName("albumId")
        private String albumId;
        @SerializedName("content_has_rich")
        private Boolean contentHasRich;
        @SerializedName("resId")
        private String resId;
        @SerializedName("resSource")
        private String resSource;
        @SerializedName("resType")
        private String resType;


        protected MediaProperty(Parcel in) {
            albumId = in.readString();
            // Boolean.valueOf gives true only for "true", ignoring case, so any other string read
            // here becomes false.
            contentHasRich = Boolean.valueOf(in.readString());
            resId = in.readString();
            resSource = in.readString();
            resType = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(albumId);
            // A null contentHasRich, for example when JSON omitted it, is read back as false.
            dest.writeString(String.valueOf(contentHasRich));
            dest.writeString(resId);
            dest.writeString(resSource);
            dest.writeString(resType);
        }

        public static final Parcelable.Creator<MediaProperty> CREATOR = new Parcelable.Creator<MediaProperty>() {
            @Override
            public MediaProperty createFromParcel(Parcel in) {
                return new MediaProperty(in);
            }

            @Override
            public MediaProperty[] newArray(int size) {
                return new MediaProperty[size];
            }
        };

    }
}
