/*
 * Two-value bind status. Gson reads and writes it as the strings "0" and "1". ordinalString yields
 * those same strings only because NotBind is declared first and Bind second. string(context) gives
 * the localized label.
 */
package com.iflytek.hi_panda_parent.controller.device;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.iflytek.hi_panda_parent.R;

public enum DeviceBindState {
    @SerializedName("0")
    NotBind,
    @SerializedName("1")
    Bind,
    ;

    public String ordinalString() {
        return String.valueOf(this.ordinal());
    }

    public String string(Context context){
        switch (this) {
            case Bind:
                return  context.getString(R.string.already_bind);
            default:
                return context.getString(R.string.not_bind);
        }
    }

    /**
     * Only 1 maps to Bind. Every other int, including 0, negatives and unknown codes, maps to
     * NotBind.
     */
    public static DeviceBindState valueOf(int value){
        switch (value){
            case 1:
                return Bind;
            default:
                return NotBind;
        }
    }

}
