/*
 * Groups weekly plans under one topic, pairing a topic id and title with a list of WeekPlan items
 * that Gson reads from the key "list". Parceling writes the id, then the title, then the typed
 * list. The Parcel constructor rebuilds the list through WeekPlan.CREATOR in that same order, so a
 * whole group, with its nested plans and their content, crosses components as one object.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TopicGroup implements Parcelable {
    @SerializedName("topicId")
    private int topicId;

    @SerializedName("topic")
    private String topic;

    @SerializedName("list")
    private ArrayList<WeekPlan> list;

    public static final Parcelable.Creator<TopicGroup> CREATOR = new Parcelable.Creator<TopicGroup>() {
        @Override
        public TopicGroup createFromParcel(Parcel source) {
            return new TopicGroup(source);
        }

        @Override
        public TopicGroup[] newArray(int size) {
            return new TopicGroup[size];
        }
    };

    public String getTopic() {
        return topic;
    }

    public int getTopicId() {
        return topicId;
    }

    public ArrayList<WeekPlan> getList() {
        return list;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setList(ArrayList<WeekPlan> list) {
        this.list = list;
    }

    protected TopicGroup(Parcel in) {
        this.topicId = in.readInt();
        this.topic = in.readString();
        this.list = in.createTypedArrayList(WeekPlan.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(topicId);
        dest.writeString(topic);
        dest.writeTypedList(list);
    }
}
