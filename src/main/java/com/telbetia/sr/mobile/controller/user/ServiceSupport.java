/*
 * Holds a service name and an int flag for exchange, replacement and repair support, mapped by
 * Gson annotations and passed as a Parcelable. The only constructor is the private Parcel one that
 * CREATOR uses. It reads the name and then the int, in the order that writeToParcel writes them.
 */
package com.telbetia.sr.mobile.controller.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServiceSupport implements Parcelable {

    /** 名称 */
    @SerializedName("name")
    private String name;

    /** 是否支持退货换货维修 大于0都表示支持 */
    @SerializedName("support_exchange_replace_repair")
    private int supportExchangeReplaceRepair;

    public String getName() {
        return name;
    }

    public boolean supportsExchangeReplaceRepair() {
        // Any positive value means supported: 1 or 5 gives true, while 0 or a negative number
        // gives false.
        return supportExchangeReplaceRepair > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(supportExchangeReplaceRepair);
    }

    private ServiceSupport(Parcel in) {
        name = in.readString();
        supportExchangeReplaceRepair = in.readInt();
    }

    public static final Creator<ServiceSupport> CREATOR = new Creator<ServiceSupport>() {
        @Override
        public ServiceSupport createFromParcel(Parcel in) {
            return new ServiceSupport(in);
        }

        @Override
        public ServiceSupport[] newArray(int size) {
            return new ServiceSupport[size];
        }
    };
}
