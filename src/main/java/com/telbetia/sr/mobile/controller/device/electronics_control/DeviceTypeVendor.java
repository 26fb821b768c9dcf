/*
 * Links a vendor, given by id and name, to the device type id it belongs to. It supports JSON
 * parsing through the annotated keys and passing between components as a Parcelable. writeToParcel
 * and the private Parcel constructor write and read the three strings in the same order.
 */
package com.telbetia.sr.mobile.controller.device.electronics_control;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeviceTypeVendor implements Parcelable {

    @SerializedName("type_id")
    private String typeId;
    @SerializedName("vendor_id")
    private String vendorId;
    @SerializedName("vendor_name")
    private String vendorName;

    public DeviceTypeVendor(String typeId, String vendorId, String vendorName) {
        this.typeId = typeId;
        this.vendorId = vendorId;
        this.vendorName = vendorName;
    }

    /**
     * Leaves typeId null. Parcel.writeString accepts null and readString returns it as null, so
     * such an object still survives a Parcel round trip.
     */
    public DeviceTypeVendor(String vendorId, String vendorName) {
        this.vendorId = vendorId;
        this.vendorName = vendorName;
    }

    private DeviceTypeVendor(Parcel in) {
        typeId = in.readString();
        vendorId = in.readString();
        vendorName = in.readString();
    }

    public String getTypeId() {
        return typeId;
    }

    public String getVendorId() {
        return vendorId;
    }

    public String getVendorName() {
        return vendorName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order typeId, vendorId, vendorName is the Parcel layout and must stay in step with
        // the Parcel constructor.
        dest.writeString(typeId);
        dest.writeString(vendorId);
        dest.writeString(vendorName);
    }

    public static final Creator<DeviceTypeVendor> CREATOR = new Creator<DeviceTypeVendor>() {
        @Override
        public DeviceTypeVendor createFromParcel(Parcel in) {
            return new DeviceTypeVendor(in);
        }

        @Override
        public DeviceTypeVendor[] newArray(int size) {
            return new DeviceTypeVendor[size];
        }
    };
}
