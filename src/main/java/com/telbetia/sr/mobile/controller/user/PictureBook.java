/*
 * Holds one picture book record that Gson fills from JSON and that moves between Android
 * components as a Parcelable. All nine fields go out through writeToParcel and come back through
 * the protected Parcel constructor, which CREATOR calls. Besides plain getters and setters,
 * isTypeOneOrTwo and isFlagged turn the int fields type and flag into yes-or-no answers. flag has
 * no setter, so it changes only through JSON or a parcel.
 */
package com.telbetia.sr.mobile.controller.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 *
 * 绘本
 */
public class PictureBook implements Parcelable {

    /**
     * Gson reads the id from either the resPictureBookId key or the bookId key, and writes it back
     * only under resPictureBookId.
     */
    @SerializedName(value = "resPictureBookId", alternate = "bookId")
    private String pictureBookId;

    /** 绘本名称 */
    @SerializedName("name")
    private String name;

    /** 作者 */
    @SerializedName("author")
    private String author;

    /** 封面 */
    @SerializedName("cover")
    private String cover;

    /** 创建时间 */
    @SerializedName("createTime")
    private String createTime;

    /** 出版社 */
    @SerializedName("publisher")
    private String publisher;

    /** 是否为精读绘本 */
    @SerializedName("bookIntensiveRead")
    private boolean intensiveRead;

    /** 类型 */
    @SerializedName("type")
    private int type;

    /**
     * 标记
     */
    @SerializedName("flag")
    private int flag;

    /**
     * Reads must follow the write order in writeToParcel exactly. Here type comes before
     * intensiveRead, which is not the order of the field declarations.
     */
    protected PictureBook(Parcel in) {
        pictureBookId = in.readString();
        name = in.readString();
        author = in.readString();
        cover = in.readString();
        createTime = in.readString();
        publisher = in.readString();
        type = in.readInt();
        // Any nonzero byte reads as true, matching the 1 for true and 0 for false that
        // writeToParcel writes.
        intensiveRead = in.readByte() != 0;
        flag = in.readInt();
    }

    /**
     * 获取绘本作者
     *
     * @return 绘本作者
     */
    public String getAuthor() {
        return author;
    }

    /**
     * 获取绘本封面URL
     *
     * @return cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * 获取创建时间
     *
     * @return createTime
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 获取 resPictureBookId
     *
     * @return resPictureBookId
     */
    public String getPictureBookId() {
        return pictureBookId;
    }

    /**
     * 获取名称
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 获取出版社
     *
     * @return publisher
     */
    public String getPublisher() {
        return publisher;
    }

    /**
     * 获取类型
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * 标记是否非零
     *
     * @return `true` 表示标记非零, `false` 表示标记为零
     */
    public boolean isFlagged() {
        // Any nonzero value counts, so a flag of 1, 2 or -1 gives true and only 0 gives false.
        return flag != 0;
    }

    /**
     * 是否是精读绘本
     *
     * @return `true` 表示是, `false` 表示不是
     */
    public boolean isIntensiveRead() {
        return intensiveRead;
    }

    /**
     * 类型是否为1或2
     *
     * @return `true` 表示是, `false` 表示否
     */
    public boolean isTypeOneOrTwo() {
        // Exactly two values pass: a type of 1 or 2 gives true, while 0, 3 or any other number
        // gives false.
        return type == 1 || type == 2;
    }

    /**
     * 设置作者
     *
     * @param author 作者名字
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * 设置封面URL
     *
     * @param cover 封面URL
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 设置创建时间
     *
     * @param createTime 创建时间
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 设置 resPictureBookId
     *
     * @param pictureBookId resPictureBookId
     */
    public void setPictureBookId(String pictureBookId) {
        this.pictureBookId = pictureBookId;
    }

    /**
     * 设置是否为精读绘本
     *
     * @param intensiveRead 是否为精读绘本
     */
    public void setIntensiveRead(boolean intensiveRead) {
        this.intensiveRead = intensiveRead;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 设置出版社
     *
     * @param publisher 出版社
     */
    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    /**
     * 设置类型
     *
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pictureBookId);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(createTime);
        dest.writeString(publisher);
        dest.writeInt(type);
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (intensiveRead ? 1 : 0));
        // flag is written last, after the boolean byte, and the constructor reads it last as well.
        dest.writeInt(flag);
    }

    public static final Creator<PictureBook> CREATOR = new Creator<PictureBook>() {
        @Override
        public PictureBook createFromParcel(Parcel in) {
            return new PictureBook(in);
        }

        @Override
        public PictureBook[] newArray(int size) {
            // Supplies a null-filled array of the given size for reading PictureBook arrays from a
            // parcel.
            return new PictureBook[size];
        }
    };
}
