/*
 * A Gson-mapped status triple of state, value and description under the keys state, value and
 * desc, parcelable so it can be passed between Android components.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatusInfo implements Parcelable {

  /**
   * state and value are plain ints, and their setters do no range checks.
   */
  @SerializedName("state")
  private int state;
  @SerializedName("value")
  private int value;
  @SerializedName("desc")
  private String description;

  /**
   * Reads state, value and description in that order. writeToParcel must keep the two ints before
   * the string, since Parcel data carries no field names.
   */
  protected StatusInfo(Parcel in) {
    state = in.readInt();
    value = in.readInt();
    description = in.readString();
  }

  public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
    @Override
    public StatusInfo createFromParcel(Parcel in) {
      return new StatusInfo(in);
    }

    @Override
    public StatusInfo[] newArray(int size) {
      return new StatusInfo[size];
    }
  };

  public String getDescription() {
    return description;
  }

  public int getState() {
    return state;
  }

  public int getValue() {
    return value;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setValue(int value) {
    this.value = value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(state);
    dest.writeInt(value);
    dest.writeString(description);
  }
}
