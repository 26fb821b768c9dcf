/*
 * Describes a book theme with an id, a name, a theme type, a list of carousel entries and a list
 * of book columns; Gson parses it, and as a Parcelable it passes between components. The public
 * constructor builds a theme locally from a name and a type and keeps the initial values of the id
 * and the lists. The Parcel constructor overwrites every field from the stream.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class BookTheme implements Parcelable {
    /**
     * SOURCE retention means ThemeType is discarded when compiling. Its constants are the plain
     * ints 0 to 6, and themeType itself is an unchecked int.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeType {
        int TYPE_0 = 0;
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
    }

    // 主题标识
    @SerializedName("themeId")
    private String themeId = "";

    // 主题名称
    @SerializedName("themeName")
    private String themeName = "";

    // 轮播图
    @SerializedName("rotationPictures")
    private ArrayList<RecommendCourse> rotationPictures = new ArrayList<>();

    @SerializedName("appBookColumns")
    private ArrayList<BookColumn> appBookColumns = new ArrayList<>();

    // 主题类型
    @SerializedName("themeType")
    private int themeType;

    /**
     * themeId keeps its initializer and both lists start empty, so callers can iterate them
     * without a null check.
     */
    public BookTheme(String name, int type) {
        this.themeName = name;
        this.themeType = type;
    }

    public ArrayList<BookColumn> getAppBookColumns() {
        return appBookColumns;
    }

    public ArrayList<RecommendCourse> getRotationPictures() {
        return rotationPictures;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public int getThemeType() {
        return themeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(themeId);
        dest.writeString(themeName);
        dest.writeInt(themeType);
        dest.writeTypedList(rotationPictures);
        dest.writeTypedList(appBookColumns);
    }

    public static final Creator<BookTheme> CREATOR = new Creator<BookTheme>() {
        @Override
        public BookTheme createFromParcel(Parcel source) {
            return new BookTheme(source);
        }

        @Override
        public BookTheme[] newArray(int size) {
            return new BookTheme[size];
        }
    };

    protected BookTheme(Parcel in) {
        this.themeId = in.readString();
        this.themeName = in.readString();
        this.themeType = in.readInt();
        // A list written as null is restored as null, replacing the empty-list initializer.
        this.rotationPictures = in.createTypedArrayList(RecommendCourse.CREATOR);
        this.appBookColumns = in.createTypedArrayList(BookColumn.CREATOR);
    }
}
