/*
 * Holds a list of pushed ContentItem2 entries and a user goal text, filled by Gson from JSON and
 * parcelable for Android. The protected constructor reads the list and then the goal, in
 * writeToParcel's order, so instances come only from Gson or the Creator.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;

import java.util.ArrayList;

public class ListenData implements Parcelable {
    
    @SerializedName("pushContentList")
    private ArrayList<ContentItem2> pushContentList;
    
    @SerializedName("user_goal")
    private String userGoal;
    
    protected ListenData(Parcel in) {
        // writeTypedList stores no class names, so ContentItem2.CREATOR builds each element. A
        // list written as null comes back as null, and an empty one as an empty list.
        pushContentList = in.createTypedArrayList(ContentItem2.CREATOR);
        userGoal = in.readString();
    }
    
    public static final Creator<ListenData> CREATOR = new Creator<ListenData>() {
        @Override
        public ListenData createFromParcel(Parcel in) {
            return new ListenData(in);
        }
        
        @Override
        public ListenData[] newArray(int size) {
            return new ListenData[size];
        }
    };
    
    public ArrayList<ContentItem2> getPushContentList() {
        return pushContentList;
    }
    
    public String getUserGoal() {
        return userGoal;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes first, matching the constructor's reads.
        dest.writeTypedList(pushContentList);
        dest.writeString(userGoal);
    }
}
