/*
 * Holds the progress of one stage from JSON: a status code, status text, stage number, stage name,
 * prize and failure reason. There are no setters, so Gson or the parcel Creator fills it.
 * writeToParcel and the protected constructor both follow the declaration order.
 */
package com.telbetia.sr.mobile.controller.device.check_in;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StageProgress implements Parcelable {
    
    /**
     * Meant to hold one of the CheckInStatusType values 0 to 5, but nothing checks this, so any
     * int from JSON is kept as it is.
     */
    @SerializedName("status")
    @CheckInStatusType
    private int status;
    
    @SerializedName("status_text")
    private String statusText;
    
    @SerializedName("stage_num")
    private int stageNum;
    
    /**
     * Gson maps the JSON key stage_zn to this field; the Java name differs, so only the annotation
     * keeps them linked.
     */
    @SerializedName("stage_zn")
    private String stageName;
    
    @SerializedName("stage_prize")
    private String stagePrize;
    
    @SerializedName("fail_reason")
    private String failReason;
    
    /**
     * Reads ints and strings in exactly writeToParcel's order. A string written as null reads back
     * as null.
     */
    protected StageProgress(Parcel in) {
        status = in.readInt();
        statusText = in.readString();
        stageNum = in.readInt();
        stageName = in.readString();
        stagePrize = in.readString();
        failReason = in.readString();
    }
    
    public String getFailReason() {
        return failReason;
    }
    
    public int getStageNum() {
        return stageNum;
    }
    
    public String getStageName() {
        return stageName;
    }
    
    public String getStagePrize() {
        return stagePrize;
    }
    
    public int getStatus() {
        return status;
    }
    
    public String getStatusText() {
        return statusText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeString(statusText);
        dest.writeInt(stageNum);
        dest.writeString(stageName);
        dest.writeString(stagePrize);
        dest.writeString(failReason);
    }

    public static final Creator<StageProgress> CREATOR = new Creator<StageProgress>() {
        @Override
        public StageProgress createFromParcel(Parcel in) {
            return new StageProgress(in);
        }

        @Override
        public StageProgress[] newArray(int size) {
            return new StageProgress[size];
        }
    };
}
