/*
 * A four-level region address: province, city, county and town. Gson reads it from JSON, and it
 * travels between Android components as a Parcelable. formatAddress joins the parts up to a chosen
 * depth with a separator. toString joins all four with no separator. writeToParcel and the Parcel
 * constructor must handle the strings in the same order.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RegionAddress implements Parcelable {

    @SerializedName(value = "province")
    private String province;

    @SerializedName(value = "city")
    private String city;

    @SerializedName(value = "county")
    private String county;

    @SerializedName(value = "town")
    private String town;

    public RegionAddress() {
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getProvince() {
        return province;
    }

    public String getTown() {
        return town;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setTown(String town) {
        this.town = town;
    }

    /**
     * level sets the depth. Zero or below gives "". 1 gives the province, 2 adds the city, 3 the
     * county, and 4 or more the town. A null or empty part is left out along with its separator.
     * For example, with province "A", city null, county "C", separator "-" and level 3, the result
     * is "A-C".
     */
    public String formatAddress(String separator, int level) {
        if (level <= 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(TextUtils.isEmpty(province) ? "" : province);
        if (level > 1) {
            if (!TextUtils.isEmpty(city)) {
                builder.append(separator);
                builder.append(city);
            }
        }
        if (level > 2) {
            if (!TextUtils.isEmpty(county)) {
                builder.append(separator);
                builder.append(county);
            }
        }
        if (level > 3) {
            if (!TextUtils.isEmpty(town)) {
                builder.append(separator);
                builder.append(town);
            }
        }
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append((null == province) ? "" : province)
                .append((null == city) ? "" : city)
                .append((null == county) ? "" : county)
                .append((null == town) ? "" : town);
        return sb.toString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<RegionAddress> CREATOR = new Creator<RegionAddress>() {
        @Override
        public RegionAddress createFromParcel(Parcel in) {
            return new RegionAddress(in);
        }

        @Override
        public RegionAddress[] newArray(int size) {
            return new RegionAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is province, city, county, town, and the Parcel constructor reads them back in
        // that order.
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(town);
    }

    /**
     * Reads the four strings in the order writeToParcel wrote them. Changing one side without the
     * other would shift values into the wrong fields.
     */
    protected RegionAddress(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.county = in.readString();
        this.town = in.readString();
    }
}
