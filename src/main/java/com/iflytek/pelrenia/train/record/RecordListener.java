package com.iflytek.pelrenia.train.record;

/**
 * 录制语音事件回调
 */
public interface RecordListener {

    /**
     * 开始回调
     *
     * @param recordId  录音id
     */
    void onBegin(String recordId);

    /**
     * 异常回调
     *
     * @param recordId  录音id
     * @param errorCode 错误码
     */
    void onError(String recordId, String errorCode);

    /**
     * 取消回调
     *
     * @param id 录音id
     */
    void onCancel(String id);

    /**
     * 结束回调
     *
     * @param id    录音id
     * @param path  录音文件路径
     */
    void onFinish(String id, String path);
}
