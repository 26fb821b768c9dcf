/*
 * Lists the task query types, each carrying its string code from TrainProcessCodes, and converts a
 * code back into a type.
 */
package com.iflytek.pelrenia.entities;

/**
 * 训练任务类型的枚举
 * type类型：0（排队中以及训练过程中都能查到）、1（排队中才能查到）、2（训练中才能查到）
 */
public enum TrainProcessType {

    /** 0 排队中以及训练过程中都能查到 */
    BOTH(TrainProcessCodes.BOTH),

    /** 1 排队中才能查到 */
    QUEUEING(TrainProcessCodes.QUEUEING),

    /** 2 训练中才能查到 */
    TRAINING(TrainProcessCodes.TRAINING);

    private final String mValue;

    TrainProcessType(String value) {
        mValue = value;
    }

    /**
     * Null is allowed because equals is called on the constant. "1" gives QUEUEING and "2" gives
     * TRAINING; "0", null or an unknown code such as "9" all give BOTH.
     */
    public static TrainProcessType parseFromValue(String value){
        if(TrainProcessCodes.QUEUEING.equals(value)){
            return QUEUEING;
        }
        if(TrainProcessCodes.TRAINING.equals(value)){
            return TRAINING;
        }
        return BOTH;
    }

    /**
     * Returns the string code, so parseFromValue(t.getValue()) gives t back for every type.
     */
    public String getValue() {
        return mValue;
    }
}
