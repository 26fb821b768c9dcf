/*
 * Carries one success result to the main thread for CallbackDispatcher.postResult. A null listener
 * means nothing happens, and a null result is delivered as is.
 */
package com.iflytek.pelrenia.util;

import callback.ResultListener;

final class ResultRunnable<T> implements Runnable {

    final ResultListener<T> listener;
    final T result;

    ResultRunnable(ResultListener<T> listener, T result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
