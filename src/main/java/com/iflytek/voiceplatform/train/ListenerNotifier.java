/*
 * Null-tolerant forwarding of training events to a TrainEventListener: start, error and result
 * list are each dropped silently when no listener was supplied.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.entities.TrainTask;
import pelrenia.callback.TrainEventListener;

import java.util.List;

class ListenerNotifier {
    static void notifyStart(TrainEventListener listener) {
        if (listener != null) {
            listener.onTrainStart();
        }
    }

    /**
     * Errors travel through onTextUpdate, carrying the return code and the message unchanged.
     */
    static void notifyError(TrainEventListener listener, String retCode, String errorMsg) {
        if (listener != null) {
            listener.onTextUpdate(retCode, errorMsg);
        }
    }

    static void notifyResult(TrainEventListener listener, List<TrainTask> results) {
        if (listener != null) {
            listener.onResultList(results);
        }
    }
}
