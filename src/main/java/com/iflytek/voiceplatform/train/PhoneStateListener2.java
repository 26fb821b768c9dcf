/*
 * Watches call state while recording and resets the recorder when a call rings; idle and off-hook
 * states are ignored.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.ys.core.util.log.Logger;

class PhoneStateListener2 implements CallStateListener {
    final TrainAudioController controller;

    PhoneStateListener2(TrainAudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onCallIdle(String phoneNumber) {

    }

    @Override
    public void onCallRinging(String phoneNumber) {
        Logger.debug("TrainAudioController", "onStateRinging()| isRecording = " + controller.recorder.isRecording());
        // Only an active recording is reset, so ringing while nothing records leaves the recorder
        // untouched.
        if (controller.recorder.isRecording()) {
            // same to stop, interrupt even if ending
            controller.recorder.resetRecord();
        }
    }

    @Override
    public void onCallOffhook(String phoneNumber) {

    }
}
