/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The cloud
 * speech engines are not rebuilt: parameters are accepted, and a start call answers
 * SpeechEngine.UNAVAILABLE, the code the app treats as "the service cannot be reached".
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUnderstander extends SpeechEngine {
    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        return new SpeechUnderstander();
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        return UNAVAILABLE;
    }

    public boolean isUnderstanding() {
        return false;
    }

    public void cancel() {
    }
}
