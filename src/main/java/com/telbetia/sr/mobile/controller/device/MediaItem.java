/*
 * Represents one media entry decoded from JSON and passed between Android components as a
 * Parcelable. Identity rests on the key alone: equals and hashCode both use it, so items with the
 * same key collapse in sets and maps whatever their id, name or duration. Duration is kept in
 * milliseconds and turned into clock text on request.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public class MediaItem implements Parcelable {
  /**
   * Fields start as empty strings and zero. Gson keeps these defaults for keys absent from JSON,
   * since the class has a no-argument constructor.
   */
  @SerializedName("id")
  private long id = 0;
  @SerializedName("key")
  private String key = "";
  @SerializedName("name")
  private String name = "";
  @SerializedName("source")
  private String source = "";
  @SerializedName("res_id")
  private String resId = "";
  @SerializedName("durationMs")
  private int durationMs = 0;

  public static final Parcelable.Creator<MediaItem> CREATOR = new Parcelable.Creator<MediaItem>() {

    @Override
    public MediaItem createFromParcel(Parcel in) {
      return new MediaItem(in);
    }

    @Override
    public MediaItem[] newArray(int size) {
      return new MediaItem[size];
    }
  };

  /**
   * The argument is milliseconds, because Date takes epoch millis.
   * Formatting in GMT keeps the offset from shifting the hours. Example: 3723000 gives "01:02:03".
   * Lengths of 24 hours or more wrap around.
   */
  private String formatDuration(int durationMillis) {
    Date date = new Date(durationMillis);
    // A new formatter is made on each call, so no formatter state is shared between callers.
    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    SimpleTimeZone tz = new SimpleTimeZone(0, "GMT");
    format.setTimeZone(tz);
    return format.format(date);
  }

  public int getDurationMs() {
    return durationMs;
  }

  /**
   * Passes the stored milliseconds straight through, so 90000 gives "00:01:30".
   */
  public String getDurationText() {
    return formatDuration(durationMs);
  }

  public long getId() {
    return id;
  }

  public String getKey() {
    return key;
  }

  public String getName() {
    return name;
  }

  public String getResId() {
    return resId;
  }

  public String getSource() {
    return source;
  }

  public void setDurationMs(int durationMs) {
    this.durationMs = durationMs;
  }

  /**
   * Hashes only the key, matching equals. The key must be non-null, or both this and equals throw.
   */
  @Override
  public int hashCode() {
    return key.hashCode();
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setResId(String resId) {
    this.resId = resId;
  }

  public void setSource(String source) {
    this.source = source;
  }

  /**
   * Equality ignores every field but key. Because the test is instanceof, a subclass instance with
   * the same key also matches.
   */
  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj instanceof MediaItem) {
      if (key.equals(((MediaItem) obj).key)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Field order must match the Parcel constructor below: id, key, name, source, resId, then
   * duration.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flag) {
    parcel.writeLong(id);
    parcel.writeString(key);
    parcel.writeString(name);
    parcel.writeString(source);
    parcel.writeString(resId);
    parcel.writeInt(durationMs);
  }

  public MediaItem() {}

  /**
   * Other fields keep their empty defaults. Such an item equals any item with the same key.
   */
  public MediaItem(String key) {
    this.key = key;
  }

  private MediaItem(Parcel parcel) {
    this.id = parcel.readLong();
    this.key = parcel.readString();
    this.name = parcel.readString();
    this.source = parcel.readString();
    this.resId = parcel.readString();
    this.durationMs = parcel.readInt();
  }
}
