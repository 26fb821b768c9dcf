/*
 * Runs start (what 0) and release (what 1) on the handler's looper thread, as posted by start and
 * stop. Other codes are ignored.
 */
package com.iflytek.pelrenia.base.recorder;

import android.os.Handler;
import android.os.Message;

class RecorderHandler extends Handler {

    final PcmRecorder recorder;

    RecorderHandler(PcmRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                recorder.startRecordingNow();
                break;

            case 1:
                recorder.releaseRecorder();
                break;
        }
    }
}
