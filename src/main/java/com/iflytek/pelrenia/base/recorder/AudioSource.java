package com.iflytek.pelrenia.base.recorder;

import android.media.MediaRecorder;

/**
 * The audio source the training recorder captures from.
 */
class AudioSource {

    static int getSource() {
        // Always the microphone, on every device.
        return MediaRecorder.AudioSource.MIC;
    }
}
