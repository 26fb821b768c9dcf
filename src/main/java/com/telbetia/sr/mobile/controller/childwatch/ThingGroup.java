/*
 * A Gson-mapped named group of ThingItem entries under the keys kindName and list. It sits inside
 * MonthGroup and is parceled as part of it.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThingGroup implements Parcelable {
  @SerializedName("kindName")
  private String kindName;

  @SerializedName("list")
  private ArrayList<ThingItem> items;

  /**
   * Reads the name, then the typed item list through ThingItem.CREATOR. The order must match
   * writeToParcel.
   */
  protected ThingGroup(Parcel in) {
    kindName = in.readString();
    items = in.createTypedArrayList(ThingItem.CREATOR);
  }

  public static final Creator<ThingGroup> CREATOR = new Creator<ThingGroup>() {
    @Override
    public ThingGroup createFromParcel(Parcel in) {
      return new ThingGroup(in);
    }

    @Override
    public ThingGroup[] newArray(int size) {
      return new ThingGroup[size];
    }
  };

  public ArrayList<ThingItem> getItems() {
    return items;
  }

  public String getKindName() {
    return kindName;
  }

  public void setItems(ArrayList<ThingItem> items) {
    this.items = items;
  }

  public void setKindName(String kindName) {
    this.kindName = kindName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(kindName);
    // Writes each ThingItem through its own writeToParcel. A null list is read back as null rather
    // than as an empty list.
    dest.writeTypedList(items);
  }
}
