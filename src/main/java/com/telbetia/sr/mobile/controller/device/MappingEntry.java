/*
 * Carries one mapping from a source item to a target item, each described by a name, a code and an
 * enterprise, filled by Gson and passed around as Serializable. Each code field accepts either the
 * short key or its _code variant, so "source" and "source_code" both set sourceCode.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MappingEntry implements Serializable {
    /**
     * Fixing the serialVersionUID stops Java serialization from computing one from the class
     * shape, so streams written by one build still read in another while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4364546201444145282L;
    @SerializedName("source_name")
    private String sourceName;
    @SerializedName(value = "source", alternate = "source_code")
    private String sourceCode;
    @SerializedName("source_ent")
    private String sourceEnterprise;
    @SerializedName("target_name")
    private String targetName;
    @SerializedName(value = "target", alternate = "target_code")
    private String targetCode;
    @SerializedName("target_ent")
    private String targetEnterprise;

    public String getSourceCode() {
        return sourceCode;
    }

    public String getSourceEnterprise() {
        return sourceEnterprise;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTargetCode() {
        return targetCode;
    }

    public String getTargetEnterprise() {
        return targetEnterprise;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setSourceCode(String code) {
        sourceCode = code;
    }

    public void setSourceEnterprise(String enterprise) {
        sourceEnterprise = enterprise;
    }

    public void setSourceName(String name) {
        sourceName = name;
    }

    public void setTargetCode(String code) {
        targetCode = code;
    }

    public void setTargetEnterprise(String enterprise) {
        targetEnterprise = enterprise;
    }

    public void setTargetName(String name) {
        targetName = name;
    }
}
