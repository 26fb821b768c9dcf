/*
 * Holds a child's diet score as Gson reads it from JSON and carries it between Android components
 * as a Parcelable. The no-arg constructor fills in defaults, so any field missing from the JSON
 * keeps them. writeToParcel and the Parcel constructor must list the same five fields in the same
 * order.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;
import com.telbetia.sr.mobile.framework.AppManager;

public class DietRating implements Parcelable {

    @SerializedName("rank")
    private String rank; //饮食评分

    @SerializedName("value")
    private String value = "0";

    @SerializedName("biasFood")
    private int biasFood;   //是否偏食

    @SerializedName("snack")
    private int snack;   //零食

    @SerializedName("healthPairing")
    private int healthPairing;  //荤素搭配

    /**
     * Reads the localized "unknown" label through AppManager's shared context, so that context
     * must exist before any instance is built, including by Gson, which uses this constructor for
     * the class.
     */
    public DietRating() {
        this.rank = AppManager.getInstance().getContext().getResources().getString(R.string.unknown);
        this.value = "0";
        this.biasFood = 0;
        this.snack = 0;
        this.healthPairing = 0;
    }

    public int getBiasFood() {
        return biasFood;
    }

    public int getHealthPairing() {
        return healthPairing;
    }

    public String getValue() {
        return value;
    }

    public String getRank() {
        return rank;
    }

    public int getSnack() {
        return snack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order rank, value, biasFood, snack, healthPairing. The Parcel constructor
        // reads in exactly this order, so a new field must be added at the same place in both.
        dest.writeString(this.rank);
        dest.writeString(this.value);
        dest.writeInt(this.biasFood);
        dest.writeInt(this.snack);
        dest.writeInt(this.healthPairing);
    }

    /**
     * Rebuilding from a parcel skips the no-arg constructor, so no resource lookup happens here.
     */
    protected DietRating(Parcel in) {
        this.rank = in.readString();
        this.value = in.readString();
        this.biasFood = in.readInt();
        this.snack = in.readInt();
        this.healthPairing = in.readInt();
    }

    public static final Parcelable.Creator<DietRating> CREATOR = new Parcelable.Creator<DietRating>() {
        @Override
        public DietRating createFromParcel(Parcel source) {
            return new DietRating(source);
        }

        @Override
        public DietRating[] newArray(int size) {
            return new DietRating[size];
        }
    };
}
