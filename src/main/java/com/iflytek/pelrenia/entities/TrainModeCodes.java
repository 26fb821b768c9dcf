/*
 * Holds the string codes behind TrainMode; it is package-private and cannot be instantiated.
 */
package com.iflytek.pelrenia.entities;

/**
 * 训练模式的代码表
 */
class TrainModeCodes {

    static final String PERSON_VOICE = "0"; //人声音色复刻
    static final String CHANGE_VOICE = "1"; //变声音色复刻
    static final String BOTH = "2"; //人声和变声的音色复刻
    private TrainModeCodes(){}
}
