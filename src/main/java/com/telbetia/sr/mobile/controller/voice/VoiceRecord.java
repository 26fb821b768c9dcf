/*
 * Cloud voice recording model filled from JSON and passed between components as a Parcelable.
 * Identity for equals and hashCode rests on only three fields, voiceId, name and role, so records
 * that differ only in status, type or timestamps compare equal. readFromParcel is public so a
 * subclass can call it and then read its own fields, which it appends after the base ones in
 * writeToParcel. The int constants name the gender, status and type values stored in the matching
 * fields.
 */
package com.telbetia.sr.mobile.controller.voice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.CommonUtils;

/**
 * 云端录音
 */

public class VoiceRecord implements Parcelable {

    @SerializedName("auditionAddress")
    private String auditionAddress;
    @SerializedName("batchId")
    private String batchId;
    /**
     * createTime and updateTime are kept as strings here, taken from JSON as given and parceled
     * with writeString.
     */
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("createUser")
    private String createUser;
    @SerializedName("id")
    private String voiceId;
    @SerializedName("userId")
    private String userId;
    /**
     * name, role and roleIcon start as "" and valid starts as true, so when these keys are missing
     * from JSON those values stay in place instead of null or false.
     */
    @SerializedName("name")
    private String name = "";
    @SerializedName("gender")
    private int gender;
    @SerializedName("vcn")
    private String vcn;
    @SerializedName("taskId")
    private String taskId;
    @SerializedName("status")
    private int status;
    @SerializedName("voiceType")
    private int voiceType;
    @SerializedName("modelVer")
    private String modelVer;
    @SerializedName("updateUser")
    private String updateUser;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("role")
    private String role = "";
    @SerializedName("valid")
    private boolean valid = true;
    /**
     * type starts as TYPE_NONE (0), which is also an int's default, so a missing "type" key reads
     * as TYPE_NONE either way.
     */
    @SerializedName("type")
    private int type = TYPE_NONE;
    @SerializedName("roleIcon")
    private String roleIcon = "";
    @SerializedName("createUserName")
    private String createUserName;

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRoleIcon(String roleIcon) {
        this.roleIcon = roleIcon;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setModelVer(String modelVer) {
        this.modelVer = modelVer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setVcn(String vcn) {
        this.vcn = vcn;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public String getAuditionAddress() {
        return auditionAddress;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof VoiceRecord) {
            VoiceRecord other = (VoiceRecord) obj;
            if (CommonUtils.isEqualSafe(voiceId, other.voiceId)
                    && CommonUtils.isEqualSafe(name, other.name)
                    && CommonUtils.isEqualSafe(role, other.role)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = voiceId != null ? voiceId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (role != null ? role.hashCode() : 0);
        return result;
    }

    public int getGender() {
        return gender;
    }

    public String getRoleIcon() {
        return roleIcon;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public String getModelVer() {
        return modelVer;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public String getUserId() {
        return userId;
    }

    public String getVcn() {
        return vcn;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public boolean isValid() {
        return valid;
    }

    public static final int GENDER_UNKNOWN = 0;
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * Values for status; STATUS_NONE is -1, the only negative one, while a record that never set
     * its status holds 0, which is STATUS_DRAFT.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_DRAFT = 0;
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_APPROVED = 2;
    public static final int STATUS_REJECTED = 3;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SPECIAL = 2;
	
    /**
     * Reads the base fields in the exact order writeToParcel writes them, ending with valid as one
     * byte (non-zero means true), then type and roleIcon; a subclass must call this before reading
     * its own fields.
     */
    public void readFromParcel(Parcel in) {
        voiceId = in.readString();
        userId = in.readString();
        name = in.readString();
        gender = in.readInt();
        vcn = in.readString();
        taskId = in.readString();
        batchId = in.readString();
        status = in.readInt();
        voiceType = in.readInt();
        modelVer = in.readString();
        createUser = in.readString();
        createTime = in.readString();
        updateUser = in.readString();
        updateTime = in.readString();
        auditionAddress = in.readString();
        role = in.readString();
        createUserName = in.readString();
        valid = (in.readByte() != 0);
        type = in.readInt();
        roleIcon = in.readString();
    }

    public void setAuditionAddress(String auditionAddress) {
        this.auditionAddress = auditionAddress;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(voiceId);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeInt(gender);
        dest.writeString(vcn);
        dest.writeString(taskId);
        dest.writeString(batchId);
        dest.writeInt(status);
        dest.writeInt(voiceType);
        dest.writeString(modelVer);
        dest.writeString(createUser);
        dest.writeString(createTime);
        dest.writeString(updateUser);
        dest.writeString(updateTime);
        dest.writeString(auditionAddress);
        dest.writeString(role);
        dest.writeString(createUserName);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeInt(type);
        dest.writeString(roleIcon);

    }

    /**
     * Builds an empty record and fills it through readFromParcel; a subclass needs its own CREATOR
     * to be rebuilt as that subclass, since a Parcel looks up CREATOR on the concrete class.
     */
    public static final Parcelable.Creator<VoiceRecord> CREATOR
            = new Parcelable.Creator<VoiceRecord>() {
        @Override
        public VoiceRecord createFromParcel(Parcel in) {
            VoiceRecord item = new VoiceRecord();
            item.readFromParcel(in);
            return item;
        }

        @Override
        public VoiceRecord[] newArray(int size) {
            return new VoiceRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
