/*
 * Carries one error event to the main thread for CallbackDispatcher.postError and skips delivery
 * when the listener is null.
 */
package com.iflytek.pelrenia.util;

import callback.ResultListener;

final class ErrorRunnable implements Runnable {

    final ResultListener<?> listener;
    final String errId;
    final String error;

    ErrorRunnable(ResultListener<?> listener, String errId, String error) {
        this.listener = listener;
        this.errId = errId;
        this.error = error;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onError(errId, error);
        }
    }


}
