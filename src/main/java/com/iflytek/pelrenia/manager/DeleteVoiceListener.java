/*
 * Adapts a listener of Boolean to the untyped result of the delete request. Errors and cancels are
 * forwarded as they are, and any result, even null, is reported as true. A null wrapped listener
 * turns every callback into a no-op.
 */
package com.iflytek.pelrenia.manager;

import callback.ResultListener;

/**
 * 删除声音的回调监听
 */
class DeleteVoiceListener implements ResultListener<Object> {

    private ResultListener<Boolean> listener;

    DeleteVoiceListener(ResultListener<Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String errCode, String errMsg) {
        if (listener != null) {
            listener.onError(errCode, errMsg);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @Override
    public void onResult(Object result) {
        // The result content is ignored; only arrival matters, so a result means success.
        if (listener != null) {
            listener.onResult(true);
        }
    }
}
