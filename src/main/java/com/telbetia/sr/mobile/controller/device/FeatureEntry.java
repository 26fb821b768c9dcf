/*
 * Describes one feature entry with a key, name, icon and free-form JSON extra, filled by Gson and
 * made Java-serializable by hand. Gson's JsonObject is not Serializable, so the custom writeObject
 * stores the extra as its JSON text after the normal fields, and readObject parses that text back.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;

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

  /**
   * The extra field is written as null, so default serialization never touches the JsonObject. Its
   * content follows as a separate string object, and readObject must consume it in the same order.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    ObjectOutputStream.PutField fields = out.putFields();
    fields.put("key", key);
    fields.put("name", name);
    fields.put("icon", icon);
    fields.put("extra", null);
    out.writeFields();
    out.writeObject(extra == null ? null : extra.toString());
  }

  /**
   * defaultReadObject restores key, name and icon, and the trailing string is then read and parsed
   * again. A stream with no object after the fields raises OptionalDataException, which yields a
   * null extra.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    try {
      String json = (String) in.readObject();
      extra = json == null ? null : new Gson().fromJson(json, JsonObject.class);
    } catch (OptionalDataException e) {
      extra = null;
    }
  }

}
