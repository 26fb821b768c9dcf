/*
 * Describes a kind of schedule: its type code, name, time type, offered location codes, and
 * several on/off switches stored as ints. The boolean accessors turn those ints into flags, and
 * they apply differing rules. isLocationShown combines the location list with the entrance-door
 * switch. Instances come from Gson, from the constructor, or from a Parcel that keeps all nine
 * fields in a fixed order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScheduleConfig implements Parcelable {
    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("time_type")
    private int timeType;

    /**
     * Location codes offered for this schedule kind. It may be null when Gson finds no key, and
     * isLocationShown treats null like an empty array.
     */
    @SerializedName("location_show_list")
    private int[] locationShowList;

    @SerializedName("check_entrance_door")
    private int checkEntranceDoor;

    @SerializedName("is_show_see_family")
    private int showSeeFamily;

    @SerializedName("is_show_broadcast")
    private int showBroadcast;

    @SerializedName("default_broadcast")
    private String defaultBroadcast;

    /** Scene that a schedule of this type starts with; copied into a new schedule. */
    @SerializedName("scene")
    private int scene;

    /**
     * Sets every field except scene, which stays 0 for configs built here.
     */
    public ScheduleConfig(int type, String name, int timeType, int[] locationShowList, int checkEntranceDoor, int showSeeFamily, int showBroadcast, String defaultBroadcast) {
        this.type = type;
        this.name = name;
        this.timeType = timeType;
        this.locationShowList = locationShowList;
        this.checkEntranceDoor = checkEntranceDoor;
        this.showSeeFamily = showSeeFamily;
        this.showBroadcast = showBroadcast;
        this.defaultBroadcast = defaultBroadcast;
    }

    public int getScene() {
        return scene;
    }

    public String getDefaultBroadcast() {
        return defaultBroadcast;
    }

    public int[] getLocationShowList() {
        return locationShowList;
    }

    public String getName() {
        return name;
    }

    public int getTimeType() {
        return timeType;
    }

    public int getType() {
        return type;
    }

    /**
     * Any non-zero value counts as shown, the same rule as isShowSeeFamily. isCheckEntranceDoor is
     * stricter and accepts only 1.
     */
    public boolean isShowBroadcast() {
        return showBroadcast != 0;
    }

    public boolean isShowSeeFamily() {
        return showSeeFamily != 0;
    }

    /**
     * Only a time type of exactly 2 counts as periodic. Every other value, including 1, returns
     * false.
     */
    public boolean isPeriodic() {
        return timeType == 2;
    }

    public boolean isCheckEntranceDoor() {
        return checkEntranceDoor == 1;
    }

    /**
     * True when at least one location code exists or the entrance-door check is on. With a null
     * list and checkEntranceDoor set to 1 it still returns true.
     */
    public boolean isLocationShown() {
        return (locationShowList != null && locationShowList.length > 0) || isCheckEntranceDoor();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeInt(this.timeType);
        // writeIntArray and createIntArray carry a null array as null, so a missing location list
        // stays missing after the round trip.
        dest.writeIntArray(this.locationShowList);
        dest.writeInt(this.checkEntranceDoor);
        dest.writeInt(this.showSeeFamily);
        dest.writeInt(this.showBroadcast);
        dest.writeString(this.defaultBroadcast);
        dest.writeInt(this.scene);
    }

    protected ScheduleConfig(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.timeType = in.readInt();
        this.locationShowList = in.createIntArray();
        this.checkEntranceDoor = in.readInt();
        this.showSeeFamily = in.readInt();
        this.showBroadcast = in.readInt();
        this.defaultBroadcast = in.readString();
        this.scene = in.readInt();
    }

    public static final Parcelable.Creator<ScheduleConfig> CREATOR = new Parcelable.Creator<ScheduleConfig>() {
        @Override
        public ScheduleConfig createFromParcel(Parcel source) {
            return new ScheduleConfig(source);
        }

        @Override
        public ScheduleConfig[] newArray(int size) {
            return new ScheduleConfig[size];
        }
    };
}
