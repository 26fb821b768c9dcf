/*
 * Holds one album as Gson maps it from JSON, and is Java-serializable with a fixed
 * serialVersionUID. Fields start as empty strings, zero and an empty list, and the plain setters
 * replace them. Two albums are equal when albumId and albumSource match; name, cover and tags play
 * no part. hashCode draws on the same two fields, so hash-based sets and maps stay consistent with
 * equals.
 */
package com.telbetia.sr.mobile.controller.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 相册实体类
 */
public class Album implements Serializable {

    private static final long serialVersionUID = 5905929500524210376L;

    /** 相册ID */
    @SerializedName("album_id")
    private String albumId = "";

    /** 相册名称 */
    @SerializedName("album_name")
    private String albumName = "";

    /** 相册来源 */
    @SerializedName("album_source")
    private int albumSource = 0;

    /** 相册封面URL */
    @SerializedName("album_cover_url")
    private String coverUrl = "";

    /** 相册标签列表 */
    @SerializedName("album_tag")
    private ArrayList<String> tags = new ArrayList<>();

    public Album() {

    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public int getAlbumSource() {
        return albumSource;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this album.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Album album = (Album) o;

        if (albumSource != album.albumSource) return false;
        // A null albumId matches only another null albumId; otherwise String.equals decides.
        return albumId != null ? albumId.equals(album.albumId) : album.albumId == null;
    }

    /**
     * 设置封面
     *
     * @param coverUrl 封面url
     */
    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * 设置相册id
     *
     * @param albumId 相册id
     */
    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    /**
     * 设置相册名字
     *
     * @param albumName 相册名字
     */
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    @Override
    public int hashCode() {
        // For a null albumId and an albumSource of 3, the result is 31 * 0 + 3 = 3.
        int result = albumId != null ? albumId.hashCode() : 0;
        result = 31 * result + albumSource;
        return result;
    }

    /**
     * 设置相册来源
     *
     * @param albumSource 相册来源
     */
    public void setAlbumSource(int albumSource) {
        this.albumSource = albumSource;
    }

    /**
     * 设置相册标签
     *
     * @param tags 相册标签
     */
    public void setTags(ArrayList<String> tags) {
        // Keeps the given list as it is, including null, with no copy taken.
        this.tags = tags;
    }
}
