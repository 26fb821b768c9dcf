/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). Speech
 * recognition is not rebuilt: an audio session ends, on the main thread, with the SDK's "no match"
 * error (10118), which the app handles.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUnderstander extends SpeechEngine {
    static final int NO_MATCH = 10118;
    private Runnable pending;

    public static SpeechUnderstander createUnderstander(Context context, InitListener listener) {
        return new SpeechUnderstander();
    }

    public int startUnderstanding(SpeechUnderstanderListener listener) {
        pending = () -> {
            pending = null;
            listener.onError(new SpeechError(NO_MATCH, "no match"));
        };
        main.post(pending);
        return 0;
    }

    public boolean isUnderstanding() {
        return pending != null;
    }

    public void cancel() {
        main.removeCallbacks(pending);
        pending = null;
    }
}
