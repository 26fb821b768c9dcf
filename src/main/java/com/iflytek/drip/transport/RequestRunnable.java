/*
 * Runs one RequestTask on a worker thread and hands the outcome to the task's listener. run calls
 * executeWithRetry, which loops through opening a connection and parsing the response. It repeats
 * after a TIMEOUT the request's handler accepts or a REDIRECT under the limit, and ends with a
 * ResultHolder or an ApiException2. ASYNC requests post the outcome to the main thread through
 * ResultHandler; otherwise deliverResult runs on the calling thread.
 */
package com.iflytek.drip.transport;

import android.os.AsyncTask;
import android.os.Handler;

import com.iflytek.drip.error.ErrorType;
import com.iflytek.drip.http.ExecutionMode;
import com.iflytek.drip.logging.DripLog;

import net.RetryPolicy;
import net.gardanex.ApiException2;

import request.task.RequestRegistry;
import request.task.RequestTask;

import app.model.ResultHolder;

import java.net.HttpURLConnection;

public class RequestRunnable implements Runnable {

    private static ResultHandler mainHandler;
    private RequestTask request;

    public RequestRunnable(RequestTask request) {
        this.request = request;
    }

    /**
     * 获取主线程的 Handler
     *
     * @return 主线程的 Handler，用来将请求结果提交到主线程。
     */
    private static Handler getMainHandler() {
        // Locking on AsyncTask.class means the lazy creation happens once even when several
        // workers post at the same time; all instances share the handler.
        synchronized (AsyncTask.class) {
            if (mainHandler == null) {
                mainHandler = new ResultHandler();
            }
            return mainHandler;
        }
    }

    /**
     * The same holder goes to every attempt, so the redirect count that retryOnRedirect keeps in
     * it grows across loop iterations.
     */
    private Object executeWithRetry(ResultHolder data) {
        Object result;

        HttpURLConnection connection;
        while (true) {
            try {
                // 请求网络数据，得到相关连接
                connection = ConnectionFactory.openConnection(request);
                // 读取网络数据
                result = request.getListener().execute(connection, request, data);
                break;
            } catch (ApiException2 error) {
                // Only TIMEOUT and REDIRECT can repeat the loop; every other error, CANCEL
                // included, ends it and becomes the result.
                if (error.errorType == ErrorType.TIMEOUT) {
                    if (!retryOnTimeout(error)) {
                        result = error;
                        break;
                    }
                } else if (error.errorType == ErrorType.REDIRECT) {
                    if (!retryOnRedirect(error)) {
                        result = error;
                        break;
                    }
                } else {
                    result = error;
                    break;
                }
            } catch (Throwable unexpect) {
                // Any other Throwable, such as a runtime error rethrown by ConnectionFactory, ends
                // the loop as an UNKNOWN error.
                DripLog.error(DripLog.TAG, "unknown exception " + unexpect.toString());
                result = new ApiException2(ErrorType.UNKNOWN, unexpect.getMessage());
                break;
            }
        }
        return result;
    }

    /**
     * 请求错误重试是否处理超时错误
     *
     * @param error 请求错误信息
     * @return 是否重试
     */
    private boolean retryOnTimeout(ApiException2 error) {
        boolean ret = request.getHandler().accept(error);
        if (ret) {
            DripLog.verbose(DripLog.TAG, "Timeout! Attempt retry!");
        }
        return ret;
    }


    /**
     * 请求重试处理是否处理重定向，并处理对重定向次数进行限制。
     * <p>
     * 本方法会将已重定向的次数和请求允许的最大重定向次数进行对比，不得超过该值。
     *
     * @param error 请求错误信息
     * @return 是否重试
     */
    private boolean retryOnRedirect(ApiException2 error) {
        // error.extra is the holder ResponseParser attached to the REDIRECT error, the same object
        // as data, and its status field serves as the redirect counter. If it starts at 0 and
        // getPriority() returns 1, the first redirect sets it to 1 and retries, while the second
        // fails the check.
        ResultHolder h = error.extra;
        int count = h.getStatus();
        if (count < request.getPriority()) {
            h.setStatus(count + 1);
            DripLog.info(DripLog.TAG, "Attempt redirect! " + h.getStatus() + "time");
            DripLog.info(DripLog.TAG, "Redirect to : " + request.getTag());
            return true;
        } else {
            return false;
        }
    }


    /**
     * 通过 Handler 把解析好的消息发送到主线程，保证最终获取到结果的线程是主线程
     *
     * @param value 请求链接和解析结果，也可能是出错信息
     */
    private void postResult(Object value) {
        // ResultHandler sends message code 1 to deliverResult, with the value as the single data
        // element.
        Handler handler = getMainHandler();
        // 消息 1：提交请求结果
        handler.obtainMessage(1, new ResultMessage<>(this, value)).sendToTarget();
    }


    /**
     * Runs on the main thread for ASYNC requests and on the worker thread otherwise; it marks the
     * request sync and unregisters it before any callback.
     */
    final void deliverResult(Object value) {
        request.setSync(true);
        // 将请求信息移除
        RequestRegistry.getInstance().unregister(request);
        // 成功时传递结果，错误时传递 Exception
        if (value instanceof ApiException2) {
            ApiException2 error = (ApiException2) value;
            // A cancelled request goes straight to onError without consulting the RetryPolicy.
            if (error.errorType == ErrorType.CANCEL) {
                DripLog.debug(DripLog.TAG, "the request has been cancelled");
                request.getListener().onError(error);
                return;
            }
            if (request.getRef() != null) {
                RetryPolicy ref = request.getRef().get();
                // If the weakly held RetryPolicy still exists and shouldRetry returns true, no
                // callback is made; once it is garbage-collected, get() returns null and the error
                // goes to onError.
                if (ref != null && ref.shouldRetry(error)) {
                    return;
                } else {
                    request.getListener().onError(error);
                }
            } else {
                request.getListener().onError(error);
            }
        } else {
            // A non-error value is cast to ResultHolder, and the listener receives its stored
            // value together with the holder.
            ResultHolder deliver = (ResultHolder) value;


            request.getListener().deliver(deliver.getValue(), deliver);
        }


    }


    @Override
    public void run() {
        Object result = executeWithRetry(new ResultHolder());
        if (request.getMode() == ExecutionMode.ASYNC) {
            postResult(result);
        } else {
            deliverResult(result);
        }
    }


    final void onProgress(Integer... progresses) {
    }
}
