/*
 * Holds one top-level entry of the book store's column menu as Gson reads it from JSON. It has no
 * setters and is not Parcelable.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

/**
 * 书城栏目总入口
 */

public class BookColumnEntry {
    public static final int COLUMN_TYPE_1 = 1;
    public static final int COLUMN_TYPE_2 = 2;
    public static final int COLUMN_TYPE_3 = 3;
    public static final int COLUMN_TYPE_4 = 4;
    public static final int COLUMN_TYPE_5 = 5;

    @SerializedName("columnId")
    private String columnId;
    @SerializedName("columnName")
    private String columnName;
    /**
     * Taken as given from the JSON "hasChildren" flag rather than counted from any list; it is
     * false when the key is missing.
     */
    @SerializedName("hasChildren")
    private boolean hasChildren;
    @SerializedName("picture")
    private String picture;
    @SerializedName("type")
    private int type;
    /**
     * Shares the "bookColumnSubDisplayMode" key with BookColumn and is tested the same way,
     * against 1.
     */
    @SerializedName("bookColumnSubDisplayMode")
    private int subDisplayMode;

    public String getColumnId() {
        return columnId;
    }

    public String getPicture() {
        return picture;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getType() {
        return type;
    }

    public boolean hasChildren(){
        return hasChildren;
    }

    /**
     * 下级显示模式是否为 1
     */
    public boolean isSubDisplayOne(){
        return subDisplayMode == 1;
    }
}
