/*
 * Models one menu entry decoded from JSON: a key naming the entry, a display type, a display style
 * and optional nested sub-groups. The KEY_ constants name entries the app defines locally, and the
 * TYPE_ constants hold the integers 1, 2, 4 and 10. An item can also be built in code from a key
 * and a type, which leaves its sub-groups null.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class MenuItem2 {
  final public static String KEY_DEVICE = "app_local_key_device";
  final public static String KEY_CUSTOM_SERVICE = "app_local_key_custom_service";
  final public static String KEY_400_PHONE = "app_local_key_400_phone";
  final public static String KEY_REPAIR_REQUEST = "app_local_key_repair_request";
  final public static String KEY_REPAIR_QUERY = "app_local_key_repair_query";
  final public static String KEY_DETECT = "app_local_key_detect";

  public static final int TYPE_LIST = 1;
  public static final int TYPE_GRID = 2;
  public static final int TYPE_BANNER = 4;
  public static final int TYPE_SECTION = 10;

  /**
   * Retained only in source, so it has no effect on compiled classes or at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface MenuMarker {

  }

  @SerializedName("item_key")
  private String itemKey;

  @SerializedName("item_display_type")
  private int displayType;

  @SerializedName("sub_group_array")
  private ArrayList<MenuSubItem> subGroups;

  /**
   * Has no setter, so only Gson fills it from item_display_style. Otherwise it stays 0.
   */
  @SerializedName("item_display_style")
  private int displayStyle;

  public int getDisplayStyle() {
    return displayStyle;
  }

  public int getDisplayType() {
    return displayType;
  }

  public String getItemKey() {
    return itemKey;
  }

  public ArrayList<MenuSubItem> getSubGroups() {
    return subGroups;
  }

  public void setDisplayType(int displayType) {
    this.displayType = displayType;
  }

  public void setItemKey(String itemKey) {
    this.itemKey = itemKey;
  }

  public void setSubGroups(ArrayList<MenuSubItem> subGroups) {
    this.subGroups = subGroups;
  }

  public MenuItem2(){}

  /**
   * Sets only key and type. subGroups stays null and displayStyle 0, so callers of getSubGroups
   * must handle null.
   */
  public MenuItem2(String key, int type){
    this.itemKey = key;
    this.displayType = type;
  }

}
