/*
 * Carries recorder outcomes back to the controller and the page. Cancel, finish and error all
 * clear recordingId, so after any of them a stopRecord with the same id is rejected; only finish
 * reports the saved file path.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.train.record.RecordListener;
import com.iflytek.ys.core.util.log.Logger;

class RecordCallback implements RecordListener {
    final TrainAudioController controller;

    RecordCallback(TrainAudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(String audioId) {
        controller.recordingId = null;
        Logger.debug("TrainAudioController", "onRecordCancel()| id= " + audioId);
        // A cancel reaches the page as record error 613 with a canceled message.
        controller.uiCallback.sendRecordError(audioId, "613", "canceled");
    }

    @Override
    public void onBegin(String audioId) {
        // Begin does not touch recordingId, which startRecordReal already set.
        controller.uiCallback.sendRecordBegin(audioId);
    }

    @Override
    public void onFinish(String audioId, String filePath) {
        controller.recordingId = null;
        controller.uiCallback.sendRecordEnd(audioId, filePath);
    }

    @Override
    public void onError(String audioId, String retCode) {
        controller.recordingId = null;
        controller.uiCallback.sendRecordError(audioId, retCode, "record error");
    }
}
