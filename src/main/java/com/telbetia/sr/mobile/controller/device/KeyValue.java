/*
 * Holds one key with a value of any type, used as an entry of a settings list; the value is
 * parcelled with Parcel.writeValue and read back with readValue.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KeyValue implements Parcelable {
    @SerializedName("key")
    private String key;

    /**
     * When filled by Gson from JSON, an Object field takes Gson's natural types, such as String,
     * Double for numbers, Boolean, list or map.
     */
    @SerializedName("value")
    private Object value;

    public KeyValue() {
    }

    private void readFromParcel(Parcel src) {
        key = src.readString();
        // Uses the app class loader, so app-defined Parcelable values can be loaded.
        value = src.readValue(KeyValue.class.getClassLoader());
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        // writeValue only handles types Parcel knows, such as strings, boxed primitives, lists,
        // maps and Parcelables; any other value type makes it throw.
        dest.writeValue(value);
    }

    public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel source) {
            KeyValue item = new KeyValue();
            item.readFromParcel(source);
            return item;
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };
}
