/*
 * Models one column of the picture-book store. Gson reads it from JSON, and Android passes it
 * between components as a Parcel. A column holds display settings, an optional tree of child
 * columns and its books. getBooksWithChildren and getBooksWithoutChildren share a split of those
 * books by BookInfo.hasChildren, which is built lazily and then cached. writeToParcel and the
 * Parcel constructor must handle fields in the same order and with the same types, because a
 * Parcel stores values by position, not by name.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 绘本书城中的栏目信息
 */

public class BookColumn implements Parcelable{
    /**
     * Numbered show-type codes from 0 to 9; no member of this class refers to them.
     */
    public static final int SHOW_TYPE_0 = 0;
    public static final int SHOW_TYPE_1 = 1;
    public static final int SHOW_TYPE_2 = 2;
    public static final int SHOW_TYPE_3 = 3;
    public static final int SHOW_TYPE_4 = 4;
    public static final int SHOW_TYPE_5 = 5;
    public static final int SHOW_TYPE_6 = 6;
    public static final int SHOW_TYPE_7 = 7;
    public static final int SHOW_TYPE_8 = 8;
    public static final int SHOW_TYPE_9 = 9;


    @SerializedName("bookColumnId")
    private String columnId;
    @SerializedName("bookColumnParentId")
    private String parentId;
    @SerializedName("bookColumnName")
    private String name;

    @SerializedName("bookColumnOneDesc")
    private String oneDesc;
    @SerializedName("bookColumnType")
    private String columnType;
    @SerializedName("bookColumnIconPic")
    private String iconPic;
    @SerializedName("bookColumnLongPic")
    private String longPic;
    @SerializedName("bookColumnFlatPic")
    private String flatPic;
    @SerializedName("bookColumnOrderNum")
    private int orderNum;
    @SerializedName("bookColumnShowRow")
    private int showRow;
    @SerializedName("bookColumnShowColumn")
    private int showColumn;
    @SerializedName("bookColumnShowCount")
    private int showCount;
    @SerializedName("bookColumnPresentShowType")
    private int presentShowType; // 分类展示类型
    @SerializedName("bookColumnShowMode")
    private int showMode; // 展现样式
    @SerializedName("bookColumnChildCount")
    private int childCount;
    @SerializedName("bookColumnTotalCount")
    private int totalCount; // 总个数
    @SerializedName("bookColumnSubDisplayMode")
    private int subDisplayMode; // 下级显示模式

    @SerializedName("bookColumnRecommendType")
    private int recommendType;
    @SerializedName("bookColumnRecommendTypeStr")
    private String recommendTypeStr; // 分类推荐语

    /**
     * This field has no SerializedName, so Gson matches the JSON key "childColumns" by field name.
     * The public no-argument constructor runs the initialisers, so an absent key leaves an empty
     * list rather than null.
     */
    private ArrayList<BookColumn> childColumns = new ArrayList<>();
    @SerializedName("bookList")
    private ArrayList<BookInfo> books = new ArrayList<>();

    /**
     * transient keeps both split lists out of Gson, and writeToParcel does not write them either.
     * After deserialization or unparcelling they are null until splitBooks rebuilds them.
     */
    private transient ArrayList<BookInfo> booksWithChildren; // 有子书的图书列表
    private transient ArrayList<BookInfo> booksWithoutChildren; // 无子书的图书列表

    public BookColumn() {
    }

    /**
     * Splits books into the two transient lists on first use and then keeps them, so later changes
     * to books are not reflected. Books with child counts 3, 0 and 5 put the first and third into
     * booksWithChildren and the second into booksWithoutChildren. Both lists are rebuilt together
     * when either is null, so they always come from the same pass. A null books field yields two
     * empty lists, which is what lets both getters be NonNull.
     */
    private void splitBooks(){
        if (booksWithChildren == null || booksWithoutChildren == null) {
            booksWithChildren = new ArrayList<>();
            booksWithoutChildren = new ArrayList<>();
            if (books != null) {
                for (BookInfo bookInfo : books) {
                    if (bookInfo.hasChildren()) {
                        booksWithChildren.add(bookInfo);
                    } else {
                        booksWithoutChildren.add(bookInfo);
                    }
                }
            }
        }
    }

    /**
     * True only when both the row count and the column count are 0, which is also the value an int
     * field keeps when the JSON omits it.
     */
    public boolean isSimpleLayout(){
        return getShowRow() == 0 && getShowColumn() == 0;
    }

    public String getFlatPic() {
        return flatPic;
    }

    @NonNull
    public ArrayList<BookInfo> getBooksWithoutChildren() {
        splitBooks();
        return booksWithoutChildren;
    }

    public int getChildCount() {
        return childCount;
    }


    /**
     * Two columns are equal when the other column's columnId is non-null and matches this one's.
     * Any BookColumn subclass also passes the instanceof check.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof BookColumn) {
            BookColumn column = (BookColumn) obj;
            return column.getColumnId() != null && column.getColumnId().equals(columnId);
        }
        return false;
    }

    public int getTotalCount() {
        return totalCount;
    }

    @NonNull
    public ArrayList<BookInfo> getBooksWithChildren() {
        splitBooks();
        return booksWithChildren;
    }

    public ArrayList<BookColumn> getChildColumns() {
        return childColumns;
    }

    /**
     * Hash of columnId, so it matches the id-based equals when used as a key.
     */
    @Override
    public int hashCode() {
        return columnId == null ? 0 : columnId.hashCode();
    }

    public String getColumnId() {
        return columnId;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public String getRecommendTypeStr() {
        return recommendTypeStr;
    }

    public String getLongPic() {
        return longPic;
    }

    public String getOneDesc() {
        return oneDesc;
    }

    public int getShowColumn() {
        return showColumn;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getShowRow() {
        return showRow;
    }

    public String getIconPic() {
        return iconPic;
    }

    public String getColumnType() {
        return columnType;
    }

    /**
     * True only when presentShowType is exactly 2; any other value, including the default 0, gives
     * false.
     */
    public boolean isListShowType(){
        return presentShowType == 2;
    }

    /**
     * 下级显示模式是否为 1
     */
    public boolean isSubDisplayOne(){
        return subDisplayMode == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a field here needs the same change there, or every later
     * value lands in the wrong field. The transient book split is not written and is rebuilt on
     * demand.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.columnId);
        dest.writeString(this.parentId);
        dest.writeString(this.name);

        dest.writeString(this.oneDesc);
        dest.writeString(this.columnType);
        dest.writeString(this.iconPic);
        dest.writeString(this.longPic);
        dest.writeString(this.flatPic);
        dest.writeInt(this.orderNum);
        dest.writeInt(this.showRow);
        dest.writeInt(this.showColumn);
        dest.writeInt(this.showCount);
        dest.writeInt(this.presentShowType);
        dest.writeInt(this.showMode);
        dest.writeInt(this.childCount);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.subDisplayMode);

        dest.writeInt(this.recommendType);
        dest.writeString(this.recommendTypeStr);

        // writeTypedList calls each child column's own writeToParcel, so a whole column tree is
        // written recursively. Books go through BookInfo.writeToParcel.
        dest.writeTypedList(this.childColumns);
        dest.writeTypedList(this.books);

    }

    /**
     * Field initialisers run before this body, but each list is then replaced by what was read, so
     * a list that was written as null comes back null rather than empty.
     */
    protected BookColumn(Parcel in) {
        this.columnId = in.readString();
        this.parentId = in.readString();
        this.name = in.readString();

        this.oneDesc = in.readString();
        this.columnType = in.readString();
        this.iconPic = in.readString();
        this.longPic = in.readString();
        this.flatPic = in.readString();
        this.orderNum = in.readInt();
        this.showRow = in.readInt();
        this.showColumn = in.readInt();
        this.showCount = in.readInt();
        this.presentShowType = in.readInt();
        this.showMode = in.readInt();
        this.childCount = in.readInt();
        this.totalCount = in.readInt();
        this.subDisplayMode = in.readInt();

        this.recommendType = in.readInt();
        this.recommendTypeStr = in.readString();

        this.childColumns = in.createTypedArrayList(BookColumn.CREATOR);
        this.books = in.createTypedArrayList(BookInfo.CREATOR);

    }

    /**
     * Android uses this creator, and so does the Parcel constructor when it reads childColumns;
     * both rebuild columns through the Parcel constructor.
     */
    public static final Creator<BookColumn> CREATOR = new Creator<BookColumn>() {
        @Override
        public BookColumn createFromParcel(Parcel source) {
            return new BookColumn(source);
        }

        @Override
        public BookColumn[] newArray(int size) {
            return new BookColumn[size];
        }
    };

}
