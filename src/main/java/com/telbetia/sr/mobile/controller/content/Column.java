/*
 * Describes one content column as returned by the server, together with the albums and content
 * items it lists, and carries part of that data between Android components as a Parcelable. Gson
 * fills the annotated fields. The lists start empty, so an absent list key leaves an empty list
 * rather than null, while the string fields have no default and stay null. The Parcel constructor
 * must read exactly what writeToParcel writes, in the same order, and the album list relies on
 * AlbumInfo.CREATOR for its elements. equals and hashCode compare columnId only.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Column implements Parcelable {
    public static final int MODE_0= 0;
    public static final int MODE_1= 1;
    public static final int MODE_2= 2;
    public static final int MODE_3= 3;
    public static final int MODE_4= 4;
    public static final int MODE_5= 5;
    public static final int MODE_6= 6;
    public static final int MODE_7= 7;
    public static final int MODE_8= 8;
    public static final int MODE_9= 9;
    private static final int LEGACY_MODE_0 = 0;
    private static final int LEGACY_MODE_1 = 1;
    /**
     * isCanStudy tests canStudy against the literal 1, which is the same value as FLAG_ON.
     */
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final Creator<Column> CREATOR = new Creator<Column>() {
        @Override
        public Column createFromParcel(Parcel in) {
            return new Column(in);
        }

        @Override
        public Column[] newArray(int size) {
            return new Column[size];
        }
    };

    @SerializedName(value = "column_id")
    private String columnId;
    @SerializedName(value = "column_name")
    private String columnName;
    @SerializedName(value = "column_type")
    private String columnType;
    @SerializedName(value = "column_pic")
    private String picUrl;
    @SerializedName(value = "column_long_pic")
    private String longPicUrl;
    @SerializedName(value = "column_flat_pic")
    private String flatPicUrl;
    @SerializedName(value = "column_order_num")
    private int orderNum;
    @SerializedName(value = "column_show_row")
    private int showRow;
    @SerializedName(value = "column_show_column")
    private int showColumn;
    @SerializedName(value = "column_parent_id")
    private String parentId;
    @SerializedName(value = "column_show_mode")
    private int showMode;
    @SerializedName(value = "album_list")
    private ArrayList<AlbumInfo> albums = new ArrayList<>();
    @SerializedName(value = "column_child_count")
    private int childCount;
    private ArrayList<Column> subColumns = new ArrayList<>();
    @SerializedName(value = "column_one_desc")
    private String columnOneDesc;
    /**
     * Returned by getContents; the capitalised field name has no effect on JSON because the
     * annotation supplies content_list.
     */
    @SerializedName(value = "content_list")
    private ArrayList<ContentItem2> ContentList = new ArrayList<>();
    @SerializedName(value = "column_can_study")
    private int canStudy;
    @SerializedName(value = "column_listen_duration")
    private int listenDuration;

    @SerializedName(value = "column_recommend_type")
    private int recommendType;

    @SerializedName(value = "column_recommend_type_str")
    private String recommendTypeStr;
    @SerializedName(value = "column_show_count")
    private int showCount;

    @SerializedName(value = "column_total_count")
    private int totalCount;

    /**
     * Gson reads this as a JSON boolean, unlike canStudy, which is an int flag.
     */
    @SerializedName(value = "column_is_dynamic_show")
    private boolean isDynamicShow;

    @SerializedName(value = "column_can_search")
    private boolean canSearch;//能否搜索 false:不搜索 true:搜索
    @SerializedName(value = "column_search_text")
    private String searchText;

    @SerializedName(value = "filter_info")
    private AlbumFilter filterInfo;
@SerializedName(value = "column_sub_display_mode")
    private int subDisplayMode;
    public String getColumnType() {
        return columnType;
    }

    public Column() {

    }

    public boolean isDynamicShow() {
        return isDynamicShow;
    }

    public boolean isCanSearch() {
        return canSearch;
    }

    /**
     * Only 1 counts as studiable; 0, 2 or a missing key (which leaves 0) give false.
     */
    public boolean isCanStudy() {
        return canStudy == 1;
    }

    /**
     * True only when both counts are zero; a column with showRow 0 and showColumn 3 is not empty.
     */
    public boolean isLayoutEmpty() {
        return getShowRow() == 0 && getShowColumn() == 0;
    }

    public AlbumFilter getFilterInfo() {
        return filterInfo;
    }

    /**
     * Returns the live list, not a copy, so callers that edit it change the column's own albums.
     */
    public ArrayList<AlbumInfo> getAlbums() {
        return albums;
    }

    public int getCanStudy() {
        return canStudy;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Column) {
            Column other = (Column) obj;
            return other.getColumnId() != null
                && other.getColumnId().equals(this.columnId);
        }
        return false;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public ArrayList<Column> getSubColumns() {
        return subColumns;
    }

    /**
     * Hash of columnId, so it matches the id-based equals when used as a key.
     */
    @Override
    public int hashCode() {
        return columnId == null ? 0 : columnId.hashCode();
    }

    public String getFlatPicUrl() {
        return flatPicUrl;
    }

    public String getColumnId() {
        return columnId;
    }

    public int getListenDuration() {
        return listenDuration;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getOrderNum() {
        return orderNum;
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

    public String getLongPicUrl() {
        return longPicUrl;
    }

    public String getSearchText() {
        return searchText;
    }

    public String getColumnOneDesc() {
        return columnOneDesc;
    }

    public int getShowColumn() {
        return showColumn;
    }

    public int getShowCount() {
        return showCount;
    }

    public int getShowMode() {
        return showMode;
    }

    public int getShowRow() {
        return showRow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnId);
        dest.writeString(columnName);
        dest.writeString(columnType);
        dest.writeString(picUrl);
        dest.writeString(longPicUrl);
        dest.writeString(flatPicUrl);
        dest.writeInt(orderNum);
        dest.writeInt(showRow);
        dest.writeInt(showColumn);
        dest.writeString(parentId);
        dest.writeInt(childCount);
        dest.writeInt(canStudy);
        // A null albums list is written as a null marker, and createTypedArrayList then returns
        // null, so albums can be null after a round trip.
        dest.writeTypedList(albums);
        dest.writeInt(recommendType);
        dest.writeString(recommendTypeStr);
        dest.writeInt(totalCount);
        dest.writeString(Boolean.toString(canSearch));
        dest.writeString(searchText);
        dest.writeInt(subDisplayMode);
    }

    public ArrayList<ContentItem2> getContents() {
        return ContentList;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getSubDisplayMode() {
        return subDisplayMode;
    }

    /**
     * Wraps the given lists directly, without copying, so later changes to them show through
     * getAlbums and getContents. Every other field keeps its Java default of null, 0 or false,
     * which makes isLayoutEmpty true.
     */
    public Column(ArrayList<AlbumInfo> albumsInfo, ArrayList<ContentItem2> mListItems) {
        this.albums = albumsInfo;
        this.ContentList = mListItems;
    }

    protected Column(Parcel in) {
        columnId = in.readString();
        columnName = in.readString();
        columnType = in.readString();
        picUrl = in.readString();
        longPicUrl = in.readString();
        flatPicUrl = in.readString();
        orderNum = in.readInt();
        showRow = in.readInt();
        showColumn = in.readInt();
        parentId = in.readString();
        childCount = in.readInt();
        canStudy = in.readInt();
        albums = in.createTypedArrayList(AlbumInfo.CREATOR);
        recommendType = in.readInt();
        recommendTypeStr = in.readString();
        totalCount = in.readInt();
        // Boolean.parseBoolean yields true only for "true", ignoring case, so null or any other
        // text reads as false.
        canSearch = Boolean.parseBoolean(in.readString());
        searchText = in.readString();
        subDisplayMode = in.readInt();
    }
}
