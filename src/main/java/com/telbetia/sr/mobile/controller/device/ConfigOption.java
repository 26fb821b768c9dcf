/*
 * Holds one named option read from JSON as a name, a key and a default flag, and carries it
 * between Android components as a Parcelable. The default is kept as the integer from JSON and
 * exposed as a boolean.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigOption implements Parcelable {
  @SerializedName("name")
  private String name;
  @SerializedName("key")
  private String key;
  /**
   * Stored as an int because JSON gives it as a number. Any nonzero value reads as true, so 2
   * counts the same as 1.
   */
  @SerializedName("default")
  private int defaultValue;

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public boolean isDefaultValue() {
    return defaultValue != 0;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Writes back only 1 or 0, so a value of 2 read from JSON becomes 1 after a round trip through
   * this setter.
   */
  public void setDefaultValue(boolean defaultValue) {
    if (defaultValue) {
      this.defaultValue = 1;
    } else {
      this.defaultValue = 0;
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes name, key, then the default. The Parcel constructor reads them back in this exact
   * order, so the two must change together.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.name);
    dest.writeString(this.key);
    dest.writeInt(this.defaultValue);
  }

  protected ConfigOption(Parcel in) {
    this.name = in.readString();
    this.key = in.readString();
    this.defaultValue = in.readInt();
  }

  public static final Parcelable.Creator<ConfigOption> CREATOR =
      new Parcelable.Creator<ConfigOption>() {
        @Override public ConfigOption createFromParcel(Parcel source) {
          return new ConfigOption(source);
        }

        @Override public ConfigOption[] newArray(int size) {
          return new ConfigOption[size];
        }
      };
}
