/*
 * Holds one device warning as read from JSON by Gson under snake_case keys. It also carries
 * display fields that have no SerializedName: displayTime, progress and message. The numeric type
 * decides which data getter returns the raw data string and which returns an empty string.
 * Equality and hashing depend on warningId alone, so two warnings with the same id are treated as
 * the same entry in sets and maps, even if their other fields differ.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DeviceWarning implements Serializable {
    private static final long serialVersionUID = 3661381165987196072L;

    @SerializedName(value = "warning_id")
    private String warningId;

    @SerializedName(value = "event_type")
    private String eventType;

    @SerializedName(value = "time")
    private String time;

    @SerializedName(value = "data")
    private String data;

    @SerializedName(value = "period")
    private String period;

    @SerializedName(value = "type")
    private int type;

    private String displayTime;

    private int progress = 0;

    private String message = "";

    /**
     * Returns data only when type is KIND_2 (2). For any other type, such as 1 or 8, it returns ""
     * instead of the stored data.
     */
    public String getDataForType2() {
        if (type == WarningKind.KIND_2) {
            return data;
        }
        else {
            return "";
        }
    }

    public String getData() {
        return data;
    }

    public String getEventType() {
        return eventType;
    }

    public String getWarningId() {
        return warningId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only warningId is compared. Two instances whose ids are both null count as equal. A null or
     * non-DeviceWarning argument fails the instanceof test and gives false.
     */
    public boolean equals(Object o)
    {
        if ( !(o instanceof DeviceWarning) ) {
            return false;
        }
        if (warningId == null){
            return ((DeviceWarning)o).warningId == null;
        }
        else
        {
            return warningId.equals(((DeviceWarning)o).warningId);
        }
    }

    /**
     * Returns data for types 1 and 8 and "" for any other, such as 2. This mirrors
     * getDataForType2, so at most one of the two returns the data for a given type.
     */
    public String getDataForType1Or8() {
        if (type == WarningKind.KIND_1 || type == WarningKind.KIND_8) {
            return data;
        }
        else {
            return "";
        }
    }

    public String getPeriod() {
        return period;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Kept consistent with equals: the id's hash, or 0 for a null id, so equal warnings always
     * hash alike.
     */
    public int hashCode() {
        if (warningId == null)
        {
            return 0;
        }
        return warningId.hashCode();
    }

    /**
     * Built on first use by replacing every "T" in time with a space, then cached in displayTime.
     * A later setTime does not change the cached value. While time is still null, it returns null
     * and tries again on the next call.
     */
    public String getDisplayTime() {
        if (displayTime == null)
        {
            if (time != null)
            {
                displayTime = time.replace("T", " ");
            }
        }
        return displayTime;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setWarningId(String warningId) {
        this.warningId = warningId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Retained only in source, so only the int constants matter at run time. The states run from 0
     * to 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WarningStatus {
        int STATE_NONE = 0;
        int STATE_FIRST = 1;
        int STATE_SECOND = 2;
        int STATE_THIRD = 3;
    }

    /**
     * These are the values the data getters compare type against.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WarningKind {
        int KIND_1 = 1;
        int KIND_2 = 2;
        int KIND_8 = 8;
    }
}
