/*
 * Carries the ranking data for one paper: its integer type, the user count, a list of top ranks, a
 * list of the current user's ranks and the user's best single RankEntry. Gson reads all of these
 * from JSON by the names shown. The class exposes them only through getters and crosses components
 * as a Parcelable. The two lists go through the parcel as typed lists, and the best rank goes
 * through as a nested parcelable.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class PaperRanking implements Parcelable {

    /**
     * Source-retention annotation that groups the twelve question-type codes TYPE_1 to TYPE_12
     * with values 1 to 12. It is discarded at compile time, and its members are plain int
     * constants usable wherever an int is expected.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContentTypeDef {
        /**
         * 听音下结论(听对话,判断相应结论和对话内容是否一致)
         */
        int TYPE_1 = 1;

        /**
         * 听力辨音辨调(听单词,并从多个选项中选择一个符合听到的单词)
         */
        int TYPE_2 = 2;

        /**
         * 听辨重音(听单词,判断该单词的重音是否和选中的单词的重音一致)
         */
        int TYPE_3 = 3;

        /**
         * 听音抢答(两个单词同时读出,点击最开始听到的一个单词)
         */
        int TYPE_4 = 4;

        /**
         * 听音标选单词(听音标的声音,然后选择该音标所对应的单词)
         */
        int TYPE_5 = 5;

        /**
         * 根据图意选单词(看图选择最符合图片描述的单词)
         */
        int TYPE_6 = 6;

        /**
         * 听力选单词(听句子或句子的一部分,并从多个选项中选择一个填入句子的空格中,句子发音包括正常、慢等)
         */
        int TYPE_7 = 7;

        /**
         * 听力选句子(听多个句子,并按照语义选择恰当的语序选项)
         */
        int TYPE_8 = 8;

        /**
         * 听力辨语义(听一段对话后,并从多个选项中选择对该段对话的描述)
         */
        int TYPE_9 = 9;

        /**
         * 听音选图(听一段话后,再按照要求选择合适图片)
         */
        int TYPE_10 = 10;

        /**
         * 听力选主题(听一段话后,选择最恰当的主题,主题为文字)
         */
        int TYPE_11 = 11;

        /**
         * 听力选主题(听一段话后,选择最恰当的主题,主题为图片,如影视剧海报)
         */
        int TYPE_12 = 12;
    }

    @SerializedName("paperType")
    private int paperType;

    /**
     * The JSON key is userCnt; Gson maps it to this field through the annotation, not by the field
     * name.
     */
    @SerializedName("userCnt")
    private long userCount;

    public RankEntry getMyBestRank() {
        return myBestRank;
    }

    @SerializedName("topRanks")
    private List<RankEntry> topRanks;

    @SerializedName("myRanks")
    private List<RankEntry> myRanks;

    @SerializedName("myBestRank")
    private RankEntry myBestRank;

    public List<RankEntry> getMyRanks() {
        return myRanks;
    }

    public int getPaperType() {
        return paperType;
    }

    public List<RankEntry> getTopRanks() {
        return topRanks;
    }

    public long getUserCount() {
        return userCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paperType);
        dest.writeLong(userCount);
        dest.writeTypedList(topRanks);
        dest.writeTypedList(myRanks);
        // writeParcelable stores the class name ahead of the entry and accepts null, so a missing
        // best rank survives the round trip as null.
        dest.writeParcelable(myBestRank, flags);
    }

    public static final Creator<PaperRanking> CREATOR = new Creator<PaperRanking>() {
        @Override
        public PaperRanking createFromParcel(Parcel in) {
            return new PaperRanking(in);
        }

        @Override
        public PaperRanking[] newArray(int size) {
            return new PaperRanking[size];
        }
    };

    protected PaperRanking(Parcel in) {
        paperType = in.readInt();
        userCount = in.readLong();
        // Both lists are read back with RankEntry.CREATOR in the order written; a null list
        // returns as null rather than empty.
        topRanks = in.createTypedArrayList(RankEntry.CREATOR);
        myRanks = in.createTypedArrayList(RankEntry.CREATOR);
        // RankEntry's class loader lets readParcelable resolve the class name that writeParcelable
        // stored.
        myBestRank = in.readParcelable(RankEntry.class.getClassLoader());
    }
}
