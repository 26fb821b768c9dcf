/*
 * Holds a brief record of one picture book. Gson maps it from JSON keys such as "id", "cover" and
 * "name", and Android can pass it between components as a Parcel. It has no setters: Gson or the
 * Parcel constructor fills the fields. writeToParcel writes them in the same order that
 * constructor reads them.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 绘本汇总信息
 */

public class BookSummary implements Parcelable{
    /**
     * The JSON key "id" fills bookId, and "cover" fills coverUrl below; the Java names differ from
     * the keys.
     */
    @SerializedName("id")
    private String bookId;
    @SerializedName("cover")
    private String coverUrl;
    @SerializedName("name")
    private String bookName;
    @SerializedName("publisher")
    private String publisher;
    /**
     * A separate identifier from bookId; the summary carries both, each as a string.
     */
    @SerializedName("resPictureBookId")
    private String resPictureBookId;
    @SerializedName("score")
    private int score;
    @SerializedName("promptWord")
    private String promptWord;
    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @SerializedName("time")
    private String time;

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getResPictureBookId() {
        return resPictureBookId;
    }

    public String getPromptWord() {
        return promptWord;
    }

    public String getPublisher() {
        return publisher;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bookId);
        dest.writeString(this.coverUrl);
        dest.writeString(this.bookName);
        dest.writeString(this.publisher);
        dest.writeString(this.resPictureBookId);
        dest.writeInt(this.score);
        dest.writeString(this.promptWord);
        dest.writeString(this.time);
    }

    /**
     * Reads the eight fields in the order writeToParcel wrote them. score is the only int; all the
     * others are strings, and a string written as null reads back as null.
     */
    protected BookSummary(Parcel in) {
        this.bookId = in.readString();
        this.coverUrl = in.readString();
        this.bookName = in.readString();
        this.publisher = in.readString();
        this.resPictureBookId = in.readString();
        this.score = in.readInt();
        this.promptWord = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<BookSummary> CREATOR = new Parcelable.Creator<BookSummary>() {
        @Override
        public BookSummary createFromParcel(Parcel source) {
            return new BookSummary(source);
        }

        @Override
        public BookSummary[] newArray(int size) {
            return new BookSummary[size];
        }
    };
}
