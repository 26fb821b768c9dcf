/*
 * Holds one training task as read by TrainTaskParser: a string id and an integer type code.
 */
package com.iflytek.pelrenia.entities;

/**
 * 训练的任务
 */
public class TrainTask {

    /**
     * Filled from the response key "taskId".
     */
    private String id;
    /**
     * 表示任务的类型(参考TrainProcessType)：
     * 0（排队中以及训练过程中都能查到）、
     * 1（排队中才能查到）、
     * 2（训练中才能查到）
     */
    private int type;

    public String getId() {
        return id;
    }

    /**
     * 获取任务的类型
     * @return 0（排队中以及训练过程中都能查到）、1（排队中才能查到）、2（训练中才能查到）
     */
    public int getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置任务的类型
     * @param type 0（排队中以及训练过程中都能查到）、1（排队中才能查到）、2（训练中才能查到）
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "TrainTask{" +
                "id='" + id + '\'' +
                ", type=" + type +
                '}';
    }
}
