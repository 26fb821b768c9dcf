/*
 * Holds one success result as a Runnable; ResultDelivery queues it on its Handler, and run passes
 * the result and request id to listener.onSuccess on that thread.
 */
package com.iflytek.ys.core.delivery;

import listener.JsonResultListener;

/**
 * ResultDeliveryTask
 *在Handler上回调结果
  */
class ResultDeliveryTask implements Runnable {

    final ResultDelivery delivery;
    final JsonResultListener listener;
    final Object result;
    final long requestId; //请求id

    ResultDeliveryTask(ResultDelivery delivery, JsonResultListener listener, Object result,
            long requestId) {
        this.delivery = delivery;
        this.listener = listener;
        this.result = result;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        listener.onSuccess(result, requestId);
    }

}
