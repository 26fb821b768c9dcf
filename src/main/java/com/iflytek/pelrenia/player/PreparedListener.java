/*
 * When preparation ends, marks the controller prepared, starts playback in PLAY with the progress
 * timer, then queues the prepared event, so the callback's onPrepared arrives after playback has
 * begun.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_PREPARE;
import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import android.media.MediaPlayer;

import com.iflytek.ys.core.util.log.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MediaPlayerController controller;

    PreparedListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG, "onPrepared mp = " + mp);
        controller.prepared = true;
        controller.handlePlayImpl2(controller.getMediaPlayer());
        controller.sendEvent(EVENT_PREPARE, 0);
    }

}
