/*
 * Routes listener callbacks to the main thread by posting ResultRunnable or ErrorRunnable to the
 * main handler. A null listener may be posted and is ignored when the runnable runs.
 */
package com.iflytek.pelrenia.util;

import callback.ResultListener;
import com.iflytek.ys.core.thread.TaskHandlers;

public class CallbackDispatcher {

    /**
     * 将执行成功事件投递到 UI 线程
     */
    public static <T> void postResult(ResultListener<T> callback, T result) {
        TaskHandlers.getMainHandler().post(new ResultRunnable<>(callback, result));
    }

    /**
     * 通知错误事件
     */
    public static void notifyError(ResultListener<?> callback, String errId, String error) {
        // Unlike postError, this calls the listener immediately on the current thread.
        if (callback != null) {
            callback.onError(errId, error);
        }
    }

    /**
     * 将执行错误事件投递到 UI 线程
     */
    public static void postError(ResultListener<?> callback, String errId, String error) {
        TaskHandlers.getMainHandler().post(new ErrorRunnable(callback, errId, error));
    }

}
