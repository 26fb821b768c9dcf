/*
 * Models one practice item: an integer type, a title and a PracticeQuestion body, plus nested
 * parcelable types for the parts of a question. A PracticeQuestion holds question text, audio and
 * picture plus four lists: AnswerOption entries, ChoiceItem entries and two lists of
 * QuestionOption, of which a given item may fill only some. Each class here is filled by Gson from
 * JSON and rebuilt from a Parcel by reading its fields in the order its writeToParcel wrote them.
 * RankEntry.getPaperItems parses its stored paper text into a list of these items.
 */
package com.telbetia.sr.mobile.controller.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Practise implements Parcelable {

    public int getPractiseType() {
        return practiseType;
    }

    @SerializedName("practiseType")
    private int practiseType;

    public String getPractiseTitle() {
        return practiseTitle;
    }

    @SerializedName("practiseTitle")
    private String practiseTitle;

    public PracticeQuestion getPractiseContent() {
        return practiseContent;
    }

    /**
     * The JSON key is practise, while the field is named practiseContent.
     */
    @SerializedName("practise")
    private PracticeQuestion practiseContent;

    /**
     * Body of a question. Callers read whichever lists apply and must expect the others to be
     * null: these fields have no initializers, and a null list written to a parcel reads back as
     * null.
     */
    public static class PracticeQuestion implements Parcelable {

        @SerializedName("question")
        private String question;
        @SerializedName("questionAudio")
        private String questionAudio;
        @SerializedName("questionPicture")
        private String questionPicture;
        @SerializedName("options")
        private List<AnswerOption> options;
        /**
         * Gson fills this list from either JSON key, choices or choice.
         */
        @SerializedName(value = "choices", alternate = "choice")
        private List<ChoiceItem> choices;
        /**
         * questionOptions and matchOptions share the QuestionOption type and differ only by JSON
         * key and by their place in the parcel.
         */
        @SerializedName("questionOptions")
        private List<QuestionOption> questionOptions;
        @SerializedName("matchOptions")
        private List<QuestionOption> matchOptions;

        public List<QuestionOption> getMatchOptions() {
            return matchOptions;
        }

        public List<ChoiceItem> getChoices() {
            return choices;
        }

        public List<AnswerOption> getOptions() {
            return options;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionAudio() {
            return questionAudio;
        }

        public List<QuestionOption> getQuestionOptions() {
            return questionOptions;
        }

        public String getQuestionPicture() {
            return questionPicture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(question);
            dest.writeString(questionAudio);
            dest.writeString(questionPicture);
            // The four lists are written in declaration order, and the constructor reads them back
            // in that order with the matching CREATOR for each.
            dest.writeTypedList(options);
            dest.writeTypedList(choices);
            dest.writeTypedList(questionOptions);
            dest.writeTypedList(matchOptions);
        }

        public static final Creator<PracticeQuestion> CREATOR = new Creator<PracticeQuestion>() {
            @Override
            public PracticeQuestion createFromParcel(Parcel in) {
                return new PracticeQuestion(in);
            }

            @Override
            public PracticeQuestion[] newArray(int size) {
                return new PracticeQuestion[size];
            }
        };

        protected PracticeQuestion(Parcel in) {
            question = in.readString();
            questionAudio = in.readString();
            questionPicture = in.readString();
            options = in.createTypedArrayList(AnswerOption.CREATOR);
            choices = in.createTypedArrayList(ChoiceItem.CREATOR);
            questionOptions = in.createTypedArrayList(QuestionOption.CREATOR);
            matchOptions = in.createTypedArrayList(QuestionOption.CREATOR);
        }
    }

    /**
     * An option with text, an audio reference, a URL and an integer group number; in the parcel
     * the group follows the three strings as an int.
     */
    public static class QuestionOption implements Parcelable {
        @SerializedName("option")
        private String option;
        @SerializedName("optionAudio")
        private String optionAudio;
        @SerializedName("optionUrl")
        private String optionUrl;
        @SerializedName("group")
        private int group;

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
            dest.writeString(option);
            dest.writeString(optionAudio);
            dest.writeString(optionUrl);
            dest.writeInt(group);
        }

        public static final Creator<QuestionOption> CREATOR = new Creator<QuestionOption>() {
            @Override
            public QuestionOption createFromParcel(Parcel in) {
                return new QuestionOption(in);
            }

            @Override
            public QuestionOption[] newArray(int size) {
                return new QuestionOption[size];
            }
        };

        protected QuestionOption(Parcel in) {
            option = in.readString();
            optionAudio = in.readString();
            optionUrl = in.readString();
            group = in.readInt();
        }
    }

    /**
     * Pairs a question number with an option number and a boolean read from the JSON key tof.
     */
    public static class ChoiceItem implements Parcelable {

        @SerializedName("questionNum")
        private int questionNum;

        public int getOptionNum() {
            return optionNum;
        }

        @SerializedName("optionNum")
        private int optionNum;
        @SerializedName("tof")
        private boolean trueOrFalse;

        public int getQuestionNum() {
            return questionNum;
        }

        public boolean isTrueOrFalse() {
            return trueOrFalse;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(questionNum);
            dest.writeInt(optionNum);
            // The boolean is written as one byte, 1 or 0; the constructor reads any nonzero byte
            // as true.
            dest.writeByte((byte) (trueOrFalse ? 1 : 0));
        }

        public static final Creator<ChoiceItem> CREATOR = new Creator<ChoiceItem>() {
            @Override
            public ChoiceItem createFromParcel(Parcel in) {
                return new ChoiceItem(in);
            }

            @Override
            public ChoiceItem[] newArray(int size) {
                return new ChoiceItem[size];
            }
        };

        protected ChoiceItem(Parcel in) {
            questionNum = in.readInt();
            optionNum = in.readInt();
            trueOrFalse = in.readByte() != 0;
        }
    }

    /**
     * A selectable option with text, audio and a picture, plus a boolean taken from the JSON key
     * answer.
     */
    public static class AnswerOption implements Parcelable {
        public String getOption() {
            return option;
        }

        @SerializedName("option")
        private String option;
        @SerializedName("optionAudio")
        private String optionAudio;
        @SerializedName("optionPicture")
        private String optionPicture;

        public String getOptionAudio() {
            return optionAudio;
        }

        public String getOptionPicture() {
            return optionPicture;
        }

        public boolean isAnswer() {
            return answer;
        }

        @SerializedName("answer")
        private boolean answer;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The answer flag goes into the parcel first, before the three strings, which is not
            // the field declaration order. The constructor reads it first as well, and the two
            // sides must stay in step.
            dest.writeByte((byte) (answer ? 1 : 0));
            dest.writeString(option);
            dest.writeString(optionAudio);
            dest.writeString(optionPicture);
        }

        public static final Creator<AnswerOption> CREATOR = new Creator<AnswerOption>() {
            @Override
            public AnswerOption createFromParcel(Parcel in) {
                return new AnswerOption(in);
            }

            @Override
            public AnswerOption[] newArray(int size) {
                return new AnswerOption[size];
            }
        };

        protected AnswerOption(Parcel in) {
            answer = in.readByte() != 0;
            option = in.readString();
            optionAudio = in.readString();
            optionPicture = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(practiseType);
        dest.writeString(practiseTitle);
        // writeParcelable stores the body's class name before it and accepts null.
        dest.writeParcelable(practiseContent, flags);
    }

    public static final Creator<Practise> CREATOR = new Creator<Practise>() {
        @Override
        public Practise createFromParcel(Parcel in) {
            return new Practise(in);
        }

        @Override
        public Practise[] newArray(int size) {
            return new Practise[size];
        }
    };

    protected Practise(Parcel in) {
        practiseType = in.readInt();
        practiseTitle = in.readString();
        // PracticeQuestion's class loader lets readParcelable resolve the stored class name; a
        // null body reads back as null.
        practiseContent = in.readParcelable(PracticeQuestion.class.getClassLoader());
    }
}
