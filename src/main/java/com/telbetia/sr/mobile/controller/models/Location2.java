/*
 * Holds one location fix: coordinates, fix type, address, timestamp, staleness and accuracy. Gson
 * maps the fields by their annotated names, and Parcelable carries them between components. poiId
 * and poiName are transient and are not written to the Parcel either, so both are lost after Gson
 * or Parcel round trips. isSameLocation compares coordinates within a small tolerance.
 */
package com.telbetia.sr.mobile.controller.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.DateUtils;

public class Location2 implements Parcelable {
    public static final Parcelable.Creator<Location2> CREATOR = new Parcelable.Creator<Location2>() {
        @Override
        public Location2 createFromParcel(Parcel source) {
            return new Location2(source);
        }

        @Override
        public Location2[] newArray(int size) {
            return new Location2[size];
        }
    };
    /**
     * Tolerance of 1e-8 applied separately to latitude and longitude.
     */
    private static final double EPSILON = 0.00000001;

    @SerializedName("lat")
    private double lat;

    @SerializedName("lon")
    private double lon;

    /**
     * The annotation lists the expected values 1 to 3, but any int that Gson or a Parcel supplies
     * is stored as it is.
     */
    @SerializedName("loc_type")
    @LocationType
    private int locType;

    @SerializedName("address")
    private String address;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("stale")
    private boolean stale;

    @SerializedName("accuracy")
    private double accuracy;

    /**
     * Set only through setPoiId and absent from both Gson output and the Parcel.
     */
    private transient String poiId;

    private transient String poiName;

    protected Location2(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        locType = in.readInt();
        address = in.readString();
        timestamp = in.readLong();
        // A boolean travels as one byte, and any nonzero value reads as true, matching the 1 or 0
        // written in writeToParcel.
        stale = in.readByte() != 0;
        accuracy = in.readDouble();
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    @LocationType
    public int getLocType() {
        return locType;
    }

    public double getLon() {
        return lon;
    }

    public String getPoiId() {
        return poiId;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getTimeText() {
        // A timestamp of zero or less shows as an empty string.
        if (timestamp <= 0) {
            return "";
        }
        return DateUtils.formatTimestamp(timestamp, "HH:mm", "yyyy-MM-dd HH:mm");
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isStale() {
        return stale;
    }

    /**
     * Only coordinates are compared, never type, time or address: 31.23 and 31.230000005 differ by
     * 5e-9, which is within tolerance, so they count as the same. A null argument gives false.
     */
    public boolean isSameLocation(Location2 location2) {
        if (location2 == null) {
            return false;
        }
        return Math.abs(getLat() - location2.getLat()) <= EPSILON
                && Math.abs(getLon() - location2.getLon()) <= EPSILON;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeInt(locType);
        dest.writeString(address);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (stale ? 1 : 0));
        dest.writeDouble(accuracy);
    }

    /**
     * Names the values expected in locType.
     */
    public @interface LocationType {
        int TYPE_GPS = 1;

        int TYPE_NETWORK = 2;

        int TYPE_PASSIVE = 3;
    }
}
