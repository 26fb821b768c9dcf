/*
 * Holds service contact details decoded from JSON and kept Serializable with a fixed version id.
 * The visibility flag arrives as the integer is_show and is exposed as a boolean: any nonzero
 * value reads as shown, and setShow writes back 1 or 0.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceContact implements Serializable {

  /**
   * Fixed so that serialized forms stay readable after compatible changes to the class.
   */
  private static final long serialVersionUID = 2440501505502092620L;
  @SerializedName("name")
  private String name = "";
  @SerializedName("address")
  private String address = "";
  @SerializedName("logo")
  private String logo = "";
  @SerializedName("phone")
  private String phone = "";
  @SerializedName("email")
  private String email = "";
  @SerializedName("is_show")
  private int show = 0;
  private static final int SHOWN = 1;
  private static final int HIDDEN = 0;

  public String getAddress() {
    return address;
  }

  public String getEmail() {
    return email;
  }

  public String getLogo() {
    return logo;
  }

  public String getName() {
    return name;
  }

  public String getPhone() {
    return phone;
  }

  public boolean isShow() {
    return show != 0;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setShow(boolean show) {
    this.show = show ? SHOWN : HIDDEN;
  }

  public void setLogo(String logo) {
    this.logo = logo;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

}
