/*
 * Describes one book lesson card that Gson fills from the annotated JSON keys and that passes
 * between Android components as a Parcelable. The constructor and writeToParcel use the same
 * order, which differs from the declaration order: cover is written before degree. The two
 * booleans travel as "true"/"false" strings and are parsed back, and the LessonSection list is
 * nested through its CREATOR. getCoverImage wraps the cover string when one is present, and
 * CardMode groups four int constants under a source-only annotation.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import msg.stream.StrippedCacheUrl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class BookCard implements Parcelable {

    @SerializedName("bookId")
    private int bookId;
    @SerializedName("bookCode")
    private String bookCode;
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("cardInfo")
    private String cardInfo;
    @SerializedName("cardMainPicture")
    private String cardMainPicture;
    @SerializedName("cardType")
    private String cardType;
    @SerializedName("degree")
    private String degree;
    @SerializedName("cover")
    private String cover;
    @SerializedName("hasFinished")
    private boolean hasFinished;
    /**
     * Stays null when the JSON omits the key, and a null list survives a parcel round trip as
     * null.
     */
    @SerializedName("lessonCompletionInfo")
    private ArrayList<LessonSection> lessonCompletionInfo;
    @SerializedName("lessonId")
    private long lessonId;
    @SerializedName("lessonName")
    private String lessonName;
    @SerializedName("lessonType")
    private int lessonType;
    @SerializedName("paperType")
    private int paperType;
    @SerializedName("level")
    private int level;
    @SerializedName("hasPayLock")
    private boolean hasPayLock;

    /**
     * Must read in writeToParcel's order, for example cover before degree. Adding or moving a
     * field on only one side shifts every later read onto the wrong value.
     */
    protected BookCard(Parcel in) {
        bookId = in.readInt();
        bookCode = in.readString();
        bookName = in.readString();
        cardInfo = in.readString();
        cardMainPicture = in.readString();
        cardType = in.readString();
        cover = in.readString();
        degree = in.readString();
        // Boolean.parseBoolean returns true only for "true", ignoring case, so a null or any other
        // string reads as false.
        hasFinished = Boolean.parseBoolean(in.readString());
        lessonCompletionInfo = in.createTypedArrayList(LessonSection.CREATOR);
        lessonId = in.readLong();
        lessonName = in.readString();
        lessonType = in.readInt();
        paperType = in.readInt();
        level = in.readInt();
        hasPayLock=Boolean.parseBoolean(in.readString());

    }

    public static final Creator<BookCard> CREATOR = new Creator<BookCard>() {
        @Override
        public BookCard createFromParcel(Parcel in) {
            return new BookCard(in);
        }

        @Override
        public BookCard[] newArray(int size) {
            return new BookCard[size];
        }
    };

    public String getBookCode() {
        return bookCode;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Returns Object because the result is either an empty String or a StrippedCacheUrl built from
     * cover. A null or empty cover yields "" and never builds the wrapper.
     */
    public Object getCoverImage() {
        return TextUtils.isEmpty(cover) ? "" : new StrippedCacheUrl(cover);
    }

    public int getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public String getCardMainPicture() {
        return cardMainPicture;
    }

    public String getCardType() {
        return cardType;
    }

    public ArrayList<LessonSection> getLessonCompletionInfo() {
        return lessonCompletionInfo;
    }

    public long getLessonId() {
        return lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonType() {
        return lessonType;
    }

    public int getLevel() {
        return level;
    }

    public int getPaperType() {
        return paperType;
    }

    public String getDegree() {
        return degree;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public boolean isHasPayLock() {
        return hasPayLock;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bookId);
        dest.writeString(bookCode);
        dest.writeString(bookName);
        dest.writeString(cardInfo);
        dest.writeString(cardMainPicture);
        dest.writeString(cardType);
        dest.writeString(cover);
        dest.writeString(degree);
        // Stores the boolean as its string form so the constructor's parseBoolean can read it
        // back.
        dest.writeString(Boolean.toString(hasFinished));
        dest.writeTypedList(lessonCompletionInfo);
        dest.writeLong(lessonId);
        dest.writeString(lessonName);
        dest.writeInt(lessonType);
        dest.writeInt(paperType);
        dest.writeInt(level);
        dest.writeString(Boolean.toString(hasPayLock));
    }

    /**
     * The annotation is dropped at compile time and leaves nothing at runtime. Only its int
     * constants stay usable in code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CardMode {
        int FIRST = 0;
        int SECOND = 1;
        int THIRD = 2;
        int FOURTH = 3;
    }
}
