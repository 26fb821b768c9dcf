/*
 * Completes a startRecord that waited on the permission checker: on success the recording starts
 * through startRecordReal with the saved id, and on failure the page gets record error 614.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.ys.core.util.log.Logger;

class StartRecordPermissionListener implements CompletionListener {
    final TrainAudioController controller;
    final String recordId;

    StartRecordPermissionListener(TrainAudioController controller, String recordId) {
        this.controller = controller;
        this.recordId = recordId;
    }

    @Override
    public void onSuccess() {
        Logger.debug("TrainAudioController", "startRecord.requestRecordPermission onSuccess()");
        // startRecordReal still applies its empty-id and already-recording checks at this later
        // moment.
        controller.startRecordReal(recordId);
    }

    @Override
    public void onFailure() {
        Logger.debug("TrainAudioController", "startRecord.requestRecordPermission onError()| no record_permission");
        controller.uiCallback.sendRecordError(recordId, "614", "no record_permission");
    }
}
