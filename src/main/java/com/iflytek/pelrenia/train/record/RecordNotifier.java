/*
 * Delivers recording events to a RecordListener and skips the call when the listener is null,
 * which is the case once releaseResources has cleared the callback.
 */
package com.iflytek.pelrenia.train.record;

class RecordNotifier {


    static void notifyBegin(RecordListener listener, String id) {
        if (listener != null) {
            listener.onBegin(id);
        }
    }

    static void notifyError(RecordListener listener, String id, String error) {
        if (listener != null) {
            listener.onError(id, error);
        }
    }

    static void notifyCancel(RecordListener callback, String recordId) {
        if (callback != null) {
            callback.onCancel(recordId);
        }
    }

    static void notifyFinish(RecordListener callback, String recordId, String path) {
        if (callback != null) {
            callback.onFinish(recordId, path);
        }
    }
}
