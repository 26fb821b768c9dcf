/*
 * Models a content card and its practice data as nested Gson-mapped objects that can also be
 * passed through an Android Parcel. A card holds text, phonetic and image strings plus a list of
 * PractiseInfo. Each PractiseInfo holds a practice type and a list of PractiseItem prompt and
 * answer strings. Writing a card walks this tree depth first, with writeTypedList calling each
 * child's writeToParcel, and reading mirrors it with createTypedArrayList and the child's CREATOR.
 * At each level the constructor must read the fields in exactly the order that level's
 * writeToParcel wrote them.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 内容卡片
 */
public class ContentCard implements Parcelable {
    /**
     * May stay null when the source has no list; writeTypedList records null and
     * createTypedArrayList gives null back, so callers of the getter must allow for it.
     */
    @SerializedName("cardPractiseInfos")
    private ArrayList<PractiseInfo> practiseInfos;

    @SerializedName("cardContent")
    private String content;

    @SerializedName("cardPhonetic")
    private String phonetic;

    @SerializedName("cardImage")
    private String image;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public ArrayList<PractiseInfo> getPractiseInfos() {
        return practiseInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as content, image, phonetic, then the list, which differs from the field
        // declaration order; the Parcel constructor reads in this same sequence, and swapping two
        // strings there would silently exchange their values.
        dest.writeString(this.content);
        dest.writeString(this.image);
        dest.writeString(this.phonetic);
        dest.writeTypedList(this.practiseInfos);
    }

    /**
     * The only declared constructor; it is protected, so code outside the package that is not a
     * subclass reaches it through CREATOR.
     */
    protected ContentCard(Parcel in) {
        this.content = in.readString();
        this.image = in.readString();
        this.phonetic = in.readString();
        this.practiseInfos = in.createTypedArrayList(PractiseInfo.CREATOR);
    }

    /**
     * Required by the Parcelable contract; the framework and createTypedArrayList use it to
     * rebuild cards and to allocate arrays of them.
     */
    public static final Parcelable.Creator<ContentCard> CREATOR = new Parcelable
            .Creator<ContentCard>() {
        @Override
        public ContentCard createFromParcel(Parcel source) {
            return new ContentCard(source);
        }

        @Override
        public ContentCard[] newArray(int size) {
            return new ContentCard[size];
        }
    };

    public static final class PractiseInfo implements Parcelable {
        @SerializedName("practiseInfo")
        private ArrayList<PractiseItem> practiseItems;

        @SerializedName("practiseType")
        private int practiseType;

        public ArrayList<PractiseItem> getPractiseItems() {
            return practiseItems;
        }

        public int getPractiseType() {
            return practiseType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The list is written before the int, and the constructor below reads them in the same
            // order.
            dest.writeTypedList(this.practiseItems);
            dest.writeInt(this.practiseType);
        }

        protected PractiseInfo(Parcel in) {
            // Each element is rebuilt by PractiseItem.CREATOR, which consumes exactly the six
            // strings that PractiseItem.writeToParcel wrote for that item.
            this.practiseItems = in.createTypedArrayList(PractiseItem.CREATOR);
            this.practiseType = in.readInt();
        }

        public static final Parcelable.Creator<PractiseInfo> CREATOR = new Parcelable
                .Creator<PractiseInfo>() {
            @Override
            public PractiseInfo createFromParcel(Parcel source) {
                return new PractiseInfo(source);
            }

            @Override
            public PractiseInfo[] newArray(int size) {
                return new PractiseInfo[size];
            }
        };

        /**
         * One prompt and its answer, each as optional text, image and audio strings; none of them
         * is checked, so any may be null.
         */
        public static final class PractiseItem implements Parcelable {
            @SerializedName("practiseContent")
            private String practiseContent;

            @SerializedName("practiseImage")
            private String practiseImage;

            @SerializedName("practiseAudio")
            private String practiseAudio;

            @SerializedName("answerContent")
            private String answerContent;

            @SerializedName("answerImage")
            private String answerImage;

            @SerializedName("answerAudio")
            private String answerAudio;

            public String getAnswerAudio() {
                return answerAudio;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public String getAnswerImage() {
                return answerImage;
            }

            public String getPractiseAudio() {
                return practiseAudio;
            }

            public String getPractiseContent() {
                return practiseContent;
            }

            public String getPractiseImage() {
                return practiseImage;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Prompt strings are written before answer strings, and the constructor reads back
                // the same six strings in the same order.
                dest.writeString(this.practiseContent);
                dest.writeString(this.practiseImage);
                dest.writeString(this.practiseAudio);
                dest.writeString(this.answerContent);
                dest.writeString(this.answerImage);
                dest.writeString(this.answerAudio);
            }

            protected PractiseItem(Parcel in) {
                this.practiseContent = in.readString();
                this.practiseImage = in.readString();
                this.practiseAudio = in.readString();
                this.answerContent = in.readString();
                this.answerImage = in.readString();
                this.answerAudio = in.readString();
            }

            public static final Creator<PractiseItem> CREATOR = new Creator<PractiseItem>() {
                @Override
                public PractiseItem createFromParcel(Parcel source) {
                    return new PractiseItem(source);
                }

                @Override
                public PractiseItem[] newArray(int size) {
                    return new PractiseItem[size];
                }
            };
        }
    }
}
