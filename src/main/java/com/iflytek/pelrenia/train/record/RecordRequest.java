/*
 * Carries the beginRecord arguments to the handler thread as the payload of message 1.
 */
package com.iflytek.pelrenia.train.record;

class RecordRequest {

    final String id;           //录音标识
    public String path;              //文件路径
    final RecordListener callback;        //录音回调

    RecordRequest(String id, String path, RecordListener callback) {
        this.id = id;
        this.path = path;
        this.callback = callback;
    }
}
