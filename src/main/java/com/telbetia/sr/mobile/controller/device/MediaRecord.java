/*
 * Carries one recorded media result for a device: sid, text content, audio URL, score, creation
 * time and an extra_data JSON string. Gson fills it, and it moves between Android components as a
 * Parcelable. writeToParcel, the Parcel constructor and readFromParcel all use the same field
 * order (sid, deviceId, content, audioUrl, xmlJson, score, extraData, createTime); changing one
 * without the others misaligns every later field. getPoemName and getPoets parse extraData again
 * on every call rather than caching it.
 */
package com.telbetia.sr.mobile.controller.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

public class MediaRecord implements Parcelable {
    @SerializedName("sid")
    private String sid;
    @SerializedName("device_id")
    private String deviceId;
    @SerializedName("content")
    private String content;
    @SerializedName("audio_url")
    private String audioUrl;
    @SerializedName("xml_json")
    private String xmlJson;
    @SerializedName("score")
    private int score;
    @SerializedName("extra_data")
    private String extraData;
    @SerializedName("create_time")
    private String createTime;


    /**
     * Reads in the order writeToParcel writes; score is the only int among seven strings, so its
     * position matters for every field after it.
     */
    protected MediaRecord(Parcel in) {
        sid = in.readString();
        deviceId = in.readString();
        content = in.readString();
        audioUrl = in.readString();
        xmlJson = in.readString();
        score = in.readInt();
        extraData = in.readString();
        createTime = in.readString();
    }


    /**
     * Fills an existing instance from a parcel, using the same order as the Parcel constructor.
     */
    private void readFromParcel(Parcel mParcel) {
        sid = mParcel.readString();
        deviceId = mParcel.readString();
        content = mParcel.readString();
        audioUrl = mParcel.readString();
        xmlJson = mParcel.readString();
        score = mParcel.readInt();
        extraData = mParcel.readString();
        createTime = mParcel.readString();
    }

    public static final Creator<MediaRecord> CREATOR = new Creator<MediaRecord>() {
        @Override
        public MediaRecord createFromParcel(Parcel in) {
            return new MediaRecord(in);
        }

        @Override
        public MediaRecord[] newArray(int size) {
            return new MediaRecord[size];
        }
    };

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtraData() {
        return extraData;
    }

    /**
     * extraData must be the text of a JSON object with a poemName entry. If it is not an object,
     * getAsJsonObject throws; if the key is missing, get returns null and the getAsString call
     * throws.
     */
    public String getPoemName() {
        JsonObject jsonObject = new JsonParser().parse(extraData).getAsJsonObject();
        return jsonObject.get("poemName").getAsString();
    }

    /**
     * Unlike getPoemName, a missing poets key is allowed: for extraData {"poemName":"A"} this
     * returns an empty string. An extraData that is not a JSON object still throws.
     */
    public String getPoets() {
        final JsonObject jsonObject = new JsonParser().parse(extraData).getAsJsonObject();
        if(jsonObject.has("poets")){
            return jsonObject.get("poets").getAsString();
        }else{
            return "";
        }
    }

    public int getScore() {
        return score;
    }

    public String getSid(){
        return sid;
    }

    public String getXmlJson() {
        return xmlJson;
    }


    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSid(final String sid) {
        this.sid = sid;
    }

    public void setXmlJson(String xmlJson) {
        this.xmlJson = xmlJson;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract for both readers above; score goes sixth as an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sid);
        dest.writeString(deviceId);
        dest.writeString(content);
        dest.writeString(audioUrl);
        dest.writeString(xmlJson);
        dest.writeInt(score);
        dest.writeString(extraData);
        dest.writeString(createTime);
    }
}
