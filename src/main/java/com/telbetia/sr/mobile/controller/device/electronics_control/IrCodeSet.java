/*
 * Groups a named infrared code set with its list of IrCommand entries. It is read from JSON
 * through the annotated keys and passed between components as a Parcelable. writeToParcel and the
 * private Parcel constructor agree on the order id, name, list.
 */
package com.telbetia.sr.mobile.controller.device.electronics_control;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IrCodeSet implements Parcelable {
    @SerializedName("ircode_id")
    private String ircodeId;
    @SerializedName("ircode_name")
    private String ircodeName;
    @SerializedName("ircode_list")
    private ArrayList<IrCommand> ircodeList;

    public String getIrcodeId() {
        return ircodeId;
    }

    public ArrayList<IrCommand> getIrcodeList() {
        return ircodeList;
    }

    public String getIrcodeName() {
        return ircodeName;
    }

    public void setIrcodeId(String ircodeId) {
        this.ircodeId = ircodeId;
    }

    public void setIrcodeList(ArrayList<IrCommand> ircodeList) {
        this.ircodeList = ircodeList;
    }

    public void setIrcodeName(String ircodeName) {
        this.ircodeName = ircodeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ircodeId);
        dest.writeString(ircodeName);
        // writeList records each IrCommand together with its class name, which is why the
        // constructor below reads the list with IrCommand's class loader.
        dest.writeList(ircodeList);
    }

    private IrCodeSet(Parcel in) {
        ircodeId = in.readString();
        ircodeName = in.readString();
        ircodeList = in.readArrayList(IrCommand.class.getClassLoader());
    }

    /**
     * Sets only the id and name; the command list stays null until setIrcodeList is called.
     */
    public IrCodeSet(String ircodeId, String ircodeName) {
        this.ircodeId = ircodeId;
        this.ircodeName = ircodeName;
    }

    public static final Creator<IrCodeSet> CREATOR = new Creator<IrCodeSet>() {
        @Override
        public IrCodeSet createFromParcel(Parcel in) {
            return new IrCodeSet(in);
        }

        @Override
        public IrCodeSet[] newArray(int size) {
            return new IrCodeSet[size];
        }
    };
}
