/*
 * Holds one leaderboard entry: rank, role photo and name, score, stars, a beating value, elapsed
 * and end times, and the answered paper kept as raw JSON text in paperDetail. getPaperItems turns
 * that text into Practise items on demand. The JSON is therefore stored and parcelled unparsed,
 * and it is parsed again on every call. All nine fields cross a Parcel in one fixed order.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import json2.GsonHelper;

public class RankEntry implements Parcelable {
    @SerializedName("ranking")
    private int ranking;

    public long getCostTime() {
        return costTime;
    }

    @SerializedName("rolePhoto")
    private String rolePhoto;
    @SerializedName("roleName")
    private String roleName;
    @SerializedName("score")
    private float score;
    @SerializedName("stars")
    private int stars;

    public float getBeating() {
        return beating;
    }

    @SerializedName("beating")
    private float beating;
    /**
     * Kept as a JSON string rather than as objects; only getPaperItems parses it.
     */
    @SerializedName("paperDetail")
    private String paperDetail;
    @SerializedName("costTime")
    private long costTime;
    @SerializedName("endTime")
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    /**
     * Null or empty text returns a new empty list without parsing. Otherwise the string becomes a
     * JSON tree through JsonParser, is converted to ArrayList<Practise> by the Gson instance from
     * GsonHelper and passes through CommonUtils.nonNullList. Each call builds a fresh list, so
     * edits to a returned list are not kept.
     */
    public List<Practise> getPaperItems() {
        if (!TextUtils.isEmpty(paperDetail)) {
            // The anonymous TypeToken subclass keeps the generic element type Practise, which a
            // plain class literal would lose to erasure.
            ArrayList<Practise> paperItems = new GsonHelper().create().fromJson(new JsonParser().parse(paperDetail), new TypeToken<ArrayList<Practise>>() {}.getType());
            return CommonUtils.nonNullList(paperItems);
        } else {
            return new ArrayList<>();
        }
    }

    public int getRanking() {
        return ranking;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePhoto() {
        return rolePhoto;
    }

    public float getScore() {
        return score;
    }

    public int getStars() {
        return stars;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ranking);
        dest.writeString(rolePhoto);
        dest.writeString(roleName);
        dest.writeFloat(score);
        dest.writeInt(stars);
        dest.writeFloat(beating);
        // The raw JSON text is parcelled as it is, so the receiving side parses it again whenever
        // it calls getPaperItems.
        dest.writeString(paperDetail);
        dest.writeLong(costTime);
        dest.writeLong(endTime);
    }

    public static final Creator<RankEntry> CREATOR = new Creator<RankEntry>() {
        @Override
        public RankEntry createFromParcel(Parcel in) {
            return new RankEntry(in);
        }

        @Override
        public RankEntry[] newArray(int size) {
            return new RankEntry[size];
        }
    };

    protected RankEntry(Parcel in) {
        ranking = in.readInt();
        rolePhoto = in.readString();
        roleName = in.readString();
        score = in.readFloat();
        stars = in.readInt();
        beating = in.readFloat();
        paperDetail = in.readString();
        costTime = in.readLong();
        endTime = in.readLong();
    }
}
