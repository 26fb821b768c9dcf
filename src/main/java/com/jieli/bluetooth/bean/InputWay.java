/*
 * Describes how the device supplies voice input: an input way, a function code, optional extra
 * bytes and a file path. All four are plain mutable fields with no validation, and toString prints
 * them for logs.
 */
package com.jieli.bluetooth.bean;

import java.util.Arrays;

/**
 * 设备端输入法类
 */
public class InputWay {
    //SC0输入方式
    public static final int WAY_SC0_INPUT = 0;
    //Speex输入方式
    public static final int WAY_SPEEX_INPUT = 1;

    //语音聊天功能
    public static final int FUN_VOICE_CHAT = 0;
    //语音流功能
    public static final int FUN_VOICE_STREAM = 1;

    /**
     * 输入法操作方式(WAY_SC0_INPUT/WAY_SPEEX_INPUT)
     */
    private int inputWay;
    /**
     * 功能操作方式(FUN_VOICE_CHAT/FUN_VOICE_STREAM)
     */
    private int funCode;
    /**
     * 额外数据
     */
    private byte[] extendData;

    /**
     * Leaves inputWay and funCode at 0, which equal WAY_SC0_INPUT and FUN_VOICE_CHAT, so an
     * unfilled object reads as SC0 input for voice chat.
     */
    public InputWay() {
    }

    public byte[] getExtendData() {
        return extendData;
    }

    /**
     * Reads filePath, which is declared below the setters; it stays null until setFilePath runs.
     */
    public String getFilePath() {
        return filePath;
    }

    public int getFunCode() {
        return funCode;
    }

    public int getInputWay() {
        return inputWay;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getExtendData
     * and toString.
     */
    public void setExtendData(byte[] extendData) {
        this.extendData = extendData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFunCode(int funCode) {
        this.funCode = funCode;
    }

    /**
     * Takes any int; nothing restricts it to WAY_SC0_INPUT or WAY_SPEEX_INPUT.
     */
    public void setInputWay(int inputWay) {
        this.inputWay = inputWay;
    }

    /**
     * 文件路径
     */
    private String filePath;

    @Override
    public String toString() {
        return "InputWay{" +
                "inputWay=" + inputWay +
                ", funCode=" + funCode +
                ", extendData=" + Arrays.toString(extendData) +
                ", filePath='" + filePath + '\'' +
                '}';
    }
}
