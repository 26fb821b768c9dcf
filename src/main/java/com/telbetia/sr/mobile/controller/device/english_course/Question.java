/*
 * Describes one quiz question mapped from JSON by Gson: its ids, level, type and subtype, and a
 * detail holding text, media and answer options. The subtype predicates sort codes into groups.
 * ProgressReport.addRecord uses three of these predicates to pick where a result is stored.
 */
package com.telbetia.sr.mobile.controller.device.english_course;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Question {

    /**
     * These codes are compared with LearningProgress level values and sit well apart from the
     * ordinary levels 1 to 6.
     */
    public static final int CATEGORY_ONE = 10001;

    public static final int CATEGORY_TWO = 10002;

    public static final int CATEGORY_THREE = 10003;

    @SerializedName("dimension")
    private int dimension;

    @SerializedName("questionId")
    private int questionId;

    @SerializedName("level")
    private int level;

    @SerializedName("questionType")
    private int questionType;

    @SerializedName("questionSubType")
    private int questionSubType;

    @SerializedName("questionTitle")
    private String questionTitle;

    @SerializedName("questionDetail")
    private QuestionDetail questionDetail;

    public int getDimension() {
        return dimension;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getLevel() {
        return level;
    }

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

    /**
     * Each subtype code fits at most one predicate; codes outside 1 to 12 fit none.
     */
    public boolean isSubTypeTenToTwelve() {
        return questionSubType == 10 ||
                questionSubType == 11 ||
                questionSubType == 12;
    }

    /**
     * Subtypes 1 to 6 have predicates here, but ProgressReport.addRecord does not record them.
     */
    public boolean isSubTypeOneOrTwo() {
        return questionSubType == 1 || questionSubType == 2;
    }

    public boolean isSubTypeSevenOrEight() {
        return questionSubType == 7 || questionSubType == 8;
    }

    public boolean isSubTypeThreeOrFour() {
        return questionSubType == 3 || questionSubType == 4;
    }

    public boolean isSubTypeNine() {
        return questionSubType == 9;
    }

    public boolean isSubTypeFiveOrSix() {
        return questionSubType == 5 || questionSubType == 6;
    }

    public static class QuestionDetail {
        /**
         * Gson also accepts the JSON key question for this field, and audioContent for content
         * below, so two payload shapes fill the same fields.
         */
        @SerializedName(value = "phonetics", alternate = {"question"})
        private String phonetics;

        @SerializedName(value = "content", alternate = {"audioContent"})
        private String content;

        @SerializedName("questionPicture")
        private String questionPicture;

        @SerializedName("questionAudio")
        private String questionAudio;

        /**
         * Null when the payload has no options key, since Gson leaves missing fields unset.
         */
        @SerializedName("options")
        private ArrayList<QuestionOption> options;

        public String getContent() {
            return content;
        }

        public ArrayList<QuestionOption> getOptions() {
            return options;
        }

        public String getQuestionAudio() {
            return questionAudio;
        }

        public String getQuestionPicture() {
            return questionPicture;
        }

        public String getPhonetics() {
            return phonetics;
        }

        public static class QuestionOption {

            @SerializedName("optionPicture")
            private String optionPicture;

            @SerializedName("option")
            private String optionText;

            /**
             * Marks an option as a correct answer; no member here checks how many options are
             * marked.
             */
            @SerializedName("answer")
            private boolean answer;

            public String getOptionPicture() {
                return optionPicture;
            }

            public String getOptionText() {
                return optionText;
            }

            public boolean isAnswer() {
                return answer;
            }
        }
    }
}
