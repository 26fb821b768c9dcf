/*
 * Passes MediaRecorder errors to the current NoiseMonitor callback if one is set; it logs the
 * codes and does not stop the recorder itself.
 */
package com.iflytek.pelrenia.train.noise;

import android.media.MediaRecorder;

import com.iflytek.ys.core.util.log.Logger;

final class RecorderErrorListener implements MediaRecorder.OnErrorListener {
    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {

        Logger.debug("PhoneStateMonitor", "MediaRecorder onError() | what = " + what + ", extra = " + extra);
        if (null != NoiseMonitor.callback) {
            NoiseMonitor.callback.onError();
        }
    }
}
