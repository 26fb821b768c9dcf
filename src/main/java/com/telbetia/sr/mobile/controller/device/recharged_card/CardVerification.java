/*
 * Holds a card verification record that Gson fills from snake_case JSON keys and that Android can
 * pass between components as a Parcel. The outer class writes its six fields in a fixed order and
 * hands the nested expiry object to its own writeToParcel through writeParcelable. The Parcel
 * constructor reads the fields back in that same order.
 */
package com.telbetia.sr.mobile.controller.device.recharged_card;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CardVerification implements Parcelable {

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel;
     * newArray only allocates a typed array of nulls.
     */
    public static final Creator<CardVerification> CREATOR = new Creator<CardVerification>() {
        public CardVerification createFromParcel(Parcel source) {
            return new CardVerification(source);
        }

        public CardVerification[] newArray(int size) {
            return new CardVerification[size];
        }
    };
    @SerializedName("card_no")
    private String cardNumber;
    /**
     * Has no SerializedName, so Gson matches it against a JSON key named after the field itself,
     * expiry.
     */
    private CardExpiry expiry;
    @SerializedName("service_code")
    private int serviceCode;
    @SerializedName("service_duration")
    private long serviceDuration;
    @SerializedName("verify_no")
    private String verifyNumber;
    @SerializedName("verify_time")
    private long verifyTime;

    /**
     * Reads must follow writeToParcel exactly: the two strings, then verifyTime, serviceCode,
     * serviceDuration and finally the nested expiry. Swapping two reads shifts every later value.
     * A null expiry written by writeParcelable reads back as null.
     */
    protected CardVerification(Parcel in) {
        this.cardNumber = in.readString();
        this.verifyNumber = in.readString();
        this.verifyTime = in.readLong();
        this.serviceCode = in.readInt();
        this.serviceDuration = in.readLong();
        this.expiry = in.readParcelable(CardExpiry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNumber);
        dest.writeString(this.verifyNumber);
        dest.writeLong(this.verifyTime);
        dest.writeInt(this.serviceCode);
        dest.writeLong(this.serviceDuration);
        dest.writeParcelable(this.expiry, flags);
    }

    private static class CardExpiry implements Parcelable {

        public static final Creator<CardExpiry> CREATOR = new Creator<CardExpiry>() {
            public CardExpiry createFromParcel(Parcel source) {
                return new CardExpiry(source);
            }

            public CardExpiry[] newArray(int size) {
                return new CardExpiry[size];
            }
        };
        @SerializedName("expire_date")
        private String expireDate;

        protected CardExpiry(Parcel in) {
            this.expireDate = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.expireDate);
        }
    }
}
