/*
 * Represents one selectable option, a name, code and enterprise that Gson reads from "name",
 * "code" and "ent", plus a selection flag that equals and hashCode ignore.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OptionEntry implements Serializable {
    private static final long serialVersionUID = -8731086216034599369L;
    @SerializedName("name")
    private String name;
    @SerializedName("ent")
    private String enterprise;
    @SerializedName("code")
    private String code;
    private boolean selected;

    public OptionEntry(String name, String code, String enterprise) {
        this.name = name;
        this.code = code;
        this.enterprise = enterprise;
    }

    public String getCode() {
        return code;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object obj) {
        // Two options are equal when name, code and enterprise each match, with null matching only
        // null. A selected copy and an unselected copy therefore compare equal.
        return obj instanceof OptionEntry && (
                (this.getName() == null && ((OptionEntry) obj).getName() == null) || (this.getName() != null && this.getName().equals(((OptionEntry) obj).getName()))
        ) && (
                (this.getCode() == null && ((OptionEntry) obj).getCode() == null) || (this.getCode() != null && this.getCode().equals(((OptionEntry) obj).getCode()))
        ) && (
                (this.getEnterprise() == null && ((OptionEntry) obj).getEnterprise() == null) || (this.getEnterprise() != null && this.getEnterprise().equals(((OptionEntry) obj).getEnterprise()))
        );
    }

    public void setEnterprise(String enterpriseCode) {
        this.enterprise = enterpriseCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean select) {
        this.selected = select;
    }

    @Override
    public int hashCode() {
        // Hashes the three fields concatenated, with null read as "". Equal options always build
        // the same string, while splits such as ("ab","c") and ("a","bc") with the same enterprise
        // collide, which hashing allows.
        return ((name != null ? name : "") + (code != null ? code : "") + (enterprise != null ? enterprise : "")).hashCode();
    }
}
