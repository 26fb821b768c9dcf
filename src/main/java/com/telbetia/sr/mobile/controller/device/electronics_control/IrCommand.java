/*
 * Pairs a command name with its infrared code string, read from JSON through the annotated keys
 * and passed between components as a Parcelable whose layout is the two strings in a fixed order.
 */
package com.telbetia.sr.mobile.controller.device.electronics_control;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IrCommand implements Parcelable {
    @SerializedName("command")
    private String command;
    @SerializedName("ircode")
    private String ircode;

    public String getCommand() {
        return command;
    }

    public String getIrcode() {
        return ircode;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setIrcode(String ircode) {
        this.ircode = ircode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(command);
        dest.writeString(ircode);
    }

    /**
     * Reads command first and then ircode, the same order writeToParcel uses; swapping the two
     * reads would exchange the values.
     */
    private IrCommand(Parcel in) {
        command = in.readString();
        ircode = in.readString();
    }

    public static final Creator<IrCommand> CREATOR = new Creator<IrCommand>() {
        @Override
        public IrCommand createFromParcel(Parcel in) {
            return new IrCommand(in);
        }

        @Override
        public IrCommand[] newArray(int size) {
            return new IrCommand[size];
        }
    };
}
