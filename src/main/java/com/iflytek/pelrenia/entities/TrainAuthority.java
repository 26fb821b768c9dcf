/*
 * Holds a user's training quota, the total count and the remaining count, as filled in by
 * UserRightsParser.
 */
package com.iflytek.pelrenia.entities;

/**
 * 训练的权限
 */

public class TrainAuthority {

    /**
     * Both counts default to 0 until set.
     */
    private int trainLeftTimes;
    private int trainTotalTimes;

    /**
     * 查询剩余训练次数
     */
    public int getTrainLeftTimes() {
        return trainLeftTimes;
    }

    /**
     * 查询所有训练次数
     */
    public int getTrainTotalTimes() {
        return trainTotalTimes;
    }

    public void setTrainLeftTimes(int trainLeftTimes) {
        this.trainLeftTimes = trainLeftTimes;
    }

    public void setTrainTotalTimes(int trainTotalTimes) {
        this.trainTotalTimes = trainTotalTimes;
    }

    @Override
    public String toString() {
        return "TrainAuthority{" +
                "trainLeftTimes=" + trainLeftTimes +
                ", trainTotalTimes=" + trainTotalTimes +
                '}';
    }
}
