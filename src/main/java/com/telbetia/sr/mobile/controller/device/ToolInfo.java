/*
 * Carries one tool entry read from JSON keys through Gson, and lets it cross Android component
 * boundaries as a Parcelable. writeToParcel and readFromParcel move the same five strings in the
 * same order. CREATOR rebuilds an instance by starting from the empty defaults and reading those
 * strings back.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ToolInfo implements Parcelable {
    @SerializedName("key")
    private String key = "";
    @SerializedName("name")
    private String name = "";
    @SerializedName("msg")
    private String msg = "";
    @SerializedName("ico_url_on")
    private String iconOnUrl = "";
    @SerializedName("ico_url_off")
    private String iconOffUrl = "";

    /**
     * Required by the Parcelable contract; createFromParcel fills a fresh instance and newArray
     * only allocates the typed array.
     */
    public static final Parcelable.Creator<ToolInfo> CREATOR = new Parcelable.Creator<ToolInfo>() {
        @Override
        public ToolInfo createFromParcel(Parcel in) {
            final ToolInfo mToolInfo = new ToolInfo();
            mToolInfo.readFromParcel(in);
            return mToolInfo;
        }

        @Override
        public ToolInfo[] newArray(int size) {
            return new ToolInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Must read key, name, msg, iconOnUrl and iconOffUrl in exactly the order writeToParcel writes
     * them, since a parcel carries no field names. Adding a field means changing both methods
     * together.
     */
    private void readFromParcel(Parcel in) {
        key = in.readString();
        name = in.readString();
        msg = in.readString();
        iconOnUrl = in.readString();
        iconOffUrl = in.readString();
    }

    public String getIconOffUrl() {
        return iconOffUrl;
    }

    public String getIconOnUrl() {
        return iconOnUrl;
    }

    public String getKey() {
        return key;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public void setIconOffUrl(String iconOffUrl) {
        this.iconOffUrl = iconOffUrl;
    }

    public void setIconOnUrl(String iconOnUrl) {
        this.iconOnUrl = iconOnUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(msg);
        dest.writeString(iconOnUrl);
        dest.writeString(iconOffUrl);
    }
}
