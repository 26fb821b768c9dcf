/*
 * Holds one dated mood record: icon index, summary, date, report status and whether a report may
 * be generated. It is filled from JSON by the @SerializedName keys or through setters, and passed
 * as a Parcelable. writeToParcel and the Parcel constructor share one field order, with the
 * boolean carried as a string.
 */
package com.telbetia.sr.mobile.controller.ai_agent;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MoodEntry implements Parcelable {

    /**
     * Status codes run from -1 to 4. They are numbered differently from WeeklyReport's status
     * constants; for example, FAILED is 4 here and 3 there.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_GENERATING = 1;
    public static final int STATUS_READY = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_FAILED = 4;

    public static final int MOOD_ICON_1 = 1;
    public static final int MOOD_ICON_2 = 2;
    public static final int MOOD_ICON_3 = 3;

    @SerializedName("moodIcon")
    private int moodIcon;                    //心情图标索引
    @SerializedName("moodSummary")
    private String moodSummary;              //心情关键字
    @SerializedName("date")
    private String date;                     //日期
    @SerializedName("status")
    private int status;                      //报告状态
    @SerializedName("canGenerate")
    private boolean canGenerate;             //是否可以主动生成报告


    public MoodEntry() {
    }

    /***** get方法 *****/

    public String getDate() {
        return date;
    }

    public int getMoodIcon() {
        return moodIcon;
    }

    public String getMoodSummary() {
        return moodSummary;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCanGenerate() {
        return canGenerate;
    }


    /***** set方法 *****/

    public void setCanGenerate(Boolean canGenerate) {
        this.canGenerate = canGenerate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setMoodIcon(Integer moodIcon) {
        this.moodIcon = moodIcon;
    }

    public void setMoodSummary(String moodSummary) {
        this.moodSummary = moodSummary;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeInt(status);
        // The boolean travels as the text true or false. The reader parses it back, and any other
        // string, or null, becomes false.
        dest.writeString(Boolean.toString(canGenerate));
        dest.writeInt(moodIcon);
        dest.writeString(moodSummary);
    }

    //反序列化 接收对象
    protected MoodEntry(Parcel in) {
        date = in.readString();
        status = in.readInt();
        // 使用 readString 然后解析布尔值
        String booleanStr = in.readString();
        canGenerate = Boolean.parseBoolean(booleanStr);
        moodIcon = in.readInt();
        moodSummary = in.readString();
    }

    public static final Creator<MoodEntry> CREATOR = new Creator<MoodEntry>() {

        @Override
        public MoodEntry createFromParcel(Parcel in) {
            return new MoodEntry(in);
        }

        @Override
        public MoodEntry[] newArray(int size) {
            return new MoodEntry[size];
        }
    };
}
