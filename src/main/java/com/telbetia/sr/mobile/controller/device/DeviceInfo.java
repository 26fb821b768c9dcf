package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

/**
 * What an air cleaner reports about itself; kind 0 is a cleaner whose filter kind is not known.
 */
public class DeviceInfo {
    /**
     * When the JSON omits kind it stays 0, the unknown-filter cleaner.
     */
    @SerializedName("kind")
    private int kind;

    public int getKind() {
        return kind;
    }
}
