/*
 * Handles player errors by marking the controller unprepared, stopping the progress timer,
 * resetting the player and queuing an error event that carries the platform's error code.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_ERROR;
import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import android.media.MediaPlayer;

import com.iflytek.ys.core.util.log.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {
    final MediaPlayerController controller;

    ErrorListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onError what = " + what);
        controller.prepared = false;
        controller.cancelTimeTicker();
        if (mp != null) {
            mp.reset();
        }
        controller.sendEvent(EVENT_ERROR, what);
        // Returning true tells the platform the error is handled, so it does not also call the
        // completion listener.
        return true;
    }

}
