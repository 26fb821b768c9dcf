/*
 * A Gson-mapped month entry holding an id, a month label, a summary and a list of ThingGroup
 * entries, each of which holds ThingItem entries. Parceling one MonthGroup therefore writes the
 * whole nested tree.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MonthGroup implements Parcelable {
  @SerializedName("monthId")
  private int monthId;

  @SerializedName("month")
  private String month;

  @SerializedName("summary")
  private String summary;

  @SerializedName("list")
  private ArrayList<ThingGroup> groups;

  /**
   * Reads the same four fields that writeToParcel writes, in the same order. The nested list is
   * rebuilt through ThingGroup.CREATOR, so a change to ThingGroup's parcel layout also affects
   * this read.
   */
  protected MonthGroup(Parcel in) {
    monthId = in.readInt();
    month = in.readString();
    summary = in.readString();
    groups = in.createTypedArrayList(ThingGroup.CREATOR);
  }

  public static final Creator<MonthGroup> CREATOR = new Creator<MonthGroup>() {
    @Override
    public MonthGroup createFromParcel(Parcel in) {
      return new MonthGroup(in);
    }

    @Override
    public MonthGroup[] newArray(int size) {
      return new MonthGroup[size];
    }
  };

  public ArrayList<ThingGroup> getGroups() {
    return groups;
  }

  public String getMonth() {
    return month;
  }

  public int getMonthId() {
    return monthId;
  }

  public String getSummary() {
    return summary;
  }

  public void setGroups(ArrayList<ThingGroup> groups) {
    this.groups = groups;
  }

  public void setMonth(String month) {
    this.month = month;
  }

  public void setMonthId(int monthId) {
    this.monthId = monthId;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(monthId);
    dest.writeString(month);
    dest.writeString(summary);
    // A null groups list is written as a null marker and read back as null, so callers of
    // getGroups must allow for null.
    dest.writeTypedList(groups);
  }
}
