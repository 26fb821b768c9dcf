/*
 * A Gson-mapped user profile with an id, a name, avatar, cover and head frame images, and four
 * counters for balance, growth, itineraries and likes, parcelable for passing between Android
 * components. Every field has a getter and a setter. The Parcel constructor and writeToParcel must
 * agree on one fixed order: the int id, then four strings, then the four counters.
 */
package com.telbetia.sr.mobile.controller.childwatch;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserProfile implements Parcelable {
  /**
   * userId is an int here, while DialogMessage keeps its userId as a String, so values from the
   * two must be converted before they are compared.
   */
  @SerializedName("userId")
  private int userId;
  @SerializedName("userName")
  private String userName;
  @SerializedName("avatar")
  private String avatar;
  @SerializedName("cover")
  private String cover;
  @SerializedName("headFrame")
  private String headFrame;
  @SerializedName("eggCoin")
  private int eggCoin; // 鸡蛋币余额
  @SerializedName("growth")
  private int growth; // 成长值
  @SerializedName("itinerary")
  private int itinerary; // 多少个行程
  @SerializedName("likeCount")
  private int likeCount; // 获赞数

  /**
   * Reads the nine fields in write order. The four counters are plain ints with no check against
   * negative values.
   */
  protected UserProfile(Parcel in) {
    userId = in.readInt();
    userName = in.readString();
    avatar = in.readString();
    cover = in.readString();
    headFrame = in.readString();
    eggCoin = in.readInt();
    growth = in.readInt();
    itinerary = in.readInt();
    likeCount = in.readInt();
  }

  public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
    @Override
    public UserProfile createFromParcel(Parcel in) {
      return new UserProfile(in);
    }

    @Override
    public UserProfile[] newArray(int size) {
      return new UserProfile[size];
    }
  };

  public String getAvatar() {
    return avatar;
  }

  public String getCover() {
    return cover;
  }

  public int getEggCoin() {
    return eggCoin;
  }

  public int getGrowth() {
    return growth;
  }

  public String getHeadFrame() {
    return headFrame;
  }

  public int getItinerary() {
    return itinerary;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public int getUserId() {
    return userId;
  }

  public String getUserName() {
    return userName;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setEggCoin(int eggCoin) {
    this.eggCoin = eggCoin;
  }

  public void setGrowth(int growth) {
    this.growth = growth;
  }

  public void setHeadFrame(String headFrame) {
    this.headFrame = headFrame;
  }

  public void setItinerary(int itinerary) {
    this.itinerary = itinerary;
  }

  public void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes userId, userName, avatar, cover and headFrame, then eggCoin, growth, itinerary and
   * likeCount. Reordering any line here without doing the same in the Parcel constructor silently
   * swaps values between fields of the same type.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(userId);
    dest.writeString(userName);
    dest.writeString(avatar);
    dest.writeString(cover);
    dest.writeString(headFrame);
    dest.writeInt(eggCoin);
    dest.writeInt(growth);
    dest.writeInt(itinerary);
    dest.writeInt(likeCount);
  }
}
