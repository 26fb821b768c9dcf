/*
 * Describes a theme with an id, a name, a type code, an icon link and two lists, one of rotation
 * entries and one of columns. A Theme can be built in code from a name and a type, filled by Gson
 * from JSON, or rebuilt from an Android Parcel. The list setters replace the lists outright.
 * writeToParcel and the Parcel constructor must keep the same field order: id, name, type, icon,
 * rotation list, column list.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 主题信息
 */
public class Theme implements Parcelable {

    /**
     * Source-only annotation that marks ints meant to be theme types; the nine constants 1 to 9
     * live inside it, and nothing at runtime checks that a stored type is one of them.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ThemeTypeValue {
        int THEME_TYPE_1 = 1;
        int THEME_TYPE_2 = 2;
        int THEME_TYPE_3 = 3;
        int THEME_TYPE_4 = 4;
        int THEME_TYPE_5 = 5;
        int THEME_TYPE_6 = 6;
        int THEME_TYPE_7 = 7;
        int THEME_TYPE_8 = 8;
        int THEME_TYPE_9 = 9;
    }

    @SerializedName("themeId")
    private String themeId = "";

    @SerializedName("themeName")
    private String themeName = "";

    @SerializedName("themeType")
    private
    @ThemeTypeValue
    int themeType;

    @SerializedName("icon")
    private String icon;

    /**
     * Both lists start empty rather than null, so a Theme made with the public constructor can be
     * iterated at once; a setter, or a null list in a Parcel, can still make them null.
     */
    @SerializedName("rotationPictures")
    private ArrayList<RecommendCourse> rotationPictures = new ArrayList<>();

    @SerializedName("appPlusColumns")
    private ArrayList<Column> appPlusColumns = new ArrayList<>();

    /**
     * Sets only the name and type; themeId stays an empty string, icon stays null and both lists
     * stay empty.
     */
    public Theme(String themeName, @ThemeTypeValue int themeType) {
        this.themeName = themeName;
        this.themeType = themeType;
    }

    /**
     * 轮播专辑
     *
     * @return 轮播专辑
     */
    public ArrayList<Column> getAppPlusColumns() {
        return appPlusColumns;
    }

    /**
     * 轮播广告
     *
     * @return 轮播广告
     */
    public ArrayList<RecommendCourse> getRotationPictures() {
        return rotationPictures;
    }

    /**
     * 主题专辑 icon
     *
     * @return icon链接
     */
    public String getIcon() {
        return icon;
    }

    public String getThemeId() {
        return themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    @ThemeTypeValue
    public int getThemeType() {
        return themeType;
    }

    public void setAppPlusColumns(ArrayList<Column> columns) {
        appPlusColumns = columns;
    }

    public void setRotationPictures(ArrayList<RecommendCourse> rotationPictures) {
        this.rotationPictures = rotationPictures;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public void setThemeType(@ThemeTypeValue int themeType) {
        this.themeType = themeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.themeId);
        dest.writeString(this.themeName);
        dest.writeInt(this.themeType);
        dest.writeString(this.icon);
        dest.writeTypedList(this.rotationPictures);
        dest.writeTypedList(this.appPlusColumns);
    }

    /**
     * Field initializers run before this body, so the empty strings and lists are created and then
     * replaced by the values read; a list that was written as null comes back as null, not empty.
     */
    protected Theme(Parcel in) {
        this.themeId = in.readString();
        this.themeName = in.readString();
        this.themeType = in.readInt();
        this.icon = in.readString();
        this.rotationPictures = in.createTypedArrayList(RecommendCourse.CREATOR);
        this.appPlusColumns = in.createTypedArrayList(Column.CREATOR);
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
