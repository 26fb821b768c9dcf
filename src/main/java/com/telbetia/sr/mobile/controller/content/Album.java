/*
 * Holds one album as received from server JSON through Gson and passed between Android components
 * as a Parcelable. Gson fills the annotated fields and accepts the alternate key names on input.
 * Because the class has a public no-argument constructor, the field initializers supply defaults
 * for keys the JSON lacks. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order. equals and hashCode both rest on albumId alone, so albums can be deduplicated or
 * looked up by id.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Album implements Parcelable {
    /**
     * Study plan states held in studyPlanState; isStudyPlanActive and isStudyPlanCompleted compare
     * against them.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_COMPLETED = 2;
    private static final int LEGACY_NONE = 0;
    private static final int LEGACY_ONE = 1;
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
    @SerializedName(value = "album_id")
    private String albumId = "";
    @SerializedName(value = "album_name")
    private String albumName = "";
    /**
     * Gson reads any of the three keys into this field but writes only ico_url when serializing.
     */
    @SerializedName(value = "ico_url", alternate = {"album_url", "album_ico_url"})
    private String icoUrl = "";
    @SerializedName(value = "res_count")
    private int resCount = 0;
    @SerializedName(value = "source")
    private String source = "";
    @SerializedName(value = "author", alternate = {"album_author"})
    private String author = "";
    @SerializedName(value = "album_type")
    private int albumType = LEGACY_NONE;
    @SerializedName(value = "tag_list", alternate = {"album_show_tag"})
    private ArrayList<String> tagList = new ArrayList<>();
    @SerializedName(value = "album_description")
    private String description = "";
    @SerializedName(value = "is_have_subtitle", alternate = {"album_is_have_subtitle"})
    private int haveSubtitle = 0;
    /**
     * 播放次数
     */
    @SerializedName(value = "play_count", alternate = {"album_play_count"})
    private long playCount = 0;

    /**
     * Has no initializer, so an album built from JSON without this key, or by
     * StudyPlanItem.toAlbum, starts at STATE_NONE (0).
     */
    @SerializedName(value = "study_plan_state", alternate = {"album_study_plan_state"})
    private int studyPlanState;

    @SerializedName(value = "order_num", alternate = {"album_order_number"})
    private int orderNum;


    public Album() {
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStudyPlanState(int studyPlanState) {
        this.studyPlanState = studyPlanState;
    }

    public void setTagList(ArrayList<String> tagList) {
        this.tagList = tagList;
    }

    public String getDescription() {
        return description;
    }

    public int getAlbumType() {
        return albumType;
    }

    public String getAuthor() {
        return author;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Album) {
            Album other = (Album) obj;
            return other.getAlbumId() != null
                && other.getAlbumId().equals(this.albumId);
        }
        return false;
    }

    public int getHaveSubtitle() {
        return haveSubtitle;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Hashes the albumId, matching equals, so equal albums land in the same bucket of a hash set
     * or map.
     */
    @Override
    public int hashCode() {
        return albumId != null ? albumId.hashCode() : 0;
    }

    public long getPlayCount() {
        return playCount;
    }

    public int getResCount() {
        return resCount;
    }

    public String getSource() {
        return source;
    }

    public int getStudyPlanState() {
        return studyPlanState;
    }

    public ArrayList<String> getTagList() {
        return tagList;
    }

    /**
     * Only the value 1 counts as having subtitles; 0, 2 or any other value gives false.
     */
    public boolean isHaveSubtitle() {
        return getHaveSubtitle() == 1;
    }
    /**
     * True for STATE_STARTED, STATE_COMPLETED or any other non-zero state, so a completed plan
     * also counts as active.
     */
    public boolean isStudyPlanActive() {
        return studyPlanState != STATE_NONE;
    }
    public boolean isStudyPlanCompleted() {
        return studyPlanState == STATE_COMPLETED;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setHaveSubtitle(int haveSubtitle) {
        this.haveSubtitle = haveSubtitle;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(albumName);
        dest.writeString(icoUrl);
        dest.writeInt(resCount);
        dest.writeString(source);
        dest.writeString(author);
        dest.writeInt(studyPlanState);
        dest.writeInt(albumType);
        dest.writeStringList(tagList);
        dest.writeString(description);
        dest.writeInt(haveSubtitle);
        dest.writeLong(playCount);
        dest.writeInt(orderNum);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a mismatch would shift every later value
     * onto the wrong field.
     */
    protected Album(Parcel in) {
        albumId = in.readString();
        albumName = in.readString();
        icoUrl = in.readString();
        resCount = in.readInt();
        source = in.readString();
        author = in.readString();
        studyPlanState = in.readInt();
        albumType = in.readInt();
        // readStringList fills an existing list rather than returning one. It relies on the field
        // initializer having created tagList before this constructor body runs.
        in.readStringList(tagList);
        description = in.readString();
        haveSubtitle = in.readInt();
        playCount = in.readLong();
        orderNum = in.readInt();
    }
}
