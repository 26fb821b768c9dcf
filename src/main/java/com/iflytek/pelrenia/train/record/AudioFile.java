/*
 * Holds the format and timing of one recorded WAV file. AudioFileWriter reads channels, sample
 * rate and bit depth from it to build the header, and stamps the start and end times on it. The
 * object serializes itself to JSON, which toString also uses.
 */
package com.iflytek.pelrenia.train.record;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频文件格式实体
 */
final class AudioFile {

    /**
     * 获取文件路径
     *
     * @return 文件路径
     */
    public String getFilePath() {
        return filePath;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * 获取声音通道
     *
     * @return 声音通道
     */
    public short getChannels() {
        return channels;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * 获取采样频率，单位为hz
     *
     * @return 采样频率
     */
    public int getSampleRate() {
        return sampleRate;
    }

    /**
     * 获取采样位数，单位为bit，默认值为16
     *
     * @return 采样位数
     */
    public short getBitSamples() {
        return bitSamples;
    }

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 采样声道，默认值为1
     */
    private short channels = 1;

    /**
     * Sample rate in Hz, 0 until set; AudioFileWriter.open sets it before the header is written,
     * so the header carries the real rate.
     */
    private int sampleRate = 0;

    /**
     * 采样位数，默认值为16
     */
    private short bitSamples = 16;

    /**
     * 录音开始时间
     */
    private long startTime;

    /**
     * 录音结束时间
     */
    private long endTime;


    /**
     * 生成对应的json object
     *
     * @return json object
     * @throws org.json.JSONException json转换异常
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("file_path", filePath);
        json.put("start_time", startTime);
        json.put("endTime", endTime);
        json.put("channels", channels);
        json.put("sample_rate", sampleRate);
        json.put("bit_samples", bitSamples);

        return json;
    }

    /**
     * 转换为json字符串
     *
     * @return json 字符串
     * @throws JSONException json转换异常
     */
    public String toJsonString() throws JSONException {
        JSONObject json = toJsonObject();
        return (json != null) ? json.toString() : null;
    }

    @Override
    public String toString() {
        String s;
        try {
            s = toJsonString();
        } catch (Exception e) {
            // If building the JSON fails, toString still returns the path in a readable form
            // instead of throwing.
            s = "AudioFile{" + filePath + "}";
        }
        return s;
    }
}
