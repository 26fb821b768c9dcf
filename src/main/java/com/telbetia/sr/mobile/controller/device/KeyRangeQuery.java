/*
 * Carries a query for keyed entries of one object: a key prefix, a start value and a count. The
 * fields are named for Gson, and the class is parcelable for Android. The Creator fills an empty
 * instance through readFromParcel, which must follow writeToParcel's order: object id, prefix,
 * start, count.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class KeyRangeQuery implements Parcelable {
    
    @SerializedName("object_id")
    private String objectId;
    
    @SerializedName("key_prefix")
    private String keyPrefix;
    
    @SerializedName("count")
    private int count;
    
    @SerializedName("start")
    private long start;
    
    private void readFromParcel(Parcel in) {
        this.objectId = in.readString();
        this.keyPrefix = in.readString();
        // start is read before count, here and in writeToParcel, which is the reverse of the
        // declaration order.
        this.start = in.readLong();
        this.count = in.readInt();
    }
    
    
    public int getCount() {
        return count;
    }
    
    public String getKeyPrefix() {
        return keyPrefix;
    }
    
    public String getObjectId() {
        return objectId;
    }
    
    public long getStart() {
        return start;
    }
    
    public void setCount(int count) {
        this.count = count;
    }
    
    public void setKeyPrefix(String keyPrefix) {
        // Appends an underscore, so setKeyPrefix("alarm") stores "alarm_", and that is what
        // getKeyPrefix returns. A null argument stores "null_". Values that arrive through Gson or
        // a parcel bypass this setter and keep their exact text.
        this.keyPrefix = keyPrefix + "_";
    }
    
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    
    public void setStart(long start) {
        this.start = start;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
        dest.writeString(this.keyPrefix);
        dest.writeLong(this.start);
        dest.writeInt(this.count);
    }
    
    public static final Creator<KeyRangeQuery> CREATOR = new Creator<KeyRangeQuery>() {
        @Override
        public KeyRangeQuery createFromParcel(Parcel source) {
            KeyRangeQuery kq = new KeyRangeQuery();
            kq.readFromParcel(source);
            return kq;
        }
        
        @Override
        public KeyRangeQuery[] newArray(int size) {
            return new KeyRangeQuery[size];
        }
    };
}
