package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

/**
 * A picture book as a recorded-book detail names it: its name, cover and author.
 */
public class ContentItem {
    /**
     * The fields start as "", so a reply that lacks one of these keys yields an empty string
     * rather than null.
     */
    @SerializedName("name")
    private String name = "";

    @SerializedName("cover_url")
    private String coverUrl = "";

    @SerializedName("author")
    private String author = "";

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAuthor() {
        return author;
    }
}
