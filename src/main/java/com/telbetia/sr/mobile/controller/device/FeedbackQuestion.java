/*
 * One question-and-answer entry in the feedback list: the question text and the address of its
 * answer page. Gson reads both from JSON. Both default to "" rather than null when their key is
 * absent.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackQuestion implements Serializable {
    private static final long serialVersionUID = -5706933454508613667L;

    @SerializedName(value = "question")
    private String question = "";

    @SerializedName(value = "answer_url")
    private String answerUrl = "";

    public String getAnswerUrl() {
        return answerUrl;
    }

    public String getQuestion() {
        return question;
    }

    public void setAnswerUrl(String answerUrl) {
        this.answerUrl = answerUrl;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
