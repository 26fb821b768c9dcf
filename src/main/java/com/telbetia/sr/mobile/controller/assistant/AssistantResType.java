/*
 * Kinds of assistant response content, each stored as an int code from 1 to 4.
 */
package com.telbetia.sr.mobile.controller.assistant;

public enum AssistantResType {
    Text(1), TextAndLocalAudio(2), TextAndNetAudio(3), TextAndTTS(4);

    // 定义私有变量
    private int value;

    // 构造函数，枚举类型只能为私有
    AssistantResType(int value) {
        this.value = value;
    }

    // get 方法
    public int getValue() {
        return value;
    }

    /**
     * Maps a stored code back to its constant. Any code other than 1, 2 or 3, such as 0 or 4,
     * yields TextAndTTS. This method sits beside the built-in valueOf(String).
     */
    public static AssistantResType valueOf(int value) {
        switch (value) {
            case 1:
                return Text;
            case 2:
                return TextAndLocalAudio;
            case 3:
                return TextAndNetAudio;
            default:
                return TextAndTTS;//默认
        }
    }
}
