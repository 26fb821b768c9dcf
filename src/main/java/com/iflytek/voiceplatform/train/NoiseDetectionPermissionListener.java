/*
 * Resumes a noise detection that had to wait for the record permission check, holding the
 * request's id and duration until the checker reports an outcome.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.ys.core.util.log.Logger;

class NoiseDetectionPermissionListener implements CompletionListener {
    final TrainAudioController controller;
    final String recordId;
    final int durationSeconds;

    NoiseDetectionPermissionListener(TrainAudioController controller, String recordId, int durationSeconds) {
        this.controller = controller;
        this.recordId = recordId;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void onSuccess() {
        Logger.debug("TrainAudioController", "startNoiseDetection.requestRecordPermission onSuccess()");
        // Granted: the check runs with the original duration, and startNoiseCheck first tells the
        // page that permission is true.
        controller.startNoiseCheck(recordId, durationSeconds);
    }

    @Override
    public void onFailure() {
        Logger.debug("TrainAudioController",
                "startNoiseDetection.requestRecordPermission onError()| no record_permission");
        controller.uiCallback.sendRecordPermission(recordId, false);
    }
}
