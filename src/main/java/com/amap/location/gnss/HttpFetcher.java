/*
 * Runs an HTTP request on LocationExecutor and reports the outcome to a Callback once, as a
 * status, the HTTP code and the body. A single shared instance is created lazily with
 * double-checked locking, and the volatile field publishes the fully built instance to other
 * threads. The request runs synchronously on the worker thread, and the cancel flag is checked
 * only before the request is sent.
 */
package com.amap.location.gnss;

import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.NetworkRequest2;
import com.amap.location.support.util.IoUtil;
import com.amap.location.support.util.LocationExecutor;

import java.io.InputStream;

import core.ServiceLocator;

public class HttpFetcher {
    private static volatile HttpFetcher instance = null;
    private static Object instanceLock = new Object();
    private Object monitor;

    public static abstract class Callback {
        /**
         * Volatile because it is read from the executor's worker thread.
         */
        private volatile boolean cancelled;

        // status: 1 success, 3 cancelled, 4 no response, 5 no body, 6 HTTP error, 7 exception
        public abstract void onResult(int status, int code, String body, Throwable error);

        public Callback() {
            this.cancelled = false;
        }

        private boolean isCancelled() {
            return this.cancelled;
        }
    }

    private HttpFetcher() {
        this.monitor = new Object();
    }

    public static HttpFetcher getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new HttpFetcher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns at once; the callback runs on the executor thread, not on the caller's.
     */
    public void fetch(final HttpRequest httpRequest, final Callback callback) {
        LocationExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                InputStream inputStream = null;
                int status;
                String body = "";
                try {
                    if (callback.isCancelled()) {
                        status = 3;
                    } else {
                        // async is turned off so execute blocks and returns the response on this
                        // worker.
                        httpRequest.async = false;
                        NetworkRequest2 response = ServiceLocator.getNetworkClient().execute(httpRequest);
                        if (response == null) {
                            status = 4;
                        } else {
                            code = response.code;
                            // Codes of 400 or more are reported as status 6 without reading the
                            // body.
                            if (code >= 400) {
                                status = 6;
                            } else {
                                inputStream = response.inputStream;
                                if (inputStream == null) {
                                    status = 5;
                                } else {
                                    body = IoUtil.readString(inputStream);
                                    status = 1;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // On any throwable the stream is closed and status 7 is reported with an empty
                    // body; code keeps the HTTP code if one was already read.
                    IoUtil.closeQuietly(inputStream);
                    callback.onResult(7, code, "", e);
                    return;
                }
                IoUtil.closeQuietly(inputStream);
                callback.onResult(status, code, body, null);
            }
        });
    }
}
