/*
 * Holds one app's do-not-disturb setting, which Gson fills from snake_case JSON keys and which
 * moves between Android components as a Parcelable. The int flags canDisturb and needDisturbHint
 * are read through boolean helpers that treat only 1 as on. writeToParcel and the Parcel
 * constructor must use the same field order (pkgName, appName, describe, needDisturbHint,
 * canDisturb), or values land in the wrong fields.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DisturbSetting implements Parcelable {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ENABLED = 1;
    public static final int TYPE_ALL = 2;
    @SerializedName(value = "can_disturb")
    private int canDisturb;
    @SerializedName(value = "describe")
    private String describe;
    @SerializedName(value = "app_name")
    private String appName;
    @SerializedName(value = "is_need_disturb_hint")
    private int needDisturbHint;
    @SerializedName(value = "pkg_name")
    private String pkgName;

    private static final int DISTURB_ON = 1;
    private static final int DISTURB_OFF = 0;
    private static final int HINT_ON = 1;
    private static final int HINT_OFF = 0;

    /**
     * Defaults give empty strings rather than null and a canDisturb of 1, so a fresh setting
     * reports isCanDisturb true; needDisturbHint stays 0, which is off.
     */
    public DisturbSetting(){
        pkgName = "";
        appName = "";
        describe = "";
        canDisturb = 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCanDisturb() {
        return canDisturb;
    }

    /**
     * Only the exact value 1 counts; 0, 2 or any other value gives false.
     */
    public boolean isCanDisturb() {
        return canDisturb == DISTURB_ON;
    }

    public String getDescribe() {
        return describe;
    }

    /**
     * Removes the curly quotes U+201C and U+201D and writes the result back into describe, so
     * later getDescribe calls also return the stripped text; a null or empty describe is returned
     * unchanged.
     */
    public String getDescribeWithoutQuotes() {
        if (!TextUtils.isEmpty(describe)) {
            describe  = describe.replaceAll("\u201c", "");
            describe  = describe.replaceAll("\u201d", "");
        }
        return describe;
    }

    public String getAppName() {
        return appName;
    }

    public int getNeedDisturbHint() {
        return needDisturbHint;
    }

    public String getPkgName() {
        return pkgName;
    }

    /**
     * As with isCanDisturb, only the value 1 means on.
     */
    public boolean isNeedDisturbHint() {
        return needDisturbHint == HINT_ON;
    }

    public void setCanDisturb(final int canDisturb) {
        this.canDisturb = canDisturb;
    }

    public void setDescribe(final String describe) {
        this.describe = describe;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNeedDisturbHint(final int needDisturbHint) {
        this.needDisturbHint = needDisturbHint;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }


    /**
     * Writes the three strings first, then the two ints; the Parcel constructor below reads them
     * back in this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkgName);
        dest.writeString(appName);
        dest.writeString(describe);
        dest.writeInt(needDisturbHint);
        dest.writeInt(canDisturb);
    }

    public static final Creator<DisturbSetting> CREATOR = new Creator<DisturbSetting>() {

        @Override
        public DisturbSetting createFromParcel(Parcel in) {
            return new DisturbSetting(in);
        }

        @Override
        public DisturbSetting[] newArray(int size) {
            return new DisturbSetting[size];
        }
    };

    protected DisturbSetting(Parcel in) {
        pkgName = in.readString();
        appName = in.readString();
        describe = in.readString();
        needDisturbHint = in.readInt();
        canDisturb = in.readInt();
    }
}
