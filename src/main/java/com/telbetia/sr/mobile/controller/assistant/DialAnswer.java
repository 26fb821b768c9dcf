/*
 * Turns a stored Dial record into an answer: the question and source are copied, and the raw
 * response JSON is parsed. The parse decides whether the answer is text for speech or a network
 * audio item with artist, URL and resource source. It branches on the service field, reads the
 * first entry of result.res when one exists and falls back to answer_txt otherwise; any failure
 * leaves a speech answer with empty text. The Parcel constructor and writeToParcel carry the same
 * fields after the base class's own part, with enums encoded by their int values.
 */
package com.telbetia.sr.mobile.controller.assistant;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import json2.GsonHelper;

public class DialAnswer extends AssistantResponse {
    private AssistantResType resType;
    private String question;
    private String source;
    private AssistantResType answerType;
    private String answerText;
    private String artist;
    private String resId;// 资源播放id
    private int resSourceCode;// 资源来源code
    private String resSource;// 资源来源
    private String audioUrl;// 音频地址

    /**
     * Only records of type Dial are read. For any other type, this constructor sets none of the
     * fields below, nor the inherited msgId and createTime.
     */
    public DialAnswer(AssistantRecord record) {
        if (record.getType() == AssistantType.Dial) {
            msgId = record.getId();
            createTime = record.getCreateTime();
            resType = record.getResType();
            question = record.getRequestText();
            source = record.getRequestSource();

            String json = record.getResponseJson();
            try {
                // A missing key makes JsonObject.get return null, so the call after it throws. The
                // outer catch then turns that into an empty speech answer.
                JsonObject response = new GsonHelper().setDateFormat("yyyy-MM-dd HH:mm:ss").create().fromJson(json, JsonObject.class);
                String service = response.get("service").getAsString();
                if ("funPlay".equals(service)) {
                    JsonObject result = response.get("result").getAsJsonObject();
                    JsonArray res = result.get("res").getAsJsonArray();
                    // Example: a first entry with an empty resUrl and resText hello gives
                    // TextAndTTS with the text hello. A non-empty resUrl gives TextAndNetAudio,
                    // with the entry name as text, the result's author as artist, and resSource
                    // and resId from the property block.
                    if (res.size() > 0) {
                        JsonObject firObj = res.get(0).getAsJsonObject();
                        String url = firObj.get("resUrl").getAsString();
                        if (TextUtils.isEmpty(url)) {
                            answerType = AssistantResType.TextAndTTS;
                            answerText = firObj.get("resText").getAsString();
                        } else {
                            answerType = AssistantResType.TextAndNetAudio;
                            artist = result.get("author").getAsString();
                            answerText = firObj.get("name").getAsString();
                            audioUrl = url;

                            JsonObject propertyObj = firObj.get("property").getAsJsonObject();
                            resSource = propertyObj.get("resSource").getAsString();
                            resSourceCode = parseResSourceCode(resSource);
                            resId = propertyObj.get("resId").getAsString();
                        }
                    } else {
                        answerType = AssistantResType.TextAndTTS;
                        answerText = response.get("answer_txt").getAsString();
                    }
                } else if ("music".equals(service)) {
                    JsonObject result = response.get("result").getAsJsonObject();
                    JsonArray res = result.get("res").getAsJsonArray();
                    if (res.size() > 0) {
                        answerType = AssistantResType.TextAndNetAudio;
                        artist = result.get("singer").getAsString();
                        JsonObject musicObj = result.get("res").getAsJsonArray().get(0).getAsJsonObject();
                        answerText = musicObj.get("song").getAsString();
                        audioUrl = musicObj.get("resUrl").getAsString();
                    } else {
                        answerType = AssistantResType.TextAndTTS;
                        answerText = response.get("answer_txt").getAsString();
                    }
                } else if ("poetry".equals(service)) {
                    try {
                        answerType = AssistantResType.TextAndTTS;
                        answerText = response.get("answer_txt").getAsString();
                    } catch (Exception e) {
                        JsonObject result = response.get("result").getAsJsonObject();
                        JsonArray res = result.get("res").getAsJsonArray();
                        if (res.size() > 0) {
                            JsonObject firObj = res.get(0).getAsJsonObject();
                            String url = firObj.get("resUrl").getAsString();
                            if (TextUtils.isEmpty(url)) {
                                answerType = AssistantResType.TextAndTTS;
                                answerText = firObj.get("resText").getAsString();
                            } else {
                                answerType = AssistantResType.TextAndNetAudio;
                                artist = result.get("author").getAsString();
                                answerText = firObj.get("name").getAsString();
                                audioUrl = url;

                                JsonObject propertyObj = firObj.get("property").getAsJsonObject();
                                resSource = propertyObj.get("resSource").getAsString();
                                resSourceCode = parseResSourceCode(resSource);
                                resId = propertyObj.get("resId").getAsString();
                            }
                        } else {
                            answerType = AssistantResType.TextAndTTS;
                            answerText = response.get("answer_txt").getAsString();
                        }
                    }
                } else {
                    answerType = AssistantResType.TextAndTTS;
                    answerText = response.get("answer_txt").getAsString();
                }
            } catch (Exception e) {
                answerType = AssistantResType.TextAndTTS;
                answerText = "";
            }
        }
    }


    /**
     * Maps a resource source name to a fixed int code. Null or an unlisted name gives 0, two names
     * share code 3, and form_story, for example, gives 7.
     */
    private int parseResSourceCode(String resSource) {
        if (resSource == null) {
            return 0;
        }
        switch (resSource) {
            case "xmly": {
                return 2;
            }
            case "kaola": {
                return 4;
            }
            case "form_story": {
                return 7;
            }
            case "obsalin": {
                return 1;
            }
            case "iflymusic":
            case "ifly": {
                return 3;
            }
        }
        return 0;
    }

    /* get方法 */

    public String getArtist() {
        return artist;
    }

    public String getResId() {
        return resId;
    }

    /**
     * This is 0 unless a funPlay or poetry network audio answer carried a listed resource source.
     */
    public int getResSourceCode() {
        return resSourceCode;
    }

    public String getResSource() {
        return resSource;
    }

    public String getAnswerText() {
        return answerText;
    }

    public AssistantResType getAnswerType() {
        return answerType;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getSource() {
        return source;
    }

    public String getQuestion() {
        return question;
    }

    public AssistantResType getResType() {
        return resType;
    }


    /* set方法 */

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setResSourceCode(int resSourceCode) {
        this.resSourceCode = resSourceCode;
    }

    public void setResSource(String resSource) {
        this.resSource = resSource;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnswerType(AssistantResType answerType) {
        this.answerType = answerType;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setResType(AssistantResType resType) {
        this.resType = resType;
    }


    // 反序列化
    protected DialAnswer(Parcel in) {
        super(in);
        // Codes go back through AssistantResType.valueOf(int). All four values round-trip, because
        // each code written is between 1 and 4.
        resType = AssistantResType.valueOf(in.readInt());
        question = in.readString();
        source = in.readString();
        answerType = AssistantResType.valueOf(in.readInt());
        answerText = in.readString();
        audioUrl = in.readString();
        artist = in.readString();
        resSourceCode = in.readInt();
        resSource = in.readString();
        resId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // 序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, then this class's fields in the order the Parcel
        // constructor reads them. Both enums are written as their getValue codes.
        super.writeToParcel(dest, flags);

        dest.writeInt(resType.getValue());
        dest.writeString(question);
        dest.writeString(source);
        dest.writeInt(answerType.getValue());
        dest.writeString(answerText);
        dest.writeString(audioUrl);
        dest.writeString(artist);
        dest.writeInt(resSourceCode);
        dest.writeString(resSource);
        dest.writeString(resId);
    }

    /**
     * Rebuilds a DialAnswer from its parceled form through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DialAnswer> CREATOR = new Parcelable.Creator<DialAnswer>() {
        @Override
        public DialAnswer createFromParcel(Parcel in) {
            return new DialAnswer(in);
        }

        @Override
        public DialAnswer[] newArray(int size) {
            return new DialAnswer[size];
        }
    };
}
