/*
 * Represents a remote-controlled device entry: its own id, a device id, and the type, vendor and
 * infrared code set it uses, each as an id plus a display name, along with a picture value. It is
 * read from JSON through the annotated keys and passed between components as a Parcelable whose
 * nine strings keep one fixed order. Equality and hashing use only typeId, so hash-based
 * collections treat entries of the same type as duplicates.
 */
package com.telbetia.sr.mobile.controller.device.electronics_control;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RemoteDevice implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("type_id")
    private String typeId;
    @SerializedName("vendor_id")
    private String vendorId;
    @SerializedName("ircode_id")
    private String ircodeId;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("pic")
    private String pic;
    @SerializedName("vendor_name")
    private String vendorName;
    @SerializedName("ircode_name")
    private String ircodeName;

    /**
     * Fills only the type fields; the id, device id, vendor, code set and picture stay null until
     * their setters run. That is enough for equals and hashCode, which read typeId alone.
     */
    public RemoteDevice(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    private RemoteDevice(Parcel in) {
        id = in.readString();
        deviceId = in.readString();
        typeId = in.readString();
        vendorId = in.readString();
        ircodeId = in.readString();
        typeName = in.readString();
        pic = in.readString();
        vendorName = in.readString();
        ircodeName = in.readString();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getId() {
        return id;
    }

    public String getIrcodeId() {
        return ircodeId;
    }

    public String getIrcodeName() {
        return ircodeName;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RemoteDevice)) return false;
        // Compares typeId only: two entries of the same type but with a different vendor or code
        // set are equal, and a HashSet would keep just one of them.
        return this.typeId.equals(((RemoteDevice) obj).getTypeId());
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getVendorId() {
        return vendorId;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent.
        return typeId.hashCode();
    }

    public String getVendorName() {
        return vendorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIrcodeId(String ircodeId) {
        this.ircodeId = ircodeId;
    }

    public void setIrcodeName(String ircodeName) {
        this.ircodeName = ircodeName;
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

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor field for field. All nine values are
        // strings, so a misplaced write would not fail; it would silently move values into the
        // wrong fields.
        dest.writeString(id);
        dest.writeString(deviceId);
        dest.writeString(typeId);
        dest.writeString(vendorId);
        dest.writeString(ircodeId);
        dest.writeString(typeName);
        dest.writeString(pic);
        dest.writeString(vendorName);
        dest.writeString(ircodeName);
    }

    public static final Creator<RemoteDevice> CREATOR = new Creator<RemoteDevice>() {
        @Override
        public RemoteDevice createFromParcel(Parcel in) {
            return new RemoteDevice(in);
        }

        @Override
        public RemoteDevice[] newArray(int size) {
            return new RemoteDevice[size];
        }
    };
}
