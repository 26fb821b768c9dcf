/*
 * Groups one operation's id, read from the JSON key "optid", with its list of OperationContentInfo
 * items from "content". The constructor starts with an empty id and an empty list, so a parsed
 * object without those keys still returns non-null values.
 */
package com.telbetia.sr.mobile.controller.group;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OperationInfo implements Serializable {
    private static final long serialVersionUID = 6698250448008713320L;

    @SerializedName(value = "optid")
    private String operationId;
    @SerializedName(value = "content")
    private ArrayList<OperationContentInfo> operationContentInfoList;

    public OperationInfo() {
        operationId = "";
        operationContentInfoList = new ArrayList<>();
    }

    public String getOperationId() {
        return operationId;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    /**
     * Returns the live list, so a caller's changes alter this object.
     */
    public ArrayList<OperationContentInfo> getOperationContentInfoList() {
        return operationContentInfoList;
    }

    /**
     * Stores the given reference, not a copy, and accepts null.
     */
    public void setOperationContentInfoList(ArrayList<OperationContentInfo> operationContentInfoList) {
        this.operationContentInfoList = operationContentInfoList;
    }
}
