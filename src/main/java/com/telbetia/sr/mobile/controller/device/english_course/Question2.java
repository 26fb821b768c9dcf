/*
 * Models a course question for Gson and Parcel: an id, a type and subtype, a title, and a nested
 * QuestionDetail. That detail carries the prompt, choice options, two match option lists, audio
 * references and text fields. Nested objects are parcelled inside their parents: a Question2 write
 * reaches QuestionDetail through writeParcelable, which in turn writes its ChoiceOption and
 * MatchOption lists with writeTypedList. Each constructor must read its fields in the order its
 * writeToParcel wrote them, because a Parcel stores no field names. QuestionTypeDef lists integer
 * constants and is not applied to any field here.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class Question2 implements Parcelable {
    @SerializedName("questionId")
    private int questionId;

    @SerializedName("questionType")
    private int questionType;

    @SerializedName("questionSubType")
    private int questionSubType;

    @SerializedName("questionTitle")
    private String questionTitle;

    @SerializedName("questionDetail")
    private QuestionDetail questionDetail;

    /**
     * The three ints are read in order: id, type, subtype. Because they share a type, a misordered
     * read would swap values silently. The detail is read with its own class's loader so the class
     * name stored by writeParcelable can be resolved; it comes back null if null was written.
     */
    protected Question2(Parcel in) {
        questionId = in.readInt();
        questionType = in.readInt();
        questionSubType = in.readInt();
        questionTitle = in.readString();
        questionDetail = in.readParcelable(QuestionDetail.class.getClassLoader());
    }

    public static final Creator<Question2> CREATOR = new Creator<Question2>() {
        @Override
        public Question2 createFromParcel(Parcel in) {
            return new Question2(in);
        }

        @Override
        public Question2[] newArray(int size) {
            return new Question2[size];
        }
    };

    public int getQuestionId() {
        return questionId;
    }

    /**
     * Returns the nested object itself, which may be null.
     */
    public QuestionDetail getQuestionDetail() {
        return questionDetail;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public int getQuestionSubType() {
        return questionSubType;
    }

    public int getQuestionType() {
        return questionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(questionId);
        dest.writeInt(questionType);
        dest.writeInt(questionSubType);
        dest.writeString(questionTitle);
        // writeParcelable stores the class name ahead of the contents, which the matching
        // readParcelable needs. The flags are passed through to the nested write.
        dest.writeParcelable(questionDetail, flags);
    }

    /**
     * Retained only in source, so these constants exist for readers of the code and vanish after
     * compiling. They run from 1 to 33 with gaps: 14, 30 and 31 have no constant.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface QuestionTypeDef {
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;

        int TYPE_9 = 9;
        int TYPE_10 = 10;
        int TYPE_11 = 11;
        int TYPE_12 = 12;
        int TYPE_13 = 13;

        int TYPE_15 = 15;

        int TYPE_16 = 16;
        int TYPE_17 = 17;
        int TYPE_18 = 18;
        int TYPE_19 = 19;
        int TYPE_20 = 20;
        int TYPE_21 = 21;
        int TYPE_22 = 22;
        int TYPE_23 = 23;
        int TYPE_24 = 24;
        int TYPE_25 = 25;
        int TYPE_26 = 26;
        int TYPE_27 = 27;
        int TYPE_28 = 28;
        int TYPE_29 = 29;

        int TYPE_32 = 32;
        int TYPE_33 = 33;
    }

    /**
     * Carries a question's content. Gson assigns only the keys it finds in the JSON, so fields
     * whose keys are absent stay null, and the parcel code carries those nulls along.
     */
    public static class QuestionDetail implements Parcelable {
        @SerializedName("question")
        private String question;

        @SerializedName("options")
        private ArrayList<ChoiceOption> options;

        @SerializedName("questionOptions")
        private ArrayList<MatchOption> questionOptions;

        @SerializedName("matchOptions")
        private ArrayList<MatchOption> matchOptions;

        @SerializedName("questionAudio")
        private String questionAudio;

        @SerializedName("audioContent")
        private String audioContent;

        @SerializedName("translate")
        private String translate;

        @SerializedName("phonetics")
        private String phonetics;

        @SerializedName("content")
        private String content;

        /**
         * questionOptions and matchOptions are both MatchOption lists, so their reads must stay in
         * the same order as the writes. Exchanging them compiles and runs but gives each list the
         * other's entries. options uses ChoiceOption.CREATOR, and each typed list comes back null
         * when it was written as null.
         */
        protected QuestionDetail(Parcel in) {
            question = in.readString();
            options = in.createTypedArrayList(ChoiceOption.CREATOR);
            questionOptions = in.createTypedArrayList(MatchOption.CREATOR);
            matchOptions = in.createTypedArrayList(MatchOption.CREATOR);
            questionAudio = in.readString();
            audioContent = in.readString();
            translate = in.readString();
            phonetics = in.readString();
            content = in.readString();
        }

        public static final Creator<QuestionDetail> CREATOR = new Creator<QuestionDetail>() {
            @Override
            public QuestionDetail createFromParcel(Parcel in) {
                return new QuestionDetail(in);
            }

            @Override
            public QuestionDetail[] newArray(int size) {
                return new QuestionDetail[size];
            }
        };

        public String getAudioContent() {
            return audioContent;
        }

        public String getContent() {
            return content;
        }

        public ArrayList<MatchOption> getMatchOptions() {
            return matchOptions;
        }

        public ArrayList<ChoiceOption> getOptions() {
            return options;
        }

        public String getPhonetics() {
            return phonetics;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionAudio() {
            return questionAudio;
        }

        public ArrayList<MatchOption> getQuestionOptions() {
            return questionOptions;
        }

        public String getTranslate() {
            return translate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(question);
            dest.writeTypedList(options);
            dest.writeTypedList(questionOptions);
            dest.writeTypedList(matchOptions);
            dest.writeString(questionAudio);
            dest.writeString(audioContent);
            dest.writeString(translate);
            dest.writeString(phonetics);
            dest.writeString(content);
        }
    }

    /**
     * One entry of a matching question: a group number with text, audio and URL strings. It is
     * parcelled as an int followed by three strings in the order optionUrl, option, optionAudio.
     */
    public static class MatchOption implements Parcelable {
        @SerializedName("group")
        private int group;

        @SerializedName("optionUrl")
        private String optionUrl;

        @SerializedName("option")
        private String option;

        @SerializedName("optionAudio")
        private String optionAudio;

        /**
         * The string reads must match that order exactly. A swapped pair would, for example, put
         * the option text into optionUrl.
         */
        protected MatchOption(Parcel in) {
            group = in.readInt();
            optionUrl = in.readString();
            option = in.readString();
            optionAudio = in.readString();
        }

        public static final Creator<MatchOption> CREATOR = new Creator<MatchOption>() {
            @Override
            public MatchOption createFromParcel(Parcel in) {
                return new MatchOption(in);
            }

            @Override
            public MatchOption[] newArray(int size) {
                return new MatchOption[size];
            }
        };

        public int getGroup() {
            return group;
        }

        public String getOption() {
            return option;
        }

        public String getOptionAudio() {
            return optionAudio;
        }

        public String getOptionUrl() {
            return optionUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(group);
            dest.writeString(optionUrl);
            dest.writeString(option);
            dest.writeString(optionAudio);
        }
    }

    /**
     * One selectable option with its text, audio and picture strings and a boolean answer flag.
     */
    public static class ChoiceOption implements Parcelable {
        @SerializedName("answer")
        private boolean answer;

        @SerializedName("option")
        private String option;

        @SerializedName("optionAudio")
        private String optionAudio;

        @SerializedName("optionPicture")
        private String optionPicture;

        /**
         * The flag travels as text. writeToParcel sends Boolean.toString, giving "true" or
         * "false". parseBoolean turns "true" back into true and any other string, null included,
         * into false. So true round-trips as true and false as false.
         */
        protected ChoiceOption(Parcel in) {
            answer = Boolean.parseBoolean(in.readString());
            option = in.readString();
            optionAudio = in.readString();
            optionPicture = in.readString();
        }

        public static final Creator<ChoiceOption> CREATOR = new Creator<ChoiceOption>() {
            @Override
            public ChoiceOption createFromParcel(Parcel in) {
                return new ChoiceOption(in);
            }

            @Override
            public ChoiceOption[] newArray(int size) {
                return new ChoiceOption[size];
            }
        };

        public String getOption() {
            return option;
        }

        public String getOptionAudio() {
            return optionAudio;
        }

        public String getOptionPicture() {
            return optionPicture;
        }

        public boolean isAnswer() {
            return answer;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(Boolean.toString(answer));
            dest.writeString(option);
            dest.writeString(optionAudio);
            dest.writeString(optionPicture);
        }
    }
}
