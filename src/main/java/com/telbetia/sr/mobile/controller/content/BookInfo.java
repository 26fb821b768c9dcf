/*
 * Describes one book, built by Gson from JSON, converted from a reading record or a PictureBook,
 * and carried across components as a Parcel. Page content sits in a list of VersionInfo entries,
 * each holding PageInfo pages. The two conversion constructors build at most one VersionInfo,
 * while JSON may supply any number. The child count drives hasChildren, which BookColumn uses to
 * split its book list. IntensiveBookDetail writes its own fields after these, so the parcel order
 * here also fixes where the subclass data starts.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.record.BookContentPayload;
import com.telbetia.sr.mobile.controller.record.PictureBookContent;
import com.telbetia.sr.mobile.controller.record.ReadingRecord;
import com.telbetia.sr.mobile.framework.AppManager;

import java.util.ArrayList;

/**
 * 书籍信息
 */

public class BookInfo implements Parcelable {
    @SerializedName("bookId")
    private String bookId;
    @SerializedName("bookName")
    private String bookName;
    @SerializedName("bookSeriesName")
    private String bookSeriesName;  // 书系名称
    @SerializedName("bookPic")
    private String bookPic;
    @SerializedName("bookPublish")
    private String bookPublish;
    @SerializedName("bookDescription")
    private String bookDescription;
    @SerializedName("bookAuthor")
    private String bookAuthor;
    @SerializedName("bookAuthorIntroduction")
    private String bookAuthorIntroduction;
    @SerializedName("bookVolume")
    private int bookVolume;
    /**
     * Set from JSON, or by the conversion constructors to the number of pages, so a record with
     * two pages counts as a book with two children.
     */
    @SerializedName("bookChildrenCount")
    private int bookChildrenCount;      // 子图书的数量
    @SerializedName("bookRecommendReason")
    private String bookRecommendReason; // 推荐理由
    @SerializedName("bookRecommendType")
    private int bookRecommendType;      // 推荐类型
    @SerializedName("bookRecommendTypeStr")
    private String bookRecommendTypeStr; // 推荐类型文字
    @SerializedName("bookTagList")
    private ArrayList<String> bookTagList;  // 标签列表
    @SerializedName("bookVariableSource")
    private boolean bookVariableSource;  // 是否为变量源
    @SerializedName("bookFollowRead")
    private boolean bookFollowRead;  // 是否开启 跟读
    @SerializedName("bookIntensiveRead")
    private boolean bookIntensiveRead; // 是否开启 精读
    @SerializedName("bookDubbing")
    private boolean bookDubbing;  // 是否开启 配音

    // 购买信息
    @SerializedName("bookPurchaseUrl")
    private String bookPurchaseUrl;//立即购买的地址
    @SerializedName("bookSeriesPurchaseUrl")
    private String bookSeriesPurchaseUrl;//书系购买的地址


    // 绘本详情参数
    @SerializedName("versionInfo")
    private ArrayList<VersionInfo> versionInfo;

    @SerializedName("collectionBanner")
    private String collectionBanner;//合集横幅地址
    @SerializedName("type")
    private int type;

    // 记录转换
    public BookInfo(ReadingRecord record, ArrayList<PictureBookContent> pictureBookContents, ArrayList<BookContentPayload> bookPages) {
        // The numeric picture-book id becomes the String bookId. The author is whatever the family
        // controller returns as the display name for the record's creating user id, not a name
        // stored in the record.
        this.bookId = String.valueOf(record.getResPictureBookId());
        this.bookName = record.getName();
        this.bookPic = record.getCover();
        this.bookPublish = record.getPublisher();
        this.bookAuthor = AppManager.getInstance().getFamilyController().getMemberDisplayName(record.getCreateUserId());

        // Page sources are tried in order. pictureBookContents wins whenever it is non-null, even
        // if empty, and bookPages is used only when it is null. With both null, bookChildrenCount
        // stays 0 and versionInfo stays null, so hasChildren is false and getVersionInfo returns
        // null.
        if (pictureBookContents != null){
            this.bookChildrenCount = pictureBookContents.size();
            this.versionInfo = new ArrayList<>();
            ArrayList<PageInfo> pageInfos = new ArrayList<>();
            for (PictureBookContent pictureBookContent: pictureBookContents) {
                // Each content item becomes one page and keeps its own sort value as the page
                // number, so page numbers come from sort rather than from position in the list.
                pageInfos.add(new PageInfo(pictureBookContent.getId(), pictureBookContent.getImg(),
                        pictureBookContent.getAudio(), pictureBookContent.getSort()));
            }
            // versionCode is left empty, and the record's version goes into versionName.
            this.versionInfo.add(new VersionInfo("",record.getVersion(),pageInfos ));
        } else if (bookPages != null){
            this.bookChildrenCount = bookPages.size();
            this.versionInfo = new ArrayList<>();
            ArrayList<PageInfo> pageInfos = new ArrayList<>();
            // Pages are numbered by their position as found by indexOf, so a list of three
            // separate pages yields 0, 1 and 2. The picture is the payload's local image path, and
            // the id is each payload's getBookId value.
            for (BookContentPayload bookPage: bookPages){
                pageInfos.add(new PageInfo(bookPage.getBookId(), bookPage.getLocalImagePath(),
                        bookPage.getAudioUrl(), bookPages.indexOf(bookPage)));
            }
            this.versionInfo.add(new VersionInfo("",record.getVersion(),pageInfos ));
        }
    }


    // PictureBook 转换
    public BookInfo(PictureBook pictureBook, ArrayList<PictureBookContent> pictureBookContents){
        // Converts a PictureBook. bookId, publisher and all JSON-only fields stay null, and both
        // version strings are empty. pictureBookContents must not be null, because its size is
        // read before anything else.
        this.bookName = pictureBook.getPictureBookName();
        this.bookPic = pictureBook.getUrl();
        this.bookAuthor = pictureBook.getOwner();
        this.bookChildrenCount = pictureBookContents.size();
        this.versionInfo = new ArrayList<>();
        ArrayList<PageInfo> pageInfos = new ArrayList<>();
        for (PictureBookContent pictureBookContent: pictureBookContents) {
            pageInfos.add(new PageInfo(pictureBookContent.getId(), pictureBookContent.getImg(),
                    pictureBookContent.getAudio(), pictureBookContent.getSort()));
        }
        this.versionInfo.add(new VersionInfo("","",pageInfos ));
    }


    /**
     * Holds one version of a book's content, where audioPicture is the page list. The Parcel
     * constructor reads versionCode, versionName and then the pages, the same order writeToParcel
     * writes them.
     */
    public static class VersionInfo implements Parcelable {
        @SerializedName("versionCode")
        private String versionCode;
        @SerializedName("versionName")
        private String versionName;

        @SerializedName("audioPicture")
        private ArrayList<PageInfo> audioPicture;

        protected VersionInfo(Parcel in) {
            versionCode = in.readString();
            versionName = in.readString();
            // createTypedArrayList returns null when a null list was written, so audioPicture can
            // be null after unparcelling as well as after JSON that lacks the key.
            audioPicture = in.createTypedArrayList(PageInfo.CREATOR);
        }

        public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
            @Override
            public VersionInfo createFromParcel(Parcel in) {
                return new VersionInfo(in);
            }

            @Override
            public VersionInfo[] newArray(int size) {
                return new VersionInfo[size];
            }
        };

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public ArrayList<PageInfo> getAudioPicture() {
            return audioPicture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(versionCode);
            dest.writeString(versionName);
            dest.writeTypedList(audioPicture);
        }

        /**
         * Stores the given list itself without copying, so later changes to the caller's list are
         * visible here.
         */
        public VersionInfo(String versionCode, String versionName, ArrayList<PageInfo> audioPicture) {
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.audioPicture = audioPicture;
        }
    }

    // 单页的
    public static class PageInfo implements Parcelable {
        @SerializedName("imgId")
        private String imgId;
        @SerializedName("picture")
        private String picture;
        @SerializedName("audio")
        private String audio;
        /**
         * Holds the source's sort value or the list position, depending on which BookInfo
         * constructor built the page.
         */
        @SerializedName("pageNum")
        private int pageNum;

        /**
         * Reads imgId, picture, audio and pageNum in the same order writeToParcel writes them.
         */
        protected PageInfo(Parcel in) {
            imgId = in.readString();
            picture = in.readString();
            audio = in.readString();
            pageNum = in.readInt();
        }

        public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
            @Override
            public PageInfo createFromParcel(Parcel in) {
                return new PageInfo(in);
            }

            @Override
            public PageInfo[] newArray(int size) {
                return new PageInfo[size];
            }
        };

        public String getAudio() {
            return audio;
        }

        public String getImgId() {
            return imgId;
        }

        public int getPageNum() {
            return pageNum;
        }

        public String getPicture() {
            return picture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(imgId);
            dest.writeString(picture);
            dest.writeString(audio);
            dest.writeInt(pageNum);
        }

        /**
         * Used by both BookInfo conversion constructors. The long id is stored as its decimal
         * String, so 1024L becomes "1024".
         */
        public PageInfo(long imgId, String picture, String audio, int pageNum) {
            this.imgId = String.valueOf(imgId);
            this.picture = picture;
            this.audio = audio;
            this.pageNum = pageNum;
        }
    }


    public ArrayList<VersionInfo> getVersionInfo() {
        return versionInfo;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookAuthorIntroduction() {
        return bookAuthorIntroduction;
    }

    public String getPurchaseUrl() {
        return bookPurchaseUrl;
    }

    public String getSeriesPurchaseUrl() {
        return bookSeriesPurchaseUrl;
    }

    public int getChildrenCount() {
        return bookChildrenCount;
    }

    public String getCollectionBanner() {
        return collectionBanner;
    }

    public String getBookDescription() {
        return bookDescription;
    }

    public String getBookPic() {
        return bookPic;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPublish() {
        return bookPublish;
    }

    public String getRecommendReason() {
        return bookRecommendReason;
    }

    public int getRecommendType() {
        return bookRecommendType;
    }

    public String getRecommendTypeStr() {
        return bookRecommendTypeStr;
    }

    public String getSeriesName() {
        return bookSeriesName;
    }

    public ArrayList<String> getTagList() {
        return bookTagList;
    }

    public int getType() {
        return type;
    }

    /**
     *  是否有子图书
     */
    public boolean hasChildren() {
        // Any positive child count gives true, so 0 and negative counts both give false.
        return bookChildrenCount > 0;
    }

    public boolean isDubbing() {
        return bookDubbing;
    }

    public boolean isFollowRead() {
        return bookFollowRead;
    }

    public boolean isIntensiveRead() {
        return bookIntensiveRead;
    }

    public boolean isTypeThree() {
        return type == 3;
    }

    public boolean isVariableSource() {
        return bookVariableSource;
    }

    /**
     * Reads in exactly the order writeToParcel writes. IntensiveBookDetail calls this first and
     * then reads its own fields, so a change here that is not matched in writeToParcel also
     * misaligns every subclass field.
     */
    protected BookInfo(Parcel in) {
        bookId = in.readString();
        bookName = in.readString();
        bookSeriesName = in.readString();
        bookPic = in.readString();
        bookPublish = in.readString();
        bookDescription = in.readString();
        bookAuthor = in.readString();
        bookAuthorIntroduction = in.readString();
        bookVolume = in.readInt();
        bookChildrenCount = in.readInt();
        bookRecommendReason = in.readString();
        bookRecommendType = in.readInt();
        bookRecommendTypeStr = in.readString();
        // createStringArrayList returns null when a null list was written, so a missing tag list
        // survives the round trip as null rather than empty.
        bookTagList = in.createStringArrayList();
        // Each boolean travels as one byte: writeToParcel stores 1 or 0, and any non-zero byte
        // reads back as true.
        bookVariableSource = in.readByte() != 0;
        bookFollowRead = in.readByte() != 0;
        bookIntensiveRead = in.readByte() != 0;
        bookDubbing = in.readByte() != 0;

        bookPurchaseUrl = in.readString();
        bookSeriesPurchaseUrl = in.readString();

        versionInfo = in.createTypedArrayList(VersionInfo.CREATOR);

        collectionBanner = in.readString();
        type = in.readInt();
    }

    /**
     * Used by Android and by BookColumn and IntensiveBookDetail when they read typed lists of
     * books.
     */
    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel in) {
            return new BookInfo(in);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeTypedList calls each VersionInfo's own writeToParcel, which in turn writes its PageInfo
     * pages, so the whole page tree travels with the book.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(bookName);
        dest.writeString(bookSeriesName);
        dest.writeString(bookPic);
        dest.writeString(bookPublish);
        dest.writeString(bookDescription);
        dest.writeString(bookAuthor);
        dest.writeString(bookAuthorIntroduction);
        dest.writeInt(bookVolume);
        dest.writeInt(bookChildrenCount);
        dest.writeString(bookRecommendReason);
        dest.writeInt(bookRecommendType);
        dest.writeString(bookRecommendTypeStr);
        dest.writeStringList(bookTagList);
        dest.writeByte((byte) (bookVariableSource ? 1 : 0));
        dest.writeByte((byte) (bookFollowRead ? 1 : 0));
        dest.writeByte((byte) (bookIntensiveRead ? 1 : 0));
        dest.writeByte((byte) (bookDubbing ? 1 : 0));

        dest.writeString(bookPurchaseUrl);
        dest.writeString(bookSeriesPurchaseUrl);

        dest.writeTypedList(versionInfo);

        dest.writeString(collectionBanner);
        dest.writeInt(type);

    }
}
