/*
 * Gson-mapped help and feedback settings: an intro text, an account name, a service phone number
 * and an ordered list of FeedbackQuestion entries. It also has an updateTime, with no
 * SerializedName, set when the object is created. A static initializer builds DEFAULT_INSTANCE
 * once, when the class loads, with fixed text, an account name, an empty phone number and two
 * preset questions.
 */
package com.telbetia.sr.mobile.controller.device;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class FeedbackAnswerConfig implements Serializable {
    private static final long serialVersionUID = 5482226092022175223L;

    /**
     * Strings start as "" and the list starts empty. When Gson builds the object through the
     * no-arg constructor and a key is absent, readers get these values rather than null.
     */
    @SerializedName(value = "text")
    private String text = "";

    @SerializedName(value = "wechat_account_name")
    private String wechatAccountName = "";

    @SerializedName(value = "service_phone")
    private String servicePhone = "";

    @SerializedName(value = "question_list")
    private ArrayList<FeedbackQuestion> questionList = new ArrayList<>();

    /**
     * Stamped with the time this instance was created.
     */
    private Date updateTime = new Date();

    /**
     * One instance shared by the whole package. Every caller that reads it gets the same object.
     */
    static FeedbackAnswerConfig DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new FeedbackAnswerConfig();
        DEFAULT_INSTANCE.setText("\u6b22\u8fce\u4f7f\u7528\u793a\u4f8b"
                + "\u5e94\u7528\uff0c\u60a8\u5728\u4f7f\u7528"
                + "\u65f6\u6709\u4efb\u4f55\u95ee\u9898\u90fd\u53ef\u4ee5"
                + "\u8fd4\u56de\u7ed9\u6211\u4eec\uff0c\u6211\u4eec\u5c06\u5c3d"
                + "\u5feb\u56de\u590d\uff0c\u5e2e\u52a9\u60a8\u89e3\u51b3\u95ee"
                + "\u9898\u3002\u6b22\u8fce\u4f7f\u7528\u5fae\u4fe1\u516c\u4f17\u53f7\u53ca400\u5ba2\u670d\u7535\u8bdd\uff01");
        // The questions are collected in a local list and stored together. They keep the order in
        // which they are added.
        ArrayList<FeedbackQuestion> questions = new ArrayList<>();
        FeedbackQuestion question = new FeedbackQuestion();
        question.setQuestion("\u95ee\u9898\u4e00\uff1a\u5982\u4f55\u8bbe\u7f6e\u7f51\u7edc\uff1f");
        question.setAnswerUrl("https://help.vendor.example/help/wifi/0/a2.html");
        questions.add(question);
        question = new FeedbackQuestion();
        question.setQuestion("\u95ee\u9898\u4e8c\uff1a\u8bbe\u5907\u8fde\u4e0d\u4e0a\u7f51\u600e\u4e48\u529e\uff1f");
        question.setAnswerUrl("https://help.vendor.example/help/wifi/0/b1.html");
        questions.add(question);
        DEFAULT_INSTANCE.setQuestionList(questions);
        // The default instance sets the phone explicitly to an empty string.
        DEFAULT_INSTANCE.setServicePhone("");
        DEFAULT_INSTANCE.setWechatAccountName("\u793a\u4f8b\u670d\u52a1");
    }

    public ArrayList<FeedbackQuestion> getQuestionList() {
        return questionList;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getText() {
        return text;
    }

    public String getWechatAccountName() {
        return wechatAccountName;
    }

    /**
     * Keeps a reference to the list that is passed in, so later changes the caller makes to that
     * list show up here.
     */
    public void setQuestionList(ArrayList<FeedbackQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWechatAccountName(String wechatAccountName) {
        this.wechatAccountName = wechatAccountName;
    }
}
