/*
 * Describes one reading record of a picture book: its book identity, cover and pack URLs, page
 * counts, status codes, a type code and a dubbing role. Instances come from three paths. Gson
 * fills them from server JSON through the annotated keys, the BookInfo constructor builds one from
 * catalog data, and the Parcel constructor rebuilds one written by writeToParcel. The last two
 * must agree on one fixed sequence of 21 values.
 */
package com.telbetia.sr.mobile.controller.record;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.telbetia.sr.mobile.controller.content.BookInfo;

import msg.stream.StrippedCacheUrl;

public class ReadingRecord implements Parcelable {
    /**
     * These are the values for type. setType takes any int and nothing here checks it against
     * these four; the BookInfo constructor always picks TYPE_OTHER.
     */
    public static final int TYPE_LOCAL = 0;
    public static final int TYPE_DOWNLOADED = 1;
    public static final int TYPE_PACK = 2;
    public static final int TYPE_OTHER = 3;
    /**
     * barCode, cover, createTime and createUserId start null and stay null when the JSON lacks
     * them; getCoverSource copes with a null cover.
     */
    @SerializedName("barCode")
    private String barCode;
    @SerializedName("cover")
    private String cover;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("createUserId")
    private String createUserId;
    @SerializedName("defaultBookVersion")
    private boolean defaultBookVersion;
    @SerializedName("id")
    private long id;
    /**
     * Strings given an empty default keep it when Gson builds the object through the no-arg
     * constructor and the JSON omits the key. The Parcel constructor overwrites them with whatever
     * was written, which may be null.
     */
    @SerializedName("name")
    private String name = "";
    @SerializedName("packBookUrl")
    private String packBookUrl = "";
    @SerializedName("packCoverUrl")
    private String packCoverUrl = "";
    @SerializedName("pbBookCode")
    private String pbBookCode = "";
    @SerializedName("publicUploadStatus")
    private int publicUploadStatus;
    @SerializedName("publisher")
    private String publisher = "";
    @SerializedName("recordPageCount")
    private int recordPageCount;
    @SerializedName("resPictureBookId")
    private long resPictureBookId;
    @SerializedName("pageCount")
    private int pageCount;
    @SerializedName("status")
    private int status;
    @SerializedName("type")
    private int type;
    @SerializedName("version")
    private String version = "";
    @SerializedName("flag")
    private int flag;
    /** Dubbing role chosen in RecordPicBookEditDubbingInfoActivity; sent with the uploaded book. */
    @SerializedName("role")
    private String role;
    /**
     * Set locally through setFinished and carried across parceling, with no SerializedName key of
     * its own.
     */
    private boolean finished;

    public ReadingRecord() {
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPackBookUrl(String packBookUrl) {
        this.packBookUrl = packBookUrl;
    }

    public void setPackCoverUrl(String packCoverUrl) {
        this.packCoverUrl = packCoverUrl;
    }

    public void setPbBookCode(String pbBookCode) {
        this.pbBookCode = pbBookCode;
    }

    public void setPublicUploadStatus(int publicUploadStatus) {
        this.publicUploadStatus = publicUploadStatus;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setRecordPageCount(int recordPageCount) {
        this.recordPageCount = recordPageCount;
    }

    public void setResPictureBookId(long resPictureBookId) {
        this.resPictureBookId = resPictureBookId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBarCode() {
        return this.barCode;
    }

    public String getCover() {
        return this.cover;
    }

    /**
     * Returns the raw cover when it is null or empty, so callers get null or an empty String.
     * Otherwise it wraps the cover in a StrippedCacheUrl; the Object return type lets both shapes
     * reach the same consumer.
     */
    public Object getCoverSource() {
        return TextUtils.isEmpty(this.cover) ? this.cover : new StrippedCacheUrl(this.cover);
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCreateUserId() {
        return this.createUserId;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getPackBookUrl() {
        return this.packBookUrl;
    }

    public String getPackCoverUrl() {
        return this.packCoverUrl;
    }

    public String getPbBookCode() {
        return this.pbBookCode;
    }

    public int getPublicUploadStatus() {
        return this.publicUploadStatus;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public int getRecordPageCount() {
        return this.recordPageCount;
    }

    public long getResPictureBookId() {
        return this.resPictureBookId;
    }

    public int getStatus() {
        return this.status;
    }

    public String getRole() {
        return this.role;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    public int getType() {
        return this.type;
    }

    public String getVersion() {
        return this.version;
    }

    public boolean isDefaultBookVersion() {
        return this.defaultBookVersion;
    }

    /**
     * Only flag value 0 counts as normal; any other code, including negatives, makes this false.
     */
    public boolean isNormal() {
        return this.flag == 0;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setDefaultBookVersion(boolean defaultBookVersion) {
        this.defaultBookVersion = defaultBookVersion;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as the strings true or false rather than as ints. The Parcel
     * constructor reads the 21 values back in this exact sequence, so any new field must be added
     * at the same position in both methods.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.barCode);
        parcel.writeString(this.cover);
        parcel.writeString(this.createTime);
        parcel.writeString(this.createUserId);
        parcel.writeString(Boolean.toString(this.defaultBookVersion));
        parcel.writeLong(this.id);
        parcel.writeString(this.name);
        parcel.writeString(this.packBookUrl);
        parcel.writeString(this.packCoverUrl);
        parcel.writeString(this.pbBookCode);
        parcel.writeString(this.publisher);
        parcel.writeLong(this.resPictureBookId);
        parcel.writeInt(this.type);
        parcel.writeString(this.version);
        parcel.writeInt(this.status);
        parcel.writeInt(this.publicUploadStatus);
        parcel.writeInt(this.pageCount);
        parcel.writeInt(this.recordPageCount);
        parcel.writeInt(this.flag);
        parcel.writeString(Boolean.toString(this.finished));
        parcel.writeString(this.role);
    }

    /**
     * getBookId must hold a decimal long, because Long.parseLong throws NumberFormatException for
     * a null or non-numeric id. Fields not set here keep their defaults, such as 0 for id and the
     * empty strings above.
     */
    public ReadingRecord(BookInfo bookInfo) {
        setName(bookInfo.getBookName());
        setCover(bookInfo.getBookPic());
        setPublisher(bookInfo.getBookPublish());
        setResPictureBookId(Long.parseLong(bookInfo.getBookId()));
        setType(TYPE_OTHER);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; a mismatch would shift later values into
     * the wrong fields.
     */
    protected ReadingRecord(Parcel parcel) {
        this.barCode = parcel.readString();
        this.cover = parcel.readString();
        this.createTime = parcel.readString();
        this.createUserId = parcel.readString();
        // Boolean.parseBoolean yields true only for the text true, in any case, so a null string
        // read back gives false.
        this.defaultBookVersion = Boolean.parseBoolean(parcel.readString());
        this.id = parcel.readLong();
        this.name = parcel.readString();
        this.packBookUrl = parcel.readString();
        this.packCoverUrl = parcel.readString();
        this.pbBookCode = parcel.readString();
        this.publisher = parcel.readString();
        this.resPictureBookId = parcel.readLong();
        this.type = parcel.readInt();
        this.version = parcel.readString();
        this.status = parcel.readInt();
        this.publicUploadStatus = parcel.readInt();
        this.pageCount = parcel.readInt();
        this.recordPageCount = parcel.readInt();
        this.flag = parcel.readInt();
        this.finished = Boolean.parseBoolean(parcel.readString());
        this.role = parcel.readString();
    }

    /**
     * Platform hook that rebuilds records from a Parcel by delegating to the protected constructor
     * above.
     */
    public static final Creator<ReadingRecord> CREATOR = new Creator<ReadingRecord>() {
        public ReadingRecord createFromParcel(Parcel parcel) {
            return new ReadingRecord(parcel);
        }

        public ReadingRecord[] newArray(int i) {
            return new ReadingRecord[i];
        }
    };
}
