/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The cloud
 * speech engines are not rebuilt: parameters are accepted, and a start call answers
 * SpeechEngine.UNAVAILABLE, the code the app treats as "the service cannot be reached".
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechEvaluator extends SpeechEngine {
    public static SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        return new SpeechEvaluator();
    }

    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        return UNAVAILABLE;
    }

    public boolean isEvaluating() {
        return false;
    }

    public void stopEvaluating() {
    }

    public void cancel() {
    }
}
