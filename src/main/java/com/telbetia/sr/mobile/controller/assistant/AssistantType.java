/*
 * Kinds of assistant records, with the stored int codes 1000, 1001 and 2000.
 */
package com.telbetia.sr.mobile.controller.assistant;

public enum AssistantType {
    Dial(1000), DialV2(1001), Operation_TEXT_TTS(2000);

    // 定义变量
    int value;

    // 构造函数，枚举类型只能为私有
    AssistantType(int value) {
        this.value = value;
    }

    // get 方法
    public int getValue() {
        return value;
    }

    /**
     * Any code other than 1000 or 1001, unknown codes included, falls back to Operation_TEXT_TTS.
     */
    public static AssistantType valueOf(int value) {
        switch (value) {
            case 1000:
                return Dial;
            case 1001:
                return DialV2;
            default:
                return Operation_TEXT_TTS;//默认
        }
    }
}
