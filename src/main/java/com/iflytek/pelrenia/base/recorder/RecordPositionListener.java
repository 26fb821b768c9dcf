/*
 * Turns AudioRecord periodic notifications, one every 40 ms of frames, into readAudio calls under
 * LOCK. Only the periodic callback does any work.
 */
package com.iflytek.pelrenia.base.recorder;

import android.media.AudioRecord;

class RecordPositionListener implements AudioRecord.OnRecordPositionUpdateListener {

    final PcmRecorder recorder;

    RecordPositionListener(PcmRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * 不需要省略实现
     */
    @Override
    public void onMarkerReached(AudioRecord recorder) {

    }

    @Override
    public void onPeriodicNotification(AudioRecord audioRecord) {
        // Skipped while the polling loop owns reading, so two threads never read at once. It is
        // also skipped after release.
        if (recorder.audioRecord != null && !recorder.reading) {
            synchronized (PcmRecorder.LOCK) {
                recorder.readAudio();
            }
        }
    }
}
