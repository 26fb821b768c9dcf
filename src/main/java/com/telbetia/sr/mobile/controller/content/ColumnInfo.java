/*
 * Holds one column parsed from JSON by Gson, with its list of WeekInfo weeks, and passes it
 * between Android components as a Parcelable. filterRecent prunes that list against the clock from
 * the shared preferences controller, so callers that want only recent weeks must call it before
 * reading getBaseInfoList. The Parcel constructor reads the five fields in exactly the order
 * writeToParcel writes them, and the week list round-trips through WeekInfo.CREATOR.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;

public class ColumnInfo implements Parcelable {

    /**
     * Keeps only the weeks that started within the last 365 days.
     */
    public void filterRecent() {
        if (baseInfoList == null) {
            return;
        }
        final ArrayList<WeekInfo> recentWeeks = new ArrayList<>();
        // Current time comes from the shared preferences controller, not System.currentTimeMillis,
        // so the cutoff follows whatever clock that controller reports.
        long now = AppManager.getInstance().getSharedPrefsController().getCurrentTimeMillis();
        for (WeekInfo w : baseInfoList) {
            // 31536000000 ms is 365 × 86,400,000 ms. A week that started 400 days ago differs by
            // 34,560,000,000 and is dropped. A start date later than now gives a negative
            // difference and is kept. Null entries are skipped.
            if (w != null && now - w.getStartDate().getTime() <= 31536000000L) {
                recentWeeks.add(w);
            }
        }
        // The field is replaced with a new list, not edited in place, so a list obtained earlier
        // from getBaseInfoList still holds every old entry.
        baseInfoList = recentWeeks;
    }

    public ArrayList<WeekInfo> getBaseInfoList() {
        return baseInfoList;
    }

    public String getColumnId() {
        return columnId;
    }

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public String getRenewalDescription() {
        return renewalDescription;
    }

    @SerializedName("baseInfoList")
    private ArrayList<WeekInfo> baseInfoList;

    @SerializedName("subName")
    private String subName; //副标题

    @SerializedName("renewalDescription")
    private String renewalDescription;

    @SerializedName("columnId")
    private String columnId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(subName);
        dest.writeString(renewalDescription);
        dest.writeTypedList(baseInfoList);
        dest.writeString(columnId);
    }

    public static final Creator<ColumnInfo> CREATOR = new Creator<ColumnInfo>() {
        @Override
        public ColumnInfo createFromParcel(Parcel in) {
            return new ColumnInfo(in);
        }

        @Override
        public ColumnInfo[] newArray(int size) {
            return new ColumnInfo[size];
        }
    };

    private ColumnInfo(Parcel in) {
        name = in.readString();
        subName = in.readString();
        renewalDescription = in.readString();
        // createTypedArrayList pairs with writeTypedList above; a null week list is written as
        // null and comes back as null, not as an empty list.
        baseInfoList = in.createTypedArrayList(WeekInfo.CREATOR);
        columnId = in.readString();
    }

}
