/*
 * Relays noise-monitor events for one detection request to the web page through the controller's
 * notifier, tagging each event with the record id captured at construction.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.train.noise.NoiseCallback;
import com.iflytek.ys.core.util.log.Logger;

class NoiseCheckListener implements NoiseCallback {
    final TrainAudioController controller;
    final String recordId;

    NoiseCheckListener(TrainAudioController controller, String recordId) {
        this.controller = controller;
        this.recordId = recordId;
    }

    @Override
    public void onAmplitude(int value) {
        Logger.debug("TrainAudioController", "startNoiseCheck() noiseDb =  " + value);
        // Each amplitude reading is sent to the page as a string, built by concatenating it with
        // an empty string.
        controller.uiCallback.sendNoiseDetection(recordId, "" + value);
    }

    @Override
    public void onStop(boolean self) {
        Logger.debug("TrainAudioController", "onNoiseFinish() | isSelfFinish = " + self);
        // The flag is true when the timed stop task ended the check and false when reset stopped
        // it.
        controller.uiCallback.sendNoiseComplete(recordId, self);
    }

    @Override
    public void onError() {
        Logger.debug("TrainAudioController", "onNoiseError()");
        // An error reaches the page as an incomplete check, with the same false flag that a reset
        // stop produces.
        controller.uiCallback.sendNoiseComplete(recordId, false);
    }
}
