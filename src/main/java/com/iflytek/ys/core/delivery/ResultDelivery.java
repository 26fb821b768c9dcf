/*
 * Routes success and error callbacks to a JsonResultListener. Each callback either runs directly
 * on the calling thread or is posted to a Handler as a ResultDeliveryTask or ErrorDeliveryTask.
 * The path depends only on whether setRunOnMainThread has been called, because that is the only
 * place the handler field is set.
 */
package com.iflytek.ys.core.delivery;

import android.os.Handler;

import com.iflytek.ys.core.thread.TaskHandlers;
import com.iflytek.ys.core.util.log.Logger;
import listener.JsonResultListener;

/**
 * ResultDelivery
 * 执行结果分发
 * @param <Result> 结果对象类型
 */
public class ResultDelivery<Result> {

    /** 在主线程还是工作线程执行回调 */
    private Handler handler = null;

    /**
     * 回调结果
     *
     * @param result 结果对象
     * @param requestId 请求ID
     */
    public void deliverResult(JsonResultListener<Result> listener, Result result,
            long requestId) {
        // A null listener drops the result after logging, and nothing is thrown.
        if (null == listener) {
            Logger.debug("ResultDelivery", "deliveryResult()| listener is null, result= "
                    + result + "requestId= " + requestId);
        } else if (null == handler) {
            // With no handler chosen, the callback runs synchronously on the caller's thread
            // before deliverResult returns.
            Logger.debug("ResultDelivery", "deliveryResult()| setRunOnMainThread() not called");
            listener.onSuccess(result, requestId);
        } else {
            // Posting defers the callback, so it runs later on the handler's thread after
            // deliverResult has returned.
            handler.post(new ResultDeliveryTask(this, listener, result, requestId));
        }
    }

    /**
     * 回调错误
     *
     * @param errorCode 错误码
     * @param errorDetail 错误详细描述
     * @param requestId 请求ID
     */
    public void deliverError(JsonResultListener<Result> listener, String errorCode,
            String errorDetail, long requestId) {
        if (null == listener) {
            Logger.debug("ResultDelivery", "deliveryError()| listener is null, errorCode= "
                    + errorCode + "requestId= " + requestId);
        } else if (null == handler) {
            Logger.debug("ResultDelivery", "deliveryError()| setRunOnMainThread() not called");
            listener.onError(errorCode, errorDetail, requestId);
        } else {
            handler.post(new ErrorDeliveryTask(this, listener, errorCode, errorDetail, requestId));
        }
    }

    /**
     * 设置是否在主线程还是工作线程执行回调；未设置时直接在调用线程回调
     */
    public void setRunOnMainThread(boolean runOnMainThread) {
        // True selects the main handler and false the work handler. Once this is called, every
        // later delivery is posted rather than run inline.
        handler = runOnMainThread ? TaskHandlers.getMainHandler() : TaskHandlers.getWorkHandler();
    }
}
