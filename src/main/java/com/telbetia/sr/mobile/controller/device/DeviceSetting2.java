/*
 * Carries one keyed setting record: an id, a key, the object it applies to, who set it, when, and
 * a value of any type. Gson maps it to JSON, and it is parcelable for Android transfer. The
 * CREATOR builds an empty instance and fills it through readFromParcel, which must read fields in
 * the same order writeToParcel writes them. The set time is preceded by a presence flag, so a null
 * Date survives the round trip.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DeviceSetting2 implements Parcelable {
    
    @SerializedName("id")
    private long recordId;
    
    @SerializedName("key")
    private String key;
    
    @SerializedName("object_id")
    private String objectId;
    
    @SerializedName("set_time")
    private Date setTime;
    
    @SerializedName("setter_id")
    private String setterId;
    
    /**
     * Declared as Object, so its runtime type is whatever Gson or a caller supplies. writeValue
     * can parcel only types Parcel knows, and any other type makes writeToParcel throw.
     */
    @SerializedName("value")
    private Object value;
    
    /**
     * Only the CREATOR calls this, on a fresh instance. It reads in writeToParcel's order: id,
     * object id, key, value, setter id, then the optional time.
     */
    private void readFromParcel(Parcel in) {
        this.recordId = in.readLong();
        this.objectId = in.readString();
        this.key = in.readString();
        this.value = in.readValue(Object.class.getClassLoader());
        this.setterId = in.readString();
        // A flag above zero means a millisecond timestamp follows. Zero means no long was written,
        // so none may be read.
        int st = in.readInt();
        if (st > 0) {
            this.setTime = new Date(in.readLong());
        } else {
            this.setTime = null;
        }
    }
    
    public long getRecordId() {
        return recordId;
    }
    
    public String getKey() {
        return key;
    }
    
    public String getObjectId() {
        return objectId;
    }
    
    public Date getSetTime() {
        return setTime;
    }
    
    public String getSetterId() {
        return setterId;
    }
    
    public Object getValue() {
        return value;
    }
    
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
    
    public void setKey(String key) {
        this.key = key;
    }
    
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    
    public void setSetTime(Date setTime) {
        this.setTime = setTime;
    }
    
    public void setSetterId(String setterId) {
        this.setterId = setterId;
    }
    
    public void setValue(Object value) {
        this.value = value;
    }
    
    public static final Creator<DeviceSetting2> CREATOR = new Creator<DeviceSetting2>() {
        
        @Override
        public DeviceSetting2 createFromParcel(Parcel source) {
            // Starts from the implicit no-arg constructor and fills every field from the parcel.
            DeviceSetting2 s2 = new DeviceSetting2();
            s2.readFromParcel(source);
            return s2;
        }
        
        @Override
        public DeviceSetting2[] newArray(int size) {
            return new DeviceSetting2[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.recordId);
        dest.writeString(this.objectId);
        dest.writeString(this.key);
        dest.writeValue(this.value);
        dest.writeString(this.setterId);
        // Writes 1 or 0 ahead of the optional timestamp so the reader knows whether a long
        // follows. For example, a set time of 1000 ms writes 1 and then 1000, while a null time
        // writes only 0.
        dest.writeInt(this.setTime == null ? 0 : 1);
        if (this.setTime != null) {
            dest.writeLong(this.setTime.getTime());
        }
    }
}
