/*
 * Turns the player's buffering start and end notices into controller events for the main thread,
 * and ignores every other info code.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_BUFFERING_END;
import static com.iflytek.pelrenia.player.MediaPlayerController.EVENT_BUFFERING_START;
import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import android.media.MediaPlayer;

import com.iflytek.ys.core.util.log.Logger;

class InfoListener implements MediaPlayer.OnInfoListener {
    final MediaPlayerController controller;

    InfoListener(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onInfo() what = " + what + ", extra = " + extra);
        // Only the two codes named in the case comments are acted on; the extra value is only
        // logged.
        switch (what) {
        case 701:// MEDIA_INFO_BUFFERING_START
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "onInfo() buffering start");
            }
            controller.sendEvent(EVENT_BUFFERING_START, 0);
            return true;
        case 702:// MEDIA_INFO_BUFFERING_END
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "onInfo() buffering end");
            }
            controller.sendEvent(EVENT_BUFFERING_END, 0);
            return true;
        default:
            break;
        }
        // Returning false reports any other code as not handled, while the two buffering cases
        // return true to mark theirs as consumed.
        return false;
    }

}
