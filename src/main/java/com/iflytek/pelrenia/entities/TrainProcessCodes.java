/*
 * Holds the string codes behind TrainProcessType; it is package-private and cannot be
 * instantiated.
 */
package com.iflytek.pelrenia.entities;

/**
 * 训练类型的代码表
 */
class TrainProcessCodes {

    static final String BOTH = "0"; //排队中以及训练过程中都能查到
    static final String QUEUEING = "1"; //排队中才能查到
    static final String TRAINING = "2"; //训练中才能查到
    private TrainProcessCodes(){}
}
