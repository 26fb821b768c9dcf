/*
 * Runs the polling read loop on TaskExecutor after startReading sets the reading flag. While
 * AudioRecord exists and is recording, it reads under LOCK every 20 ms and re-checks the state
 * under LOCK after each sleep. On exit it clears reading so notification-driven reads resume.
 */
package com.iflytek.pelrenia.base.recorder;

import android.media.AudioRecord;

class ReadLoopRunnable implements Runnable {

    final PcmRecorder recorder;

    ReadLoopRunnable(PcmRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {

        boolean enabled;
        synchronized (PcmRecorder.LOCK) {
            enabled = recorder.audioRecord != null && recorder.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING;
        }
        // A recorder that exists but is not recording reports an error instead of looping. A null
        // recorder skips both paths and the loop never runs.
        if (enabled) {
            recorder.callback.onError();
        } else {
            synchronized (PcmRecorder.LOCK) {
                enabled = recorder.audioRecord != null && recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
            }
            while (enabled) {
                synchronized (PcmRecorder.LOCK) {
                    recorder.readAudio();
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // ignore
                }
                synchronized (PcmRecorder.LOCK) {
                    enabled = recorder.audioRecord != null && recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                }
            }
        }
        // Cleared on every exit path, including the error path.
        recorder.reading = false;
    }
}
