/*
 * Runs AudioRecorder messages on its background looper: 1 starts a session from a RecordRequest, 2
 * stops and saves it, and 3 appends a chunk of audio bytes.
 */
package com.iflytek.pelrenia.train.record;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ys.core.util.log.Logger;

class RecordHandler extends Handler {

    final AudioRecorder recorder;

    RecordHandler(AudioRecorder recorder, Looper looper) {
        super(looper);
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            // 开始录音
            case 1: {
                RecordRequest record = (RecordRequest) msg.obj;
                recorder.handleBeginRecord(record.id, record.path, record.callback);
                break;
            }
            // 停止录音
            case 2:
                recorder.handleStopRecord();
                break;
            // 追加音频数据
            case 3:
                Logger.debug("AudioRecord", "MSG_APPEND_DATA");
                // Only byte arrays are appended; any other payload is ignored, and so are unknown
                // message codes.
                Object data = msg.obj;
                if (data instanceof byte[]) {
                    recorder.appendAudioData((byte[]) data);
                }
                break;
        }
    }
}
