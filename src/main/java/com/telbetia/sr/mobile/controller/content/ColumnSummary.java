/*
 * Plain Gson model for a short column entry whose JSON keys are camelCase, unlike the snake_case
 * keys of Column; it has no setters, so Gson sets its fields.
 */
package com.telbetia.sr.mobile.controller.content;

import com.google.gson.annotations.SerializedName;

public class ColumnSummary {
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    @SerializedName(value = "picture")
    private String picture;
    @SerializedName(value = "columnName")
    private String columnName;

    @SerializedName(value = "type")
    private int type;
    @SerializedName(value = "columnId")
    private String columnId;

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
}
