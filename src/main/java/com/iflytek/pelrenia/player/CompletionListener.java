/*
 * Reacts to the end of playback by stopping the progress timer and, unless the controller is
 * already IDLE, queuing a completion event for the main thread.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_COMPLETE;
import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import android.media.MediaPlayer;

import com.iflytek.ys.core.util.log.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaPlayerController controller;

    CompletionListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug(TAG, "onCompletion");
        controller.cancelTimeTicker();
        // A player that a stop or an error has already moved to IDLE reports no completion.
        if (controller.getState() != PlayerState.IDLE) {
            controller.sendEvent(EVENT_COMPLETE, 0);
        }
    }

}
