/*
 * One-shot task from scheduleReadTimer that moves reading to the polling loop if no second read
 * with data cancels it within 80 ms.
 */
package com.iflytek.pelrenia.base.recorder;

import com.iflytek.ys.core.util.log.Logger;

import java.util.TimerTask;

class ReadTimerTask extends TimerTask {

    final PcmRecorder recorder;

    ReadTimerTask(PcmRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Logger.debug("PcmRecorder", "startReadTimer");
        recorder.startReading();
    }

}
