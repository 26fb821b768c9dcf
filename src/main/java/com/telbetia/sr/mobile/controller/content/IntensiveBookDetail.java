/*
 * Extends BookInfo with the extra content of an intensive-reading book: guidance,
 * word-and-sentence groups, reading suggestions, interactions, linked books and audio items. Gson
 * fills all of it from JSON. writeToParcel writes the base fields first, and the Parcel
 * constructor calls super(in) first, so both sides stay aligned as long as the new fields follow
 * in the same order. Its own CREATOR hides the one in BookInfo, so a Parcel that names this class
 * rebuilds an IntensiveBookDetail, not a plain BookInfo.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 精读绘本详情
 */

public class IntensiveBookDetail extends BookInfo implements Parcelable {

    @SerializedName("intensiveType")
    private int intensiveType;
    /**
     * guidance, readSuggestion and interaction all use GuidanceItem, so each entry in them is a
     * title, a text and a picture URL.
     */
    @SerializedName("guidance")
    private ArrayList<GuidanceItem> guidance;
    /**
     * Each group has a sortTitle and its own GuidanceItem list, which gives a two-level structure.
     */
    @SerializedName("wordAndSentence")
    private ArrayList<WordSentenceGroup> wordAndSentence;
    @SerializedName("readSuggestion")
    private ArrayList<GuidanceItem> readSuggestion;
    @SerializedName("interaction")
    private ArrayList<GuidanceItem> interaction;
    /**
     * Read back with BookInfo.CREATOR, so each element comes out of a Parcel as a plain BookInfo.
     */
    @SerializedName("extendPictureBooks")
    private ArrayList<BookInfo> extendPictureBooks;
    /**
     * Each element is rebuilt through ContentItem2.CREATOR when unparcelled.
     */
    @SerializedName("extendAudioRes")
    private ArrayList<ContentItem2> extendAudioRes;


    public ArrayList<GuidanceItem> getGuidance() {
        return guidance;
    }

    public int getIntensiveType() {
        return intensiveType;
    }

    public ArrayList<GuidanceItem> getInteraction() {
        return interaction;
    }

    public ArrayList<GuidanceItem> getReadSuggestion() {
        return readSuggestion;
    }

    public ArrayList<WordSentenceGroup> getWordAndSentence() {
        return wordAndSentence;
    }


    /**
     * Holds one guidance entry. The Parcel constructor reads title, text and picUrl in the order
     * writeToParcel writes them.
     */
    public static class GuidanceItem implements Parcelable {
        @SerializedName("title")
        private String title;
        @SerializedName("text")
        private String text;
        @SerializedName("picUrl")
        private String picUrl;

        protected GuidanceItem(Parcel in) {
            title = in.readString();
            text = in.readString();
            picUrl = in.readString();
        }

        public static final Creator<GuidanceItem> CREATOR = new Creator<GuidanceItem>() {
            @Override
            public GuidanceItem createFromParcel(Parcel in) {
                return new GuidanceItem(in);
            }

            @Override
            public GuidanceItem[] newArray(int size) {
                return new GuidanceItem[size];
            }
        };

        public String getText() {
            return text;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(text);
            dest.writeString(picUrl);
        }
    }

    public static class WordSentenceGroup implements Parcelable {
        @SerializedName("sortTitle")
        private String sortTitle;
        @SerializedName("contents")
        private ArrayList<GuidanceItem> contents;

        protected WordSentenceGroup(Parcel in) {
            sortTitle = in.readString();
            contents = in.createTypedArrayList(GuidanceItem.CREATOR);
        }

        /**
         * Used by the outer Parcel constructor to rebuild wordAndSentence. Each group reads its
         * sortTitle and then its GuidanceItem list.
         */
        public static final Creator<IntensiveBookDetail.WordSentenceGroup> CREATOR = new Creator<IntensiveBookDetail.WordSentenceGroup>() {
            @Override
            public IntensiveBookDetail.WordSentenceGroup createFromParcel(Parcel in) {
                return new IntensiveBookDetail.WordSentenceGroup(in);
            }

            @Override
            public IntensiveBookDetail.WordSentenceGroup[] newArray(int size) {
                return new IntensiveBookDetail.WordSentenceGroup[size];
            }
        };

        public ArrayList<GuidanceItem> getContents() {
            return contents;
        }

        public String getSortTitle() {
            return sortTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sortTitle);
            dest.writeTypedList(contents);
        }
    }

    public static final Parcelable.Creator<IntensiveBookDetail> CREATOR = new Parcelable.Creator<IntensiveBookDetail>() {
        @Override
        public IntensiveBookDetail createFromParcel(Parcel in) {
            return new IntensiveBookDetail(in);
        }

        @Override
        public IntensiveBookDetail[] newArray(int size) {
            return new IntensiveBookDetail[size];
        }
    };

    /**
     * Calls super(in) first so BookInfo consumes its fields before these are read. Each list comes
     * back null if null was written.
     */
    protected IntensiveBookDetail(Parcel in) {
        super(in);
        intensiveType = in.readInt();
        guidance = in.createTypedArrayList(GuidanceItem.CREATOR);
        wordAndSentence = in.createTypedArrayList(WordSentenceGroup.CREATOR);
        readSuggestion = in.createTypedArrayList(GuidanceItem.CREATOR);
        interaction = in.createTypedArrayList(GuidanceItem.CREATOR);
        extendPictureBooks = in.createTypedArrayList(BookInfo.CREATOR);
        extendAudioRes = in.createTypedArrayList(ContentItem2.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor: base fields, then intensiveType, then the six lists in the
     * same sequence. Any change to one order needs the same change in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(intensiveType);
        dest.writeTypedList(guidance);
        dest.writeTypedList(wordAndSentence);
        dest.writeTypedList(readSuggestion);
        dest.writeTypedList(interaction);
        dest.writeTypedList(extendPictureBooks);
        dest.writeTypedList(extendAudioRes);
    }

    public ArrayList<ContentItem2> getExtendAudioRes() {
        return extendAudioRes;
    }

    public ArrayList<BookInfo> getExtendPictureBooks() {
        return extendPictureBooks;
    }
}
