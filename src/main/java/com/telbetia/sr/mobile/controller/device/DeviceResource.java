package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

/**
 * A resource of a product (from its configuration's "resource_list"), found by key.
 */
public class DeviceResource {
    /**
     * Stays null when the JSON has no key.
     */
    @SerializedName("key")
    private String key;

    public String getKey() {
        return key;
    }
}
