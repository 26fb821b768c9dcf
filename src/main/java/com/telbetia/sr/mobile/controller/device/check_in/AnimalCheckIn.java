/*
 * Holds one weekly entry from JSON: a week number, an animal code and name, two status flags and a
 * sign-fail day text. It moves between Android components as a Parcelable. There is no public
 * constructor or setter, so instances come from Gson or from the Creator reading a parcel. The
 * parcel form writes the two booleans as strings, and the protected constructor reads every field
 * back in writeToParcel's order.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AnimalCheckIn implements Parcelable {
    
    @SerializedName("week_num")
    private int weekNum;

    /**
     * AnimalType marks the intended values, from -1 to 3, but nothing here checks them, so any int
     * from JSON or a parcel is kept.
     */
    @SerializedName("animal_code")
    @AnimalType
    private int animalCode;
    
    @SerializedName("animal_name")
    private String animalName;
    
    @SerializedName(("week_status"))
    private boolean weekStatus;
    
    @SerializedName("event_status")
    private boolean eventStatus;
    
    @SerializedName("sign_fail_day")
    private String signFailDay;
    
    /**
     * Reads ints and strings in exactly the order writeToParcel writes them. A missing string
     * reads back as null.
     */
    protected AnimalCheckIn(Parcel in) {
        weekNum = in.readInt();
        animalCode = in.readInt();
        animalName = in.readString();
        // parseBoolean gives true only for "true", ignoring case, so a null or any other string
        // reads as false.
        weekStatus = Boolean.parseBoolean(in.readString());
        eventStatus = Boolean.parseBoolean(in.readString());
        signFailDay = in.readString();
    }
    
    public int getAnimalCode() {
        return animalCode;
    }
    
    public String getAnimalName() {
        return animalName;
    }
    
    public String getSignFailDay() {
        return signFailDay;
    }
    
    public int getWeekNum() {
        return weekNum;
    }
    
    public boolean isEventStatus() {
        return eventStatus;
    }
    
    public boolean isWeekStatus() {
        return weekStatus;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weekNum);
        dest.writeInt(animalCode);
        dest.writeString(animalName);
        dest.writeString(Boolean.toString(weekStatus));
        dest.writeString(Boolean.toString(eventStatus));
        dest.writeString(signFailDay);
    }
    
    public static final Creator<AnimalCheckIn> CREATOR = new Creator<AnimalCheckIn>() {
        @Override
        public AnimalCheckIn createFromParcel(Parcel in) {
            return new AnimalCheckIn(in);
        }
        
        @Override
        public AnimalCheckIn[] newArray(int size) {
            return new AnimalCheckIn[size];
        }
    };
    
    /**
     * Its int members are implicitly public static final constants, so they serve as named values
     * for animalCode.
     */
    public @interface AnimalType {
        int TYPE_MINUS_ONE = -1;

        int TYPE_ZERO = 0;

        int TYPE_ONE = 1;

        int TYPE_TWO = 2;

        int TYPE_THREE = 3;
    }
}
