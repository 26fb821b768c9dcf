/*
 * Identifies a resource by id and source, carries an album id and display name alongside, and
 * moves through Gson and Android parcels. All four strings start empty. readFromParcel and
 * writeToParcel handle them in the order resId, albumId, source, resName. Equality compares only
 * resId and source, and hashCode uses the same two fields.
 */
package com.telbetia.sr.mobile.controller.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ResourceRef implements Parcelable {
    @SerializedName(value = "resId")
    private String resId;
    @SerializedName(value = "albumId")
    private String albumId;
    @SerializedName(value = "source")
    private String source;
    @SerializedName(value = "resName")
    private String resName;

    public ResourceRef() {
        this.resId = "";
        this.albumId = "";
        this.source = "";
        this.resName = "";
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getResId() {
        return resId;
    }

    public String getResName() {
        return resName;
    }

    public String getSource() {
        return source;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The parameter named source is the parcel, so the field is reached as this.source; the read
     * order must match writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.resId = source.readString();
        this.albumId = source.readString();
        this.source = source.readString();
        this.resName = source.readString();
    }

    /**
     * TextUtils.equals treats null as equal only to null, so a resId of null does not equal one of
     * "", even though hashCode gives both the same hash, which equals allows. albumId and resName
     * are never compared.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof ResourceRef)) {
            ResourceRef resourceRef = (ResourceRef) obj;
            if (TextUtils.equals(getResId(), resourceRef.getResId())) {
                if (TextUtils.equals(getSource(), resourceRef.getSource())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    /**
     * Sums the hashes of resId and source with null treated as ""; for example, resId "" and
     * source null give 0 + 0 = 0.
     */
    public int hashCode() {
        String resIdPart;

        String sourcePart;
        if (getResId() == null) {
            resIdPart = "";
        } else {
            resIdPart = getResId();
        }
        if (getSource() != null) {
            sourcePart = getSource();
        } else {
            sourcePart = "";
        }
        return resIdPart.hashCode() + sourcePart.hashCode();
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Writes four strings in a fixed order that readFromParcel, and through it CREATOR, depends
     * on.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.resId);
        dest.writeString(this.albumId);
        dest.writeString(this.source);
        dest.writeString(this.resName);
    }

    /**
     * Starts from the empty-string defaults, then overwrites all four fields from the parcel.
     */
    public static final Parcelable.Creator<ResourceRef> CREATOR = new Parcelable.Creator<ResourceRef>() {
        public ResourceRef createFromParcel(Parcel param1Parcel) {
            ResourceRef resourceRef = new ResourceRef();
            resourceRef.readFromParcel(param1Parcel);
            return resourceRef;
        }

        public ResourceRef[] newArray(int param1Int) {
            return new ResourceRef[param1Int];
        }
    };

}
