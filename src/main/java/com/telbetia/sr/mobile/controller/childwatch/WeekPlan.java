/*
 * Describes one week of a plan: the week number and name, the capacity it targets, whether it is
 * the current week, a target text, paired yes/no titles and descriptions, a status code, and a
 * list of WeekContent lines that each hold an assistant string and a text. Gson fills the fields
 * from the named keys, and TopicGroup holds lists of these. Both WeekPlan and the nested
 * WeekContent are Parcelable. The parcel order differs from the declaration order, so
 * writeToParcel is the reference for the layout the Parcel constructor reads back.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeekPlan implements Parcelable {
    @SerializedName("week")
    private int week;

    @SerializedName("weekName")
    private String weekName;

    @SerializedName("capacityId")
    private int capacityId;

    @SerializedName("capacity")
    private String capacity;

    @SerializedName("isCurrentWeek")
    private boolean isCurrentWeek;

    @SerializedName("target")
    private String target;

    @SerializedName("yesTitle")
    private String yesTitle;

    @SerializedName("noTitle")
    private String noTitle;

    @SerializedName("yesDescription")
    private String yesDescription;

    @SerializedName("noDescription")
    private String noDescription;

    @SerializedName("content")
    private ArrayList<WeekContent> content;

    /**
     * An int code taken from JSON and passed through unchanged; this class gives its values no
     * meaning.
     */
    @SerializedName("status")
    private int status;

    public static final Parcelable.Creator<WeekPlan> CREATOR = new Parcelable.Creator<WeekPlan>() {
        @Override
        public WeekPlan createFromParcel(Parcel source) {
            return new WeekPlan(source);
        }

        @Override
        public WeekPlan[] newArray(int size) {
            return new WeekPlan[size];
        }
    };

    public String getCapacity() {
        return capacity;
    }

    public int getCapacityId() {
        return capacityId;
    }

    public ArrayList<WeekContent> getContent() {
        return content;
    }

    public String getNoDescription() {
        return noDescription;
    }

    public String getNoTitle() {
        return noTitle;
    }

    public int getStatus() {
        return status;
    }

    public String getTarget() {
        return target;
    }

    public int getWeek() {
        return week;
    }

    public String getWeekName() {
        return weekName;
    }

    public String getYesDescription() {
        return yesDescription;
    }

    public String getYesTitle() {
        return yesTitle;
    }

    public boolean isCurrentWeek() {
        return isCurrentWeek;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public void setCapacityId(int capacityId) {
        this.capacityId = capacityId;
    }

    public void setContent(ArrayList<WeekContent> content) {
        this.content = content;
    }

    public void setCurrentWeek(boolean currentWeek) {
        isCurrentWeek = currentWeek;
    }

    public void setNoDescription(String noDescription) {
        this.noDescription = noDescription;
    }

    public void setNoTitle(String noTitle) {
        this.noTitle = noTitle;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setWeekName(String weekName) {
        this.weekName = weekName;
    }

    public void setYesDescription(String yesDescription) {
        this.yesDescription = yesDescription;
    }

    public void setYesTitle(String yesTitle) {
        this.yesTitle = yesTitle;
    }

    protected WeekPlan(Parcel in) {
        this.week = in.readInt();
        this.weekName = in.readString();
        this.capacityId = in.readInt();
        this.capacity = in.readString();
        // The boolean travels as text: writeToParcel stores Boolean.toString ("true" or "false"),
        // and Boolean.parseBoolean turns it back. parseBoolean yields true only for "true",
        // ignoring case, and false for anything else, including null.
        this.isCurrentWeek = Boolean.parseBoolean(in.readString());
        this.target = in.readString();
        // status is read right after target, mirroring writeToParcel, even though it is the last
        // field declared.
        this.status = in.readInt();
        this.yesTitle = in.readString();
        this.noTitle = in.readString();
        this.yesDescription = in.readString();
        this.noDescription = in.readString();
        // A content list written as null comes back as null, not as an empty list.
        this.content = in.createTypedArrayList(WeekContent.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(week);
        dest.writeString(weekName);
        dest.writeInt(capacityId);
        dest.writeString(capacity);
        // Written as a string rather than an int or a byte, so the constructor must use readString
        // at this position.
        dest.writeString(Boolean.toString(isCurrentWeek));
        dest.writeString(target);
        dest.writeInt(status);
        dest.writeString(yesTitle);
        dest.writeString(noTitle);
        dest.writeString(yesDescription);
        dest.writeString(noDescription);
        dest.writeTypedList(content);
    }

    /**
     * One line of a week's content, holding an assistant string and its text. It is rebuilt
     * through CREATOR when the enclosing WeekPlan reads its content list, and its two strings are
     * parceled in declaration order.
     */
    public static class WeekContent implements Parcelable {
        @SerializedName("assistant")
        private String assistant;

        @SerializedName("text")
        private String text;

        public static final Creator<WeekContent> CREATOR = new Creator<WeekContent>() {
            @Override
            public WeekContent createFromParcel(Parcel source) {
                return new WeekContent(source);
            }

            @Override
            public WeekContent[] newArray(int size) {
                return new WeekContent[size];
            }
        };

        public String getAssistant() {
            return assistant;
        }

        public String getText() {
            return text;
        }

        public void setAssistant(String assistant) {
            this.assistant = assistant;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * Reads assistant before text, the order writeToParcel below writes them.
         */
        protected WeekContent(Parcel in) {
            this.assistant = in.readString();
            this.text = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(assistant);
            dest.writeString(text);
        }
    }
}
