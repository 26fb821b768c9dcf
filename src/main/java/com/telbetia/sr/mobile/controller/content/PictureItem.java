/*
 * Holds one picture entry (a name, URL, description, bar code and picture book id) plus two flags,
 * filled by Gson and parceled field by field. Each boolean is written as a single byte, 1 for true
 * and 0 for false. On reading, any nonzero byte means true, and the fields are read in the order
 * they were written.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PictureItem implements Parcelable {
    @SerializedName("picName")
    private String picName;

    @SerializedName("picUrl")
    private String picUrl;

    @SerializedName("picDescription")
    private String picDescription;

    @SerializedName("barCode")
    private String barCode;

    /**
     * Mapped from the key "isCluded" as spelled; isIncluded() returns it.
     */
    @SerializedName("isCluded")
    private boolean included;

    /**
     * A String here, while PictureBook keeps its pictureBookId as a long, so matching the two
     * needs a conversion.
     */
    @SerializedName("pictureBookId")
    private String pictureBookId;

    /**
     * Has no getter in this class; its value is carried through the Parcel in the last position.
     */
    @SerializedName("bookIntensiveRead")
    private boolean intensiveRead;

    public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel in) {
            return new PictureItem(in);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };

    public String getBarCode() {
        return barCode;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPictureBookId() {
        return pictureBookId;
    }

    public String getPicName() {
        return picName;
    }

    public String getPicDescription() {
        return picDescription;
    }

    public boolean isIncluded() {
        return included;
    }

    protected PictureItem(Parcel in) {
        picName = in.readString();
        picUrl = in.readString();
        picDescription = in.readString();
        barCode = in.readString();
        included = in.readByte() != 0;
        pictureBookId = in.readString();
        intensiveRead = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picName);
        dest.writeString(picUrl);
        dest.writeString(picDescription);
        dest.writeString(barCode);
        dest.writeByte((byte) (included ? 1 : 0));
        dest.writeString(pictureBookId);
        dest.writeByte((byte) (intensiveRead ? 1 : 0));
    }
}
