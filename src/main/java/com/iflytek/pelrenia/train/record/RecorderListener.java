/*
 * Connects the PCM recorder helper to AudioRecorder: each captured chunk becomes a queued append
 * message, and a recorder error ends the session with code 609.
 */
package com.iflytek.pelrenia.train.record;

import com.iflytek.pelrenia.base.recorder.RecordCallback;
import com.iflytek.ys.core.util.log.Logger;

class RecorderListener implements RecordCallback {

    final AudioRecorder recorder;

    RecorderListener(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void onStart() {
        Logger.debug("AudioRecord", "startReadData()");
    }

    @Override
    public void onData(byte[] data, int dataLen) {
        Logger.debug("AudioRecord", "hasRecordData()| len= " + dataLen);
        if (recorder.stopRequested) {
            Logger.debug("AudioRecord", "hasRecordData()| mStopRecFlag = true, not add data");
            return;
        }

        // Copies exactly dataLen bytes so the queued message owns its data; dataLen must not
        // exceed data.length.
        byte[] sdata = new byte[dataLen];
        System.arraycopy(data, 0, sdata, 0, dataLen);

        recorder.sendMessage(3, sdata);
    }

    @Override
    public void onError() {
        Logger.debug("AudioRecord", "onError()");
        // Notified first because releaseResources clears callback and recordId.
        RecordNotifier.notifyError(recorder.callback,recorder.recordId,"609");
        recorder.releaseResources();
        recorder.recorder.checkRecordPermission();

    }
}
