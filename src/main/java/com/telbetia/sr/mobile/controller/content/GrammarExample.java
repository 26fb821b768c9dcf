/*
 * Gson maps the three text fields, and a Parcel carries the whole object as one JSON string that
 * is built and parsed through GsonHelper.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import json2.GsonHelper;

/**
 * An example of a grammar point.
 */
public class GrammarExample implements Parcelable {
    /**
     * These fields have no initializers, so keys absent from the JSON leave them null, and the
     * getters then return null rather than an empty string.
     */
    @SerializedName("phrase")
    private String phrase;
    @SerializedName("translation")
    private String translation;
    @SerializedName("explication")
    private String gexmplication;

    public GrammarExample() {
    }

    public String getPhrase() {
        return phrase;
    }

    public String getTranslation() {
        return translation;
    }

    public String getGexmplication() {
        return gexmplication;
    }

    public static final Creator<GrammarExample> CREATOR = new Creator<GrammarExample>() {
        @Override
        public GrammarExample createFromParcel(Parcel in) {
            // Parses the one string that writeToParcel wrote; both sides must stay in step.
            return new GsonHelper().create().fromJson(in.readString(), GrammarExample.class);
        }

        @Override
        public GrammarExample[] newArray(int size) {
            return new GrammarExample[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new GsonHelper().create().toJson(this));
    }
}
