/*
 * Runs on the main looper and turns each event message queued by the controller and its listeners
 * into one call on the playback callback. Every case checks the callback for null first, so events
 * that arrive with no callback set are logged and dropped. Only the error case changes controller
 * state; the others only forward. arg1 carries the error code for errors and the percent for
 * buffering updates, and the other events ignore it.
 */
package com.iflytek.pelrenia.player;

import static com.iflytek.pelrenia.player.MediaPlayerController.*;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.ys.core.util.log.Logger;

class MainEventHandler extends Handler {
    final MediaPlayerController controller;

    public MainEventHandler(MediaPlayerController controller) {
        // Binding to the main looper means callback methods run on the UI thread, whichever thread
        // sent the event.
        super(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        // Handler's base handleMessage does nothing, so this call does not affect dispatch.
        super.handleMessage(msg);

        switch (msg.what) {
            case EVENT_COMPLETE:
                Logger.debug(TAG, "NOTICE_COMPLETE");
                // The callback field is read afresh for each event, so setCallback takes effect
                // for events that have not been handled yet.
                if (null != controller.callback)
                    controller.callback.onComplete();
                break;
            case EVENT_ERROR:
                // For example, ERROR_FILE_PATH_IS_EMPTY (32769) from playByFile2 arrives here as
                // arg1 and is passed unchanged to onError.
                final int errorCode = msg.arg1;
                Logger.debug(TAG, "NOTICE_ERROR errorCode = " + errorCode);
                // An error always ends in IDLE, even for pre-playback errors such as an empty
                // path, so a later stop does nothing until the next play.
                controller.setState(PlayerState.IDLE);
                if (null != controller.callback) {
                    controller.callback.onError(errorCode);
                }
                break;
            case EVENT_PREPARE:
                Logger.debug(TAG, "NOTICE_PREPARE");
                if (null != controller.callback) {
                    controller.callback.onPrepared();
                }
                break;
            case EVENT_STOP:
                Logger.debug(TAG, "NOTICE_STOP");
                if (null != controller.callback) {
                    controller.callback.onStop();
                }
                break;
            case EVENT_PAUSE:
                Logger.debug(TAG, "NOTICE_PAUSE");
                if (null != controller.callback) {
                    controller.callback.onPause();
                }
                break;
            case EVENT_RESUME:
                Logger.debug(TAG, "NOTICE_RESUME");
                if (null != controller.callback) {
                    controller.callback.onResume();
                }
                break;
            case EVENT_BUFFERING_START:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "NOTICE_BUFFERING_START");
                }
                if (null != controller.callback) {
                    controller.callback.onBufferingStart();
                }
                break;
            case EVENT_BUFFERING_END:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "NOTICE_BUFFERING_END");
                }
                if (null != controller.callback) {
                    controller.callback.onBufferingEnd();
                }
                break;
            case EVENT_BUFFERING_UPDATE:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "NOTICE_BUFFERING_UPDATE");
                }
                if (null != controller.callback) {
                    // arg1 is the percent from BufferingListener; for example, 45 means the
                    // platform reported 45 percent buffered.
                    controller.callback.onBufferingUpdate(msg.arg1);
                }
                break;
            case EVENT_SEEK_COMPLETE:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "NOTICE_SEEK_COMPLETE");
                }
                if (null != controller.callback) {
                    controller.callback.onSeekComplete();
                }
                break;
            case EVENT_PREPARE_START:
                if (Logger.isEnabled()) {
                    Logger.debug(TAG, "NOTICE_PREPARE_START");
                }
                if (null != controller.callback) {
                    // handlePlay2 sends this right after prepareAsync, so for a given source it
                    // comes before onPrepared.
                    controller.callback.onPrepareStart();
                }
                break;
            default:
                break;
        }
    }
}
