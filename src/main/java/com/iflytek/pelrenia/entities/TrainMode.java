/*
 * Lists the training modes, each carrying its string code from TrainModeCodes, and converts a code
 * back into a mode.
 */
package com.iflytek.pelrenia.entities;

/**
 * 训练模式的枚举
 */
public enum TrainMode {

    /** 0 人声音色复刻 */
    PERSON_VOICE(TrainModeCodes.PERSON_VOICE),

    /** 1 变声音色复刻 */
    CHANGE_VOICE(TrainModeCodes.CHANGE_VOICE),

    /** 2 人声和变声的音色复刻 */
    BOTH(TrainModeCodes.BOTH);

    private final String mValue;

    TrainMode(String value) {
        mValue = value;
    }

    /**
     * Compares on the constant side, so a null value is allowed. "1" gives CHANGE_VOICE, "2" gives
     * BOTH, and "0", null or any unknown code such as "7" falls back to PERSON_VOICE.
     */
    public static TrainMode parseFromValue(String value){
        if(TrainModeCodes.CHANGE_VOICE.equals(value)){
            return CHANGE_VOICE;
        }
        if(TrainModeCodes.BOTH.equals(value)){
            return BOTH;
        }
        return PERSON_VOICE;
    }

    /**
     * Returns the code that parseFromValue accepts, so parseFromValue(m.getValue()) gives m back
     * for every mode.
     */
    public String getValue() {
        return mValue;
    }
}
