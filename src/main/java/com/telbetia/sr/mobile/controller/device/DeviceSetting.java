/*
 * Holds a settings record with setter and object ids, a list of push receiver strings and a list
 * of KeyValue entries, mapped from JSON by Gson and passed between components as a Parcelable. The
 * CREATOR builds an empty instance and fills it through readFromParcel.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DeviceSetting implements Parcelable {
    @SerializedName("setter_id")
    private String setterId;
    @SerializedName("object_id")
    private String objectId;
    @SerializedName("push_receiver_list")
    private ArrayList<String> pushReceiverList;
    @SerializedName("set_data_list")
    private ArrayList<KeyValue> setDataList;

    public DeviceSetting() {
    }

    /**
     * Reads in the order writeToParcel writes. createStringArrayList pairs with writeStringList,
     * and readArrayList pairs with writeList, which stores each KeyValue through writeValue; the
     * KeyValue class loader lets those Parcelables be recreated. A null list on the writing side
     * is read back as null.
     */
    private void readFromParcel(Parcel src) {
        setterId = src.readString();
        objectId = src.readString();
        pushReceiverList = src.createStringArrayList();
        setDataList = src.readArrayList(KeyValue.class.getClassLoader());
    }

    public String getObjectId() {
        return objectId;
    }

    public ArrayList<String> getPushReceiverList() {
        return pushReceiverList;
    }

    public ArrayList<KeyValue> getSetDataList() {
        return setDataList;
    }

    public String getSetterId() {
        return setterId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPushReceiverList(ArrayList<String> pushReceiverList) {
        this.pushReceiverList = pushReceiverList;
    }

    public void setSetDataList(ArrayList<KeyValue> setDataList) {
        this.setDataList = setDataList;
    }

    public void setSetterId(String setterId) {
        this.setterId = setterId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(setterId);
        dest.writeString(objectId);
        dest.writeStringList(pushReceiverList);
        dest.writeList(setDataList);
    }

    public static final Creator<DeviceSetting> CREATOR = new Creator<DeviceSetting>() {
        @Override
        public DeviceSetting createFromParcel(Parcel source) {
            // Starts from the no-argument constructor, so every field is replaced by what the
            // Parcel holds.
            DeviceSetting item = new DeviceSetting();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public DeviceSetting[] newArray(int size) {
            return new DeviceSetting[size];
        }
    };
}
