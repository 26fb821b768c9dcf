/*
 * Carries one error callback as a Runnable that ResultDelivery posts to its Handler, so run calls
 * listener.onError with the stored code, detail and request id on that handler's thread.
 */
package com.iflytek.ys.core.delivery;

import listener.JsonResultListener;

/**
 * ErrorDeliveryTask
 *在Handler上回调错误
  */
class ErrorDeliveryTask implements Runnable {

    final ResultDelivery delivery;
    final JsonResultListener listener;
    final String errorCode;
    final String errorDetail;//详细失败描述
    final long requestId;//请求id

    ErrorDeliveryTask(ResultDelivery delivery, JsonResultListener listener, String errorCode,
            String errorDetail, long requestId) {
        this.delivery = delivery;
        this.listener = listener;
        this.errorCode = errorCode;
        this.errorDetail = errorDetail;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // deliverError posts this task only after it has checked that the listener is non-null.
        listener.onError(errorCode, errorDetail, requestId);
    }
}
