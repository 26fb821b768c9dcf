package com.telbetia.sr.mobile.controller.device;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Feature tile from JSON. extra holds the raw, unparsed object, so its shape is left to whoever
 * reads it.
 */
public class FeatureEntry implements Serializable {
  @SerializedName("key")
  private String key;
  @SerializedName("name")
  private String name;
  @SerializedName("icon")
  private String icon;
  @SerializedName("extra")
  private JsonObject extra;

  public JsonObject getExtra() {
    return extra;
  }

  public String getIcon() {
    return icon;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public void setExtra(JsonObject extra) {
    this.extra = extra;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setName(String name) {
    this.name = name;
  }

}
