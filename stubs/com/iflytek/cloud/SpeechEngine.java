/*
 * Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud; no registry serves it). The cloud
 * speech engines are not rebuilt: parameters are accepted, and a start call of an engine without
 * its own answer (the evaluator) answers
 * SpeechEngine.UNAVAILABLE, the code the app treats as "the service cannot be reached".
 */
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

/** What the engine stand-ins share. */
abstract class SpeechEngine {
    /** Answered by every start call: the cloud engine is not reachable from this build. */
    static final int UNAVAILABLE = 20001;

    /** The engines answer on the main thread, as the SDK's callbacks arrive. */
    final Handler main = new Handler(Looper.getMainLooper());

    /** Accepted and dropped: there is no engine for the parameters to configure. */
    public boolean setParameter(String key, String value) {
        return true;
    }
}
