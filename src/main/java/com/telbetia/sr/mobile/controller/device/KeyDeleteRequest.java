/*
 * Describes a request to delete keyed entries for one object. It holds a key prefix, a list of key
 * suffixes, a list of push receivers and a delete-all flag, named for Gson and parcelable for
 * Android. readFromParcel and writeToParcel share one field order: object id, prefix, receiver
 * list, suffix list, flag. That order differs from the declaration order and must stay in step on
 * both sides. Instances come from the implicit no-arg constructor, filled either by Gson or by the
 * Creator.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KeyDeleteRequest implements Parcelable {
    @SerializedName("key_prefix")
    private String keyPrefix;
    
    @SerializedName("key_suffix_list")
    private ArrayList<String> keySuffixList;
    
    @SerializedName("push_receiver_list")
    private ArrayList<String> pushReceiverList;
    
    @SerializedName("object_id")
    private String objectId;
    
    /**
     * Parcelled as an int, 1 for true and 0 for false.
     */
    @SerializedName("delete_all")
    private boolean deleteAll;
    
    /**
     * This Creator is private; the public CREATOR field below exposes it to the framework when
     * unparcelling this type.
     */
    private static final Creator<KeyDeleteRequest> creator = new Creator<KeyDeleteRequest>() {
    
        @Override
        public KeyDeleteRequest createFromParcel(Parcel source) {
            KeyDeleteRequest r = new KeyDeleteRequest();
            r.readFromParcel(source);
            return r;
        }
    
        @Override
        public KeyDeleteRequest[] newArray(int size) {
            return new KeyDeleteRequest[size];
        }
    };
    
    /**
     * Refers to the same object as the private creator. The framework looks up a public static
     * field with exactly this name.
     */
    public static final Creator<KeyDeleteRequest> CREATOR = creator;
    
    /**
     * Called only from the Creator on a new instance. It mirrors writeToParcel: object id and
     * prefix, then the two lists, then the flag.
     */
    private void readFromParcel(Parcel in) {
        this.objectId = in.readString();
        this.keyPrefix = in.readString();
        // createStringArrayList allocates each list, so the null lists left by the no-arg
        // constructor are replaced; a list written as null reads back as null.
        this.pushReceiverList = in.createStringArrayList();
        this.keySuffixList = in.createStringArrayList();
        // Any value other than 1 reads as false.
        this.deleteAll = in.readInt() == 1;
    }
    
    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter this request.
     */
    public ArrayList<String> getKeySuffixList() {
        return this.keySuffixList;
    }
    
    public String getKeyPrefix() {
        return this.keyPrefix;
    }
    
    public String getObjectId() {
        return this.objectId;
    }
    
    public ArrayList<String> getPushReceiverList() {
        return this.pushReceiverList;
    }
    
    public boolean isDeleteAll() {
        return deleteAll;
    }
    
    public void setDeleteAll(boolean deleteAll) {
        this.deleteAll = deleteAll;
    }
    
    public void setKeySuffixList(ArrayList<String> keySuffixList) {
        this.keySuffixList = keySuffixList;
    }
    
    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }
    
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
    
    public void setPushReceiverList(ArrayList<String> pushReceiverList) {
        this.pushReceiverList = pushReceiverList;
    }
    
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
        dest.writeString(this.keyPrefix);
        // The receiver list is written before the suffix list, opposite to the declarations.
        // readFromParcel reads them in this same order; swapping either side would put each list
        // into the other's field.
        dest.writeStringList(this.pushReceiverList);
        dest.writeStringList(this.keySuffixList);
        dest.writeInt(this.deleteAll ? 1 : 0);
    }
}
