/*
 * Holds one subject record: identity and naming strings, counts and durations as ints, a tag list,
 * description blocks, and lists of picture books and audio resources. Gson maps the JSON keys onto
 * the fields. The public no-arg constructor and the setters let code build or edit an instance by
 * hand, and the Parcelable code copies everything through an Android Parcel. Getters and setters
 * drop the subject prefix of the field names but touch the same fields directly, with no checks.
 * The description block, picture book and audio lists each rely on their element type's CREATOR
 * and writeToParcel.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 主题
 */
public class Subject implements Parcelable {
    @SerializedName("subjectId")
    private String subjectId;

    @SerializedName("subjectAgeTag")
    private String subjectAgeTag;

    @SerializedName("subjectCoverImg")
    private String subjectCoverImg;

    /**
     * The int fields default to 0 and the list and string fields to null until Gson or a setter
     * fills them; getters return these values unchanged, so callers must expect null lists.
     */
    @SerializedName("subjectCounts")
    private int subjectCounts;

    @SerializedName("subjectDescription")
    private ArrayList<DescriptionBlock> subjectDescription;

    @SerializedName("extendPictureBooks")
    private ArrayList<BookInfo> extendPictureBooks;

    @SerializedName("extendAudioRes")
    private ArrayList<ContentItem2> extendAudioRes;

    @SerializedName("subjectName")
    private String subjectName;

    @SerializedName("subjectPlanDate")
    private int subjectPlanDate;

    @SerializedName("subjectReadCount")
    private int subjectReadCount;

    @SerializedName("subjectRecommendDuration")
    private int subjectRecommendDuration;

    /**
     * A list of plain strings, so it is parcelled with writeStringList and createStringArrayList
     * rather than as a typed list.
     */
    @SerializedName("subjectTagList")
    private ArrayList<String> subjectTagList;

    @SerializedName("subjectTitle")
    private String subjectTitle;

    /**
     * Leaves every field at its Java default, so all strings and lists are null and all ints are 0
     * until set.
     */
    public Subject() {

    }

    public String getAgeTag() {
        return subjectAgeTag;
    }

    public int getCounts() {
        return subjectCounts;
    }

    public String getCoverImg() {
        return subjectCoverImg;
    }

    public ArrayList<DescriptionBlock> getDescription() {
        return subjectDescription;
    }

    public ArrayList<BookInfo> getPictureBooks() {
        return extendPictureBooks;
    }

    public ArrayList<ContentItem2> getAudioRes() {
        return extendAudioRes;
    }

    public String getId() {
        return subjectId;
    }

    public String getName() {
        return subjectName;
    }

    public int getPlanDate() {
        return subjectPlanDate;
    }

    public int getReadCount() {
        return subjectReadCount;
    }

    public int getRecommendDuration() {
        return subjectRecommendDuration;
    }

    public ArrayList<String> getTagList() {
        return subjectTagList;
    }

    public String getTitle() {
        return subjectTitle;
    }

    public void setAgeTag(String subjectAgeTag) {
        this.subjectAgeTag = subjectAgeTag;
    }

    public void setCounts(int subjectCounts) {
        this.subjectCounts = subjectCounts;
    }

    public void setCoverImg(String subjectCoverImg) {
        this.subjectCoverImg = subjectCoverImg;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getDescription; the same holds for the other list setters.
     */
    public void setDescription(ArrayList<DescriptionBlock> subjectDescription) {
        this.subjectDescription = subjectDescription;
    }

    public void setPictureBooks(ArrayList<BookInfo> extendPictureBooks) {
        this.extendPictureBooks = extendPictureBooks;
    }

    public void setAudioRes(ArrayList<ContentItem2> extendAudioRes) {
        this.extendAudioRes = extendAudioRes;
    }

    public void setId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setPlanDate(int subjectPlanDate) {
        this.subjectPlanDate = subjectPlanDate;
    }

    public void setReadCount(int subjectReadCount) {
        this.subjectReadCount = subjectReadCount;
    }

    public void setRecommendDuration(int subjectRecommendDuration) {
        this.subjectRecommendDuration = subjectRecommendDuration;
    }

    public void setTagList(ArrayList<String> subjectTagList) {
        this.subjectTagList = subjectTagList;
    }

    public void setTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, name, title, counts, age tag, cover, plan date, recommended
        // duration, description, tags, books, audio, read count. It differs from the field order
        // and must match the constructor exactly, with subjectReadCount last, after the lists.
        dest.writeString(this.subjectId);
        dest.writeString(this.subjectName);
        dest.writeString(this.subjectTitle);
        dest.writeInt(this.subjectCounts);
        dest.writeString(this.subjectAgeTag);
        dest.writeString(this.subjectCoverImg);
        dest.writeInt(this.subjectPlanDate);
        dest.writeInt(this.subjectRecommendDuration);
        // A null list is written as a marker and read back as null rather than as an empty list.
        dest.writeTypedList(this.subjectDescription);
        dest.writeStringList(this.subjectTagList);
        dest.writeTypedList(this.extendPictureBooks);
        dest.writeTypedList(this.extendAudioRes);
        dest.writeInt(this.subjectReadCount);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a new field must be added at the
     * same position on both sides, or every later value is read from the wrong offset.
     */
    protected Subject(Parcel in) {
        this.subjectId = in.readString();
        this.subjectName = in.readString();
        this.subjectTitle = in.readString();
        this.subjectCounts = in.readInt();
        this.subjectAgeTag = in.readString();
        this.subjectCoverImg = in.readString();
        this.subjectPlanDate = in.readInt();
        this.subjectRecommendDuration = in.readInt();
        this.subjectDescription = in.createTypedArrayList(DescriptionBlock.CREATOR);
        this.subjectTagList = in.createStringArrayList();
        this.extendPictureBooks = in.createTypedArrayList(BookInfo.CREATOR);
        this.extendAudioRes = in.createTypedArrayList(ContentItem2.CREATOR);
        this.subjectReadCount = in.readInt();
    }

    public static final Parcelable.Creator<Subject> CREATOR = new Parcelable.Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    /**
     * One description section with a title, text and picture link. Its only declared constructor
     * is the protected Parcel one, so code outside the package that is not a subclass gets new
     * instances through CREATOR, after which the setters may change them.
     */
    public static class DescriptionBlock implements Parcelable {
        @SerializedName("title")
        private String title;

        @SerializedName("text")
        private String text;

        @SerializedName("picUrl")
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Title, text, then picture link; the constructor reads the same three strings in this
            // order, and since all are strings a mismatch would not fail but would swap values.
            dest.writeString(this.title);
            dest.writeString(this.text);
            dest.writeString(this.picUrl);
        }

        protected DescriptionBlock(Parcel in) {
            this.title = in.readString();
            this.text = in.readString();
            this.picUrl = in.readString();
        }

        public static final Parcelable.Creator<DescriptionBlock> CREATOR = new Parcelable.Creator
                <DescriptionBlock>() {
            @Override
            public DescriptionBlock createFromParcel(Parcel source) {
                return new DescriptionBlock(source);
            }

            @Override
            public DescriptionBlock[] newArray(int size) {
                return new DescriptionBlock[size];
            }
        };
    }
}
