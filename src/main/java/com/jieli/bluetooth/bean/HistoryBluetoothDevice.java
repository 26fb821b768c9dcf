/*
 * Records one previously paired Bluetooth device: its name, type, address and chip type. Equality
 * and hashing use the address alone, so collections treat two entries with the same address as one
 * device. It moves between Android components as a Parcelable, where writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and it prints itself as JSON through Gson.
 */
package com.jieli.bluetooth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.GsonBuilder;

/**
 * 蓝牙配对历史设备实体类
 */
public class HistoryBluetoothDevice implements Parcelable {

    private String name;

    private int type;

    private String address;

    private int chipType;

    public HistoryBluetoothDevice() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (!(obj instanceof HistoryBluetoothDevice)) return false;
        HistoryBluetoothDevice target = (HistoryBluetoothDevice) obj;
        // Equality rests only on address; a null address on the other object makes the two
        // unequal, even if this object's address is also null.
        return target.getAddress() != null && target.getAddress().equals(address);
    }

    public String getAddress() {
        return address;
    }

    public int getChipType() {
        return chipType;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes only the address, to stay consistent with equals; throws NullPointerException
        // when address is null.
        return address.hashCode();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setChipType(int chipType) {
        this.chipType = chipType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Builds a fresh Gson on each call and serializes the four instance fields; the static
        // CREATOR is left out by Gson's defaults.
        return new GsonBuilder().create().toJson(this);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, type, address, chipType must match the read order in the Parcel
        // constructor; adding a field means changing both.
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeString(this.address);
        dest.writeInt(this.chipType);
    }

    protected HistoryBluetoothDevice(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.address = in.readString();
        this.chipType = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<HistoryBluetoothDevice> CREATOR = new Parcelable.Creator<HistoryBluetoothDevice>() {
        @Override
        public HistoryBluetoothDevice createFromParcel(Parcel source) {
            return new HistoryBluetoothDevice(source);
        }

        @Override
        public HistoryBluetoothDevice[] newArray(int size) {
            return new HistoryBluetoothDevice[size];
        }
    };
}
