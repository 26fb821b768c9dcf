package com.telbetia.sr.mobile.framework;

import com.obsalin.android.common.request.OurRequest;
import com.obsalin.android.common.request.RequestExecutor;

import okhttp3.Call;

/**
 * Hands the controllers' requests to the one RequestExecutor (AppManager.getRequestManager()).
 * Must be used on the main thread, where the executor posts its results.
 */
public class RequestManager {

    /**
     * One executor per RequestManager; AppManager keeps a single RequestManager, so all requests
     * share it.
     */
    private final RequestExecutor executor = new RequestExecutor();

    /**
     * Queues the request; identical requests in flight are merged and every one of them is
     * notified.
     */
    public void send(OurRequest request) {
        executor.execute(request);
    }

    /**
     * A synchronous call (GetSync / DownloadSync) for the caller to execute.
     */
    public Call newCall(OurRequest request) {
        // Call.execute() blocks, so the caller runs it off the main thread.
        return executor.executeSync(request);
    }
}
