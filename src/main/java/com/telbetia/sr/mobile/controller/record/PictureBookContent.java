/*
 * Carries one page of a picture book, an img string, an audio string and a sort value, filled by
 * Gson from the JSON keys on each field and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move the five fields in one fixed order. CREATOR is how
 * the platform rebuilds instances from that stream.
 */
package com.telbetia.sr.mobile.controller.record;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PictureBookContent implements Parcelable {
    @SerializedName("audio")
    private String audio;
    @SerializedName("id")
    private long id;
    @SerializedName("img")
    private String img;
    @SerializedName("resPictureBookContentId")
    private long resPictureBookContentId;
    @SerializedName("sort")
    private int sort;

    public PictureBookContent() {
    }

    public String getAudio() {
        return this.audio;
    }

    public long getId() {
        return this.id;
    }

    public String getImg() {
        return this.img;
    }

    public long getResPictureBookContentId() {
        return this.resPictureBookContentId;
    }

    public int getSort() {
        return this.sort;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setResPictureBookContentId(long resPictureBookContentId) {
        this.resPictureBookContentId = resPictureBookContentId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order here is audio, id, img, resPictureBookContentId, sort. The Parcel constructor reads in
     * exactly this order, so adding or moving a field means changing both methods.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.audio);
        parcel.writeLong(this.id);
        parcel.writeString(this.img);
        parcel.writeLong(this.resPictureBookContentId);
        parcel.writeInt(this.sort);
    }

    protected PictureBookContent(Parcel parcel) {
        this.audio = parcel.readString();
        this.id = parcel.readLong();
        this.img = parcel.readString();
        this.resPictureBookContentId = parcel.readLong();
        this.sort = parcel.readInt();
    }

    /**
     * The platform needs CREATOR to stay public static final under this name to unparcel the type;
     * newArray only sizes an empty array.
     */
    public static final Creator<PictureBookContent> CREATOR = new Creator<PictureBookContent>() {
        public PictureBookContent createFromParcel(Parcel parcel) {
            return new PictureBookContent(parcel);
        }

        public PictureBookContent[] newArray(int i) {
            return new PictureBookContent[i];
        }
    };
}
