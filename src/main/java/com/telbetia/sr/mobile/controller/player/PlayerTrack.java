/*
 * Extends a media item with a duration, a listen-time switch, a playback progress and an original
 * source, and travels through Gson and as a Parcelable. The MediaItem2 and ContentItem2
 * constructors copy or map their input's fields and set the switch opposite to the device state's
 * listen-time-disabled flag, reached through AppManager, so that state must be available when they
 * run. Parceling writes superclass fields first, then this class's four; the Parcel constructor
 * reads them in the same order. Equality and hashing use resId, resSource and progress, plus url
 * for resSource 0 without a resId.
 */
package com.telbetia.sr.mobile.controller.player;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.ContentItem2;
import com.telbetia.sr.mobile.controller.device.MediaItem2;
import com.telbetia.sr.mobile.framework.AppManager;

public class PlayerTrack extends MediaItem2 implements Parcelable {
    @SerializedName(value = "duration")
    private int duration;
    /**
     * Stored as a boolean under the JSON key listenTime.
     */
    @SerializedName(value = "listenTime")
    private boolean listenTimeEnabled;
    /**
     * Part of equals and hashCode, so changing it on a track already held in a hash-based set or
     * map changes its hash, and lookups by the old hash no longer find it.
     */
    private int progress;
    /**
     * Neither copying constructor sets this, so it stays null until setOrigSource is called or a
     * parcel supplies it.
     */
    @SerializedName(value = "origSource")

    private String origSource;

    /**
     * Leaves duration and progress at 0, origSource null and the listen-time switch on.
     */
    public PlayerTrack() {
        listenTimeEnabled = true;
    }

    /**
     * Copies the shared media fields one by one. Duration is reset to 0 and progress stays 0
     * instead of coming from the source item, and the switch set to true first is overwritten from
     * device state at the end.
     */
    public PlayerTrack(MediaItem2 mediaItem) {
        listenTimeEnabled = true;
        setName(mediaItem.getName());
        setUrl(mediaItem.getUrl());
        setResSource(mediaItem.getResSource());
        setSource(mediaItem.getSource());
        setResId(mediaItem.getResId());
        setAlbumId(mediaItem.getAlbumId());
        setAuthor(mediaItem.getAuthor());
        setContentHasRich(mediaItem.isContentHasRich());
        setIcoUrl(mediaItem.getIcoUrl());
        setIndex(mediaItem.getIndex());
        setListenDuration(mediaItem.getListenDuration());

        setDuration(0);
        setListenTimeEnabled(!AppManager.getInstance().getDeviceController().getDeviceState().isListenTimeDisabled());
    }


    /**
     * Builds a track from cloud content: resource source is fixed at 1, source at "obsalin", and
     * listen duration starts at 0.
     */
    public PlayerTrack(ContentItem2 contentItem) {

        // Replaced by the device-state value at the end of this constructor.
        listenTimeEnabled = true;

        setName(contentItem.getContentName());
        setUrl(contentItem.getContentUrl());
        setResSource(1);
        setSource("obsalin");
        setResId(contentItem.getContentId());
        setAlbumId(contentItem.getExtraInfo());
        setAuthor(contentItem.getAuthor());
        setContentHasRich(contentItem.isHasRich());
        setIcoUrl(contentItem.getPicUrl());
        setAlbumId(contentItem.getExtraInfo());
        setListenDuration(0);

        // Duration comes from the content's seconds value, unlike the MediaItem2 constructor,
        // which resets it to 0.
        setDuration(contentItem.getDurationSeconds());
        setListenTimeEnabled(!AppManager.getInstance().getDeviceController().getDeviceState().isListenTimeDisabled());
    }

    /**
     * Reads MediaItem2's fields through its readFromParcel first, then duration, origSource, the
     * switch byte and progress, matching the order in writeToParcel.
     */
    public PlayerTrack(Parcel parcel) {
        listenTimeEnabled = true;
        super.readFromParcel(parcel);
        duration = parcel.readInt();
        origSource = parcel.readString();
        // Any non-zero byte restores true; writeToParcel only ever writes 1 or 0.
        listenTimeEnabled = parcel.readByte() != 0;
        progress = parcel.readInt();
    }

    public int getDuration() {
        return duration;
    }

    public String getOrigSource() {
        return origSource;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isListenTimeEnabled() {
        return listenTimeEnabled;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setListenTimeEnabled(boolean listenTimeEnabled) {
        this.listenTimeEnabled = listenTimeEnabled;
    }

    public void setOrigSource(String origSource) {
        this.origSource = origSource;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Two tracks with resId "a", resSource 1 and progress 0 are equal even when their urls differ,
     * but they become unequal once one has progress 30. Duration, origSource and the listen-time
     * switch are never compared.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof PlayerTrack)) {
            PlayerTrack track = (PlayerTrack) obj;
            // resIds are compared null-safely, so tracks without a resId can still be compared.
            if (TextUtils.equals(getResId(), track.getResId()) &&
                    getResSource() == track.getResSource() &&
                    getProgress() == track.getProgress()) {
                // tracks of resource source 0 without a resource id are matched by url
                if (getResSource() == 0 &&
                        TextUtils.isEmpty(getResId())) {
                    return getUrl().equals(track.getUrl());
                } else {
                    return true;
                }
            }
        }


        return false;


    }

    /**
     * Mirrors equals so that equal tracks hash alike: it sums the hash of resId, the hashes of
     * resSource and progress as decimal strings, and the url hash in the case where equals
     * compares urls. For resId null, resSource 1 and progress 0 this gives 0 + 49 + 48 = 97, with
     * no url part because resSource is not 0.
     */
    public int hashCode() {

        String resIdPart;
        if (getResId() == null) {
            resIdPart = "";
        } else {
            resIdPart = getResId();
        }

        int hashcode = resIdPart.hashCode()
                + String.valueOf(getResSource()).hashCode()
                + String.valueOf(getProgress()).hashCode();

        if (getResSource() == 0 &&
                TextUtils.isEmpty(getResId())) {
            String urlPart = "";

            // A null url adds the hash of "", which is 0.
            if (getUrl() != null)
                urlPart = getUrl();

            hashcode += urlPart.hashCode();
        }

        return hashcode;
    }

    /**
     * This order must stay mirrored in the Parcel constructor; the boolean goes out as a single
     * byte, 1 or 0.
     */
    public void writeToParcel(Parcel parcel, int paramInt) {
        super.writeToParcel(parcel, paramInt);
        parcel.writeInt(duration);
        parcel.writeString(origSource);
        parcel.writeByte(listenTimeEnabled ? (byte) 1 : (byte) 0);
        parcel.writeInt(progress);
    }

    /**
     * Delegates to the Parcel constructor, which reads every field.
     */
    public static final Parcelable.Creator<PlayerTrack> CREATOR = new Parcelable.Creator<PlayerTrack>() {
        public PlayerTrack createFromParcel(Parcel paramParcel) {
            return new PlayerTrack(paramParcel);
        }

        public PlayerTrack[] newArray(int paramInt) {
            return new PlayerTrack[paramInt];
        }
    };

}
