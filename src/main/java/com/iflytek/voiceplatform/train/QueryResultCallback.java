/*
 * Adapts the raw ResultListener used by the request helper to a typed Integer listener, forwarding
 * error, cancel and result only when a target listener exists.
 */
package com.iflytek.voiceplatform.train;

import callback.ResultListener;

class QueryResultCallback implements ResultListener {
    private ResultListener<Integer> callback;

    QueryResultCallback(ResultListener<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void onError(String retCode, String errorMsg) {
        if (callback != null) {
            callback.onError(retCode, errorMsg);
        }
    }

    public void onResultInternal(Integer result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onResult(Object result) {
        // The raw result is cast to Integer, so the request feeding this callback must produce an
        // Integer or null.
        this.onResultInternal((Integer) result);
    }
}
