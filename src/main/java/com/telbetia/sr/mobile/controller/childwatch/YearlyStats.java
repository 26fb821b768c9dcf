/*
 * A Gson-mapped per-year record of twelve monthly counts, keyed jan through dec, plus a year
 * string. Callers can read a count by its named getter or by month number, test whether a month
 * has any entries, build year-month keys, compare against an int year and sum the whole year.
 * There are no setters, so instances come only from Gson or from a Parcel.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.utility.CommonUtils;

public class YearlyStats implements Parcelable {
  @SerializedName("year")
  private String year;

  @SerializedName("jan")
  private int january;

  @SerializedName("feb")
  private int february;

  @SerializedName("mar")
  private int march;

  @SerializedName("apr")
  private int april;

  @SerializedName("may")
  private int may;

  @SerializedName("jun")
  private int june;

  @SerializedName("jul")
  private int july;

  @SerializedName("aug")
  private int august;

  @SerializedName("sep")
  private int september;

  @SerializedName("oct")
  private int october;

  @SerializedName("nov")
  private int november;

  @SerializedName("dec")
  private int december;

  /**
   * Reads the year first, then the twelve counts from January through December. writeToParcel
   * writes the same sequence, and any shift would move counts into neighboring months.
   */
  protected YearlyStats(Parcel in) {
    year = in.readString();
    january = in.readInt();
    february = in.readInt();
    march = in.readInt();
    april = in.readInt();
    may = in.readInt();
    june = in.readInt();
    july = in.readInt();
    august = in.readInt();
    september = in.readInt();
    october = in.readInt();
    november = in.readInt();
    december = in.readInt();
  }

  public static final Creator<YearlyStats> CREATOR = new Creator<YearlyStats>() {
    @Override
    public YearlyStats createFromParcel(Parcel in) {
      return new YearlyStats(in);
    }

    @Override
    public YearlyStats[] newArray(int size) {
      return new YearlyStats[size];
    }
  };

  public String getYear() {
    return year;
  }

  /**
   * Integer.parseInt throws NumberFormatException when the year is null or not a plain decimal
   * number, so callers of this method need a numeric year.
   */
  public int getYearAsInt() {
    return Integer.parseInt(year);
  }

  // month is 1-based (1 = January ... 12 = December)
  public boolean hasMonthData(int month) {
    // A month counts as having data only when its count is above zero. A month number outside 1 to
    // 12 matches no case and returns false.
    boolean result = false;
    switch (month) {
    case 1:
      result = january > 0;
      break;
    case 2:
      result = february > 0;
      break;
    case 3:
      result = march > 0;
      break;
    case 4:
      result = april > 0;
      break;
    case 5:
      result = may > 0;
      break;
    case 6:
      result = june > 0;
      break;
    case 7:
      result = july > 0;
      break;
    case 8:
      result = august > 0;
      break;
    case 9:
      result = september > 0;
      break;
    case 10:
      result = october > 0;
      break;
    case 11:
      result = november > 0;
      break;
    case 12:
      result = december > 0;
      break;
    }
    return result;
  }

  public boolean matchesYear(int year) {
    // Compares the stored string with the decimal text of the argument, so a stored year that has
    // padding or extra characters does not match the same number.
    return (CommonUtils.isEqualSafe(this.year, String.valueOf(year)));
  }

  public int getApril() {
    return this.april;
  }

  public String getAprilKey() {
    // Each key joins the year string and the month number with a hyphen and no zero padding. For a
    // year Y, April gives Y-4 and October gives Y-10, and a null year puts the text null in front.
    return year + "-4";
  }

  public int getAugust() {
    return august;
  }

  public String getAugustKey() {
    return year + "-8";
  }

  public int getDecember() {
    return this.december;
  }

  public String getDecemberKey() {
    return year + "-12";
  }

  public int getFebruary() {
    return this.february;
  }

  public String getFebruaryKey() {
    return year + "-2";
  }

  public int getJanuary() {
    return this.january;
  }

  public String getJanuaryKey() {
    return year + "-1";
  }

  public int getJuly() {
    return this.july;
  }

  public String getJulyKey() {
    return year + "-7";
  }

  public int getJune() {
    return this.june;
  }

  public String getJuneKey() {
    return year + "-6";
  }

  public int getMarch() {
    return this.march;
  }

  public String getMarchKey() {
    return year + "-3";
  }

  public int getMay() {
    return this.may;
  }

  public String getMayKey() {
    return year + "-5";
  }

  // month is 1-based (1 = January ... 12 = December)
  public int getMonthCount(int month) {
    // Uses the same month mapping as hasMonthData. An out-of-range month returns 0, the same as a
    // month with no count, so this method cannot tell the two cases apart.
    int result = 0;
    switch (month) {
    case 1:
      result = this.january;
      break;
    case 2:
      result = this.february;
      break;
    case 3:
      result = this.march;
      break;
    case 4:
      result = this.april;
      break;
    case 5:
      result = this.may;
      break;
    case 6:
      result = this.june;
      break;
    case 7:
      result = this.july;
      break;
    case 8:
      result = this.august;
      break;
    case 9:
      result = this.september;
      break;
    case 10:
      result = this.october;
      break;
    case 11:
      result = this.november;
      break;
    case 12:
      result = this.december;
      break;
    }
    return result;
  }

  public int getNovember() {
    return this.november;
  }

  public String getNovemberKey() {
    return year + "-11";
  }

  public int getOctober() {
    return this.october;
  }

  public String getOctoberKey() {
    return year + "-10";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(year);
    dest.writeInt(january);
    dest.writeInt(february);
    dest.writeInt(march);
    dest.writeInt(april);
    dest.writeInt(may);
    dest.writeInt(june);
    dest.writeInt(july);
    dest.writeInt(august);
    dest.writeInt(september);
    dest.writeInt(october);
    dest.writeInt(november);
    dest.writeInt(december);
  }

  public int getSeptember() {
    return this.september;
  }

  public String getSeptemberKey() {
    return year + "-9";
  }

  public int getTotal() {
    // Sums the twelve counts with int arithmetic, which wraps around if the total passes
    // Integer.MAX_VALUE.
    return january + february + march + april + may + june + july + august + september + october + november + december;
  }
}
