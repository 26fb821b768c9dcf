/*
 * Maps media player lifecycle events onto page notifications for the audio the controller is
 * playing. The controller sets playingId before creating the player, so prepare-start, stop, error
 * and complete each report that id. The last three are terminal and clear playingId, which makes a
 * later stopPlay with the same id fail the id match. Pause, resume, buffering, seek and progress
 * are only logged.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.player.PlaybackCallback;
import com.iflytek.ys.core.util.log.Logger;

class PlayerListener implements PlaybackCallback {
    final TrainAudioController controller;

    PlayerListener(TrainAudioController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared() {
        Logger.debug("TrainAudioController", "onPrepared()");
    }

    @Override
    public void onPause() {
        Logger.debug("TrainAudioController", "onPaused()");
    }

    @Override
    public void onBufferingEnd() {
        Logger.debug("TrainAudioController", "onBufferingEnd()");
    }

    @Override
    public void onResume() {
        Logger.debug("TrainAudioController", "onResumed()");
    }

    @Override
    public void onStop() {
        Logger.debug("TrainAudioController", "onStopped()");
        // Stop is reported as an interruption rather than an end, so the page can tell a stopped
        // playback from one that ran to completion.
        controller.uiCallback.sendPlayInterrupted(controller.playingId);
        controller.playingId = null;
    }

    @Override
    public void onPrepareStart() {
        Logger.debug("TrainAudioController", "onPrepareStart()");
        // Begin is sent when preparation starts, before any audio is heard.
        controller.uiCallback.sendPlayBegin(controller.playingId);
    }

    @Override
    public void onError(int errorCode) {
        Logger.debug("TrainAudioController", "onError()| errorCode= " + errorCode);
        // The numeric player error code is passed as a string, with a fixed message.
        controller.uiCallback.sendPlayError(controller.playingId, String.valueOf(errorCode), "play error");
        controller.playingId = null;
    }

    @Override
    public void onBufferingStart() {
        Logger.debug("TrainAudioController", "onBufferingStart()");
    }

    @Override
    public void onSeekComplete() {
        Logger.debug("TrainAudioController", "onSeekComplete()");
    }

    @Override
    public void onBufferingUpdate(int percent) {
        Logger.debug("TrainAudioController", "onBufferingUpdate()| percent= " + percent);
    }

    @Override
    public void onComplete() {
        Logger.debug("TrainAudioController", "onCompleted()");
        controller.uiCallback.sendPlayEnd(controller.playingId);
        controller.playingId = null;
    }

    @Override
    public void onProgress(int currentPosition, int duration) {
        Logger.debug("TrainAudioController",
                "onProgress()| currentPosition= " + currentPosition + " duration= " + duration);
    }

}
