/*
 * Describes one search result on top of ServerEntry, with title, file path, actor, duration and
 * size kept as display strings; Gson fills it, and it also moves as a Parcelable. The setters for
 * duration and size take numbers and store formatted text. Equality and hashing use only the
 * inherited key. The parcel format writes ServerEntry's fields first, then the five strings in the
 * order the private constructor reads them.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class SearchItem extends ServerEntry implements Parcelable {
    @SerializedName(value = "title")
    private String title;

    @SerializedName(value = "filePath")
    private String filePath;

    @SerializedName(value = "actor")
    private String actor;

    @SerializedName(value = "durationMs")
    private String duration;

    @SerializedName(value = "size")
    private String size;

    /**
     * Treats the milliseconds as an offset from the epoch and formats it in GMT, so the result
     * reads as a duration. Example: 3,725,000 ms gives 01:02:05. HH wraps at 24 hours, so
     * 90,000,000 ms (25 hours) gives 01:00:00.
     */
    private String formatTime(int timeMs) {
        Date date = new Date(timeMs);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",
                                                    Locale.getDefault());
        sdf.setTimeZone(new SimpleTimeZone(0, "GMT"));
        return sdf.format(date);
    }

    /**
     * Two items are equal when their ServerEntry keys are equal; getKey must not return null for
     * this item, or equals and hashCode throw.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof SearchItem) {
            SearchItem profile = (SearchItem) obj;
            return getKey().equals(profile.getKey());
        } else {
            return false;
        }
    }

    public String getActor() {
        return actor;
    }

    public String getDuration() {
        return duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getSize() {
        return size;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    public void setActor(String name) {
        actor = name;
    }

    /**
     * Stores the formatted text, not the number, so getDuration returns a string such as 00:03:20
     * for 200000 ms.
     */
    public void setDuration(final int timeMs) {
        duration = formatTime(timeMs);
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    /**
     * Keeps the text returned by CommonUtils.formatFileSize with 2, not the raw byte count.
     */
    public void setSize(final int size) {
        this.size = CommonUtils.formatFileSize(size, 2);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The superclass fields must come first, to match the super(in) call that opens the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(filePath);
        dest.writeString(actor);
        dest.writeString(duration);
        dest.writeString(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Creator
    public static final Parcelable.Creator<SearchItem> CREATOR = new Parcelable.Creator<SearchItem>() {
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    /**
     * Package-private no-argument constructor; all five fields stay null until set.
     */
    SearchItem() {
    }

    private SearchItem(Parcel in) {
        super(in);
        title = in.readString();
        filePath = in.readString();
        actor = in.readString();
        duration = in.readString();
        size = in.readString();
    }
}
