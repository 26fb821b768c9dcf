/*
 * A menu section read from JSON: an index, a title and a list of MenuItem2 entries. It also holds
 * layout values with no SerializedName: text size, four paddings and line spacing. These start
 * from fixed defaults and can be changed one at a time or, for the paddings, together through
 * setPadding. Only the top and bottom padding defaults are public. Left and right stay private.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MenuSubItem {
    @SerializedName(value = "index")
    private int index;

    @SerializedName(value = "title")
    private String title;

    /**
     * Has no initializer, so it stays null when item_array is missing from the JSON.
     */
    @SerializedName(value = "item_array")
    private ArrayList<MenuItem2> itemArray;

    /**
     * Defaults to 9. The code attaches no unit to it or to the paddings.
     */
    private int textSize = 9;
    private static final int DEFAULT_PADDING_LEFT = 15;
    public static final int DEFAULT_PADDING_TOP = 0;
    private static final int DEFAULT_PADDING_RIGHT = 15;
    public static final int DEFAULT_PADDING_BOTTOM = 10;
    private static final float DEFAULT_LINE_SPACING = 0.0f;
    private int paddingLeft = DEFAULT_PADDING_LEFT;
    private int paddingTop = DEFAULT_PADDING_TOP;
    private int paddingRight = DEFAULT_PADDING_RIGHT;
    private int paddingBottom = DEFAULT_PADDING_BOTTOM;
    private float lineSpacing = DEFAULT_LINE_SPACING;

    public float getLineSpacing() {
        return lineSpacing;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getIndex() {
        return index;
    }

    public ArrayList<MenuItem2> getItemArray() {
        return itemArray;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public String getTitle() {
        return title;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemArray(ArrayList<MenuItem2> itemArray) {
        this.itemArray = itemArray;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    /**
     * Sets all four paddings in left, top, right, bottom order. There is no range check, so
     * negative values are stored as given.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }
}
