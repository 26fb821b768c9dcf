/*
 * A string key and string value pair that Gson maps from JSON key/value fields and that can be
 * Java-serialized.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StringPair implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized pairs readable while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 6850607358243599626L;
    @SerializedName("key")
    private String key;

    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
