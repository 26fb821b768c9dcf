/*
 * Two-valued bind state that Gson reads and writes as "0" or "1"; ordinalString, valueOf(int) and
 * string(Context) give the same state as text, from an int, or as a localized label.
 */
package com.telbetia.sr.mobile.controller.device;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.R;

public enum DeviceBindState {

    @SerializedName("0")
    NotBind, @SerializedName("1")
    Bind;

    public String ordinalString() {
        return String.valueOf(ordinal());
    }

    public String string(Context context) {
        switch (this) {
            case Bind:
                return context.getString(R.string.already_bind);
            default:
                return context.getString(R.string.not_bind);
        }
    }

    /**
     * Only 1 yields Bind; 0 and every other value fall back to NotBind.
     */
    public static DeviceBindState valueOf(int value) {
        switch (value) {
            case 1:
                return Bind;
            default:
                return NotBind;
        }
    }
}
