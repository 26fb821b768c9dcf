/*
 * Runs on the controller's HandlerThread and maps each command message to the matching handle
 * method, one at a time in queue order. MSG_START carries the DataSource2 in obj, and MSG_SEEK_TO
 * carries the position in arg1. Unknown codes are ignored.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import mediasource.DataSource2;
import com.iflytek.ys.core.util.log.Logger;

class PlaybackHandler extends Handler {
    final MediaPlayerController controller;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_STOP:
                Logger.debug(TAG, "MSG_STOP");
                controller.handleStop2();
                break;
            case MSG_START:
                Logger.debug(TAG, "MSG_START");
                // The cast holds because play2 queues MSG_START only with a non-null DataSource2.
                controller.handlePlay2((DataSource2) msg.obj);
                break;
            case MSG_PAUSE:
                Logger.debug(TAG, "MSG_PAUSE");
                controller.handlePause2();
                break;
            case MSG_RESUME:
                Logger.debug(TAG, "MSG_RESUME");
                controller.handleResume2();
                break;
            case MSG_DESTROY:
                Logger.debug(TAG, "MSG_DESTROY");
                controller.handleDestroy2();
                break;
            case MSG_SEEK_TO:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "MSG_SEEK_TO");
                }
                // arg1 is the target position in milliseconds, passed on to MediaPlayer.seekTo.
                controller.handleSeekTo(msg.arg1);
                break;
            default:
                break;
        }
    }

    public PlaybackHandler(MediaPlayerController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }
}
