/*
 * Timer task that, on each tick while the controller is in PLAY, reads the current position and
 * duration under the controller's lock and posts them to the main thread for the callback.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.TAG;

import com.iflytek.ys.core.thread.TaskHandlers;
import com.iflytek.ys.core.util.log.Logger;

import java.util.TimerTask;

class ProgressTicker extends TimerTask {
    final MediaPlayerController controller;

    ProgressTicker(MediaPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        synchronized (controller.lock) {
            if (controller.getState() == PlayerState.PLAY) {
                try {
                    int timeIn = controller.getMediaPlayer().getCurrentPosition();
                    // getMediaDuration2 takes the same lock again, which works because Java
                    // monitors are reentrant.
                    int duration = controller.getMediaDuration2();

                    TaskHandlers.getMainHandler().post(new ProgressNotifier(this, timeIn, duration));
                } catch (Exception e) {
                    // A failed read is logged and skipped, so the timer keeps ticking.
                    Logger.warn(TAG, "run() timer task execution fail", e);
                }

            }
        }
    }

}
