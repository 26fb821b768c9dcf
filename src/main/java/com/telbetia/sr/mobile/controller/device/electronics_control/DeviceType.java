/*
 * Describes one kind of controllable appliance by id, display name and picture value. It is read
 * from JSON through the annotated keys and passed between components as a Parcelable.
 * writeToParcel writes the three strings in a fixed order, and the private Parcel constructor
 * reads them back in the same order. Because that constructor is private, outside code reaches it
 * only through CREATOR.
 */
package com.telbetia.sr.mobile.controller.device.electronics_control;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceType implements Parcelable {
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("pic")
    private String pic;

    public String getPic() {
        return pic;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(typeId);
        dest.writeString(typeName);
        dest.writeString(pic);
    }

    private DeviceType(Parcel in) {
        typeId = in.readString();
        typeName = in.readString();
        pic = in.readString();
    }

    /**
     * Builds an entry directly from its three values, without going through JSON or a Parcel.
     */
    public DeviceType(String typeId, String typeName, String pic) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.pic = pic;
    }

    public static final Creator<DeviceType> CREATOR = new Creator<DeviceType>() {
        @Override
        public DeviceType createFromParcel(Parcel in) {
            return new DeviceType(in);
        }

        @Override
        public DeviceType[] newArray(int size) {
            return new DeviceType[size];
        }
    };
}
