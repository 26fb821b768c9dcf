/*
 * Voice record variant that keeps role, creator name and validity in its own fields instead of the
 * inherited ones: the six overridden accessors read and write only these fields. Parceling writes
 * the full base record first and appends the three fields after it. The base fields are left
 * untouched, and VoiceRecord.equals and hashCode read the base role field directly, so a role set
 * here does not affect equality or hashing.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExtendedVoiceRecord extends VoiceRecord implements Parcelable {
    @SerializedName("role")
    private String roleName;

    @SerializedName("createUserName")
    private String creatorName;
    @SerializedName("valid")
    private boolean valid2;

    @Override
    public void setRole(String role) {
        this.roleName = role;
    }

    @Override
    public void setValid(final boolean valid) {
        this.valid2 = valid;
    }

    @Override
    public String getCreateUserName() {
        return creatorName;
    }

    @Override
    public String getRole() {
        return roleName;
    }

    @Override
    public boolean isValid() {
        return valid2;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        roleName = in.readString();
        creatorName = in.readString();
        valid2 = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(roleName);
        dest.writeString(creatorName);
        dest.writeByte((byte) (valid2 ? 1 : 0));
    }

    public static final Creator<ExtendedVoiceRecord> CREATOR = new Creator<ExtendedVoiceRecord>() {
        @Override
        public ExtendedVoiceRecord createFromParcel(Parcel in) {
            ExtendedVoiceRecord item = new ExtendedVoiceRecord();
            item.readFromParcel(in);
            return item;
        }

        @Override
        public ExtendedVoiceRecord[] newArray(int size) {
            return new ExtendedVoiceRecord[size];
        }
    };

    @Override
    public void setCreateUserName(String createUserName) {
        creatorName = createUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
