/*
 * Holds one week of a check-in plan: its index, a description item and the list of CheckInWeek day
 * entries. Gson fills it, and it is parcelable for Android. The description is a ContentItem2
 * subclass that adds a content description text. The parcel form writes the index, then the
 * description with its class name, then the typed day list, and the protected constructor reads
 * them back in the same order.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;

import java.util.ArrayList;

public class WeekSchedule implements Parcelable {
    
    @SerializedName("week_index_num")
    private int weekIndexNum;
    
    @SerializedName("week_description")
    private WeekDescription weekDescription;
    
    /**
     * Each element is a CheckInWeek for one day. The list is returned as it is, not copied.
     */
    @SerializedName("day_list")
    private ArrayList<CheckInWeek> dayList;
    
    public ArrayList<CheckInWeek> getDayList() {
        return dayList;
    }
    
    public int getWeekIndexNum() {
        return weekIndexNum;
    }
    
    /**
     * Delegates to the description object, so it throws NullPointerException when week_description
     * was absent.
     */
    public String getContentDescription(){
        return weekDescription.getContentDescription();
    }
    
    /**
     * Returns the description under its parent type ContentItem2; callers that need the extra text
     * use getContentDescription instead.
     */
    public ContentItem2 getWeekDescription() {
        return weekDescription;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weekIndexNum);
        dest.writeParcelable(weekDescription, flags);
        // Each CheckInWeek is written without a class name, so the reader must supply
        // CheckInWeek.CREATOR. A null list reads back as null.
        dest.writeTypedList(dayList);
    }
    
    public static final Creator<WeekSchedule> CREATOR = new Creator<WeekSchedule>() {
        
        @Override
        public WeekSchedule createFromParcel(Parcel in) {
            return new WeekSchedule(in);
        }
        
        @Override
        public WeekSchedule[] newArray(int size) {
            return new WeekSchedule[size];
        }
    };
    
    protected WeekSchedule(Parcel in) {
        weekIndexNum = in.readInt();
        // readParcelable uses the class name stored by writeParcelable, so a WeekDescription comes
        // back as that subclass, with its extra text.
        weekDescription = in.readParcelable(WeekDescription.class.getClassLoader());
        dayList = in.createTypedArrayList(CheckInWeek.CREATOR);
    }
    
    /**
     * Adds content_description to the fields of ContentItem2 and parcels it after the parent's
     * data.
     */
    public static class WeekDescription extends ContentItem2 {
        @SerializedName("content_description")
        private String contentDescription;
        
        public String getContentDescription() {
            return contentDescription;
        }
        
        /**
         * Reads the parent's part of the parcel first, then contentDescription, matching
         * writeToParcel, where super runs before the extra string.
         */
        protected WeekDescription(Parcel in) {
            super(in);
            contentDescription = in.readString();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(contentDescription);
        }
        
        public static final Creator<WeekDescription> CREATOR = new Creator<WeekDescription>() {
            @Override
            public WeekDescription createFromParcel(Parcel in) {
                return new WeekDescription(in);
            }
            
            @Override
            public WeekDescription[] newArray(int size) {
                return new WeekDescription[size];
            }
        };
    }
}
