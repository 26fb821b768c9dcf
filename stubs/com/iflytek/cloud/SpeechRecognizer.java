/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The cloud
 * speech engines are not rebuilt: parameters are accepted, and a start call answers
 * SpeechEngine.UNAVAILABLE, the code the app treats as "the service cannot be reached".
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechRecognizer extends SpeechEngine {
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public int startListening(RecognizerListener listener) {
        return UNAVAILABLE;
    }

    /** No session is running, so no audio is taken. */
    public int writeAudio(byte[] buffer, int offset, int length) {
        return UNAVAILABLE;
    }

    public void stopListening() {
    }

    public void cancel() {
    }
}
