/*
 * Forwards the media player's buffering progress to the controller, which queues it as a
 * buffering-update event for MainEventHandler to hand to the callback on the main thread.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_BUFFERING_UPDATE;
import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import android.media.MediaPlayer;

import com.iflytek.ys.core.util.log.Logger;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    final MediaPlayerController controller;

    BufferingListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onBufferingUpdate() percent = " + percent);
        }
        // The percent travels in the message's arg1 field, and no controller state changes here.
        controller.sendEvent(EVENT_BUFFERING_UPDATE, percent);
    }

}
