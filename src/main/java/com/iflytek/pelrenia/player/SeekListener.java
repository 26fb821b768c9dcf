/*
 * Passes the player's seek-complete notice to the controller as an event, which MainEventHandler
 * turns into the callback's onSeekComplete on the main thread.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_SEEK_COMPLETE;
import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import android.media.MediaPlayer;

import com.iflytek.ys.core.util.log.Logger;

class SeekListener implements MediaPlayer.OnSeekCompleteListener {
    final MediaPlayerController controller;

    SeekListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "onSeekComplete() mp = " + mp);
        }
        // No position is sent; arg1 is 0.
        controller.sendEvent(EVENT_SEEK_COMPLETE, 0);
    }

}
