/*
 * Models a state number together with a list of ranges, each holding start and end ints and a URL,
 * read from JSON by Gson under the keys state and sub_state_range. Both the outer and nested types
 * are Parcelable. The outer writeToParcel writes the state and then the range list, and each range
 * is flattened by its own writeToParcel. The reads in both Parcel constructors must follow those
 * writes in the same order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StateGroup implements Parcelable {

    @SerializedName("state")
    private int state;
    @SerializedName("sub_state_range")
    private ArrayList<SubStateRange> subStateRange;

    public int getState() {
        return state;
    }

    public ArrayList<SubStateRange> getSubStateRange() {
        return subStateRange;
    }

    protected StateGroup(Parcel parcel) {
        state = parcel.readInt();
        // subStateRange has no initializer, and createTypedArrayList returns null for a list that
        // was written as null, so callers should expect a null list here.
        subStateRange = parcel.createTypedArrayList(SubStateRange.CREATOR);
    }

    public static final Creator<StateGroup> CREATOR = new Creator<StateGroup>() {
        @Override
        public StateGroup createFromParcel(Parcel parcel) {
            return new StateGroup(parcel);
        }

        @Override
        public StateGroup[] newArray(int size) {
            return new StateGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(state);
        parcel.writeTypedList(subStateRange);
    }

    /**
     * Each range holds two int bounds and a URL string; they are written and read in the order
     * start, end, url.
     */
    public static class SubStateRange implements Parcelable {
        @SerializedName("start")
        private int start;
        @SerializedName("end")
        private int end;
        @SerializedName("url")
        private String url;

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public String getUrl() {
            return url;
        }

        protected SubStateRange(Parcel parcel) {
            start = parcel.readInt();
            end = parcel.readInt();
            url = parcel.readString();
        }

        public static final Creator<SubStateRange> CREATOR = new Creator<SubStateRange>() {
            @Override
            public SubStateRange createFromParcel(Parcel parcel) {
                return new SubStateRange(parcel);
            }

            @Override
            public SubStateRange[] newArray(int size) {
                return new SubStateRange[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeInt(start);
            parcel.writeInt(end);
            parcel.writeString(url);
        }
    }
}
