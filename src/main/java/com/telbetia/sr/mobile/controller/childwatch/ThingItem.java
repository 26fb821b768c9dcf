/*
 * A Gson-mapped leaf entry with an id, a name, a target, a grade and an int status. It is the
 * innermost level of the MonthGroup to ThingGroup to ThingItem tree and is parceled along with
 * that tree.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThingItem implements Parcelable {

  /**
   * Named values for the status field. setStatus does not check its argument, so a value other
   * than these can be stored.
   */
  public static final int STATUS_OFF = 0;
  public static final int STATUS_ON = 1;

  @SerializedName("thingId")
  private int thingId;
  @SerializedName("thingName")
  private String thingName;
  @SerializedName("target")
  private String target;
  @SerializedName("grade")
  private String grade;
  @SerializedName("status")
  private int status;

  /**
   * Reads two ints around three strings, in the order thingId, thingName, target, grade, status.
   * writeToParcel must match this sequence exactly.
   */
  protected ThingItem(Parcel in) {
    thingId = in.readInt();
    thingName = in.readString();
    target = in.readString();
    grade = in.readString();
    status = in.readInt();
  }

  public static final Creator<ThingItem> CREATOR = new Creator<ThingItem>() {
    @Override
    public ThingItem createFromParcel(Parcel in) {
      return new ThingItem(in);
    }

    @Override
    public ThingItem[] newArray(int size) {
      return new ThingItem[size];
    }
  };

  public String getGrade() {
    return grade;
  }

  public int getStatus() {
    return status;
  }

  public String getTarget() {
    return target;
  }

  public int getThingId() {
    return thingId;
  }

  public String getThingName() {
    return thingName;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public void setTarget(String target) {
    this.target = target;
  }

  public void setThingId(int thingId) {
    this.thingId = thingId;
  }

  public void setThingName(String thingName) {
    this.thingName = thingName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Mirrors the Parcel constructor field for field. Adding a field means adding it at the same
   * position in both methods.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(thingId);
    dest.writeString(thingName);
    dest.writeString(target);
    dest.writeString(grade);
    dest.writeInt(status);
  }
}
