/*
 * Configures and fires one signed JSON request through chained setters. execute checks
 * connectivity, builds an AppRequest from the app key, the secret and the current time, and wraps
 * the parser and listener in a ParsedCallback. It then starts the request. The returned start time
 * identifies the call, and -1 means nothing was sent.
 */
package com.iflytek.pelrenia.request;

import app.endpoints.ApiEndpoints;
import sdk.AppInfo;
import callback.ResultListener;
import com.iflytek.ys.core.util.device.DeviceInfo2;
import com.iflytek.ys.core.util.log.Logger;

public class JsonRequestHelper<Response> {

    private String path;
    private String tag = "JsonRequestHelper";
    /**
     * Read from ApiEndpoints when the helper is created, and replaced by setBaseUrl. The final URL
     * is baseUrl + path concatenated as is.
     */
    private String baseUrl = ApiEndpoints.getBaseUrl();
    private JsonCustomParam params;
    private ResultListener<Response> listener;
    private ResponseParser<Response> parser;
    private String token;
    /**
     * Stays -1 until execute actually sends.
     */
    private long startTime = -1;

    /**
     * Only create builds instances, so the parser is fixed from the start.
     */
    private JsonRequestHelper() {
    }

    public static <T> JsonRequestHelper<T> create(ResponseParser<T> parser) {
        JsonRequestHelper<T> request = new JsonRequestHelper<>();
        request.parser = parser;
        return request;
    }

    public long execute() {
        if (!DeviceInfo2.isNetworkConnected()) {
            Logger.debug(tag, "startTrain()| no network");
            if (listener != null) {
                // This "600103" error is delivered at once on the calling thread, unlike server
                // errors, which are posted to the main handler.
                listener.onError("600103", "no network");
            }
            return -1;
        }
        // The same millisecond value is signed into the headers and returned to the caller.
        startTime = System.currentTimeMillis();

        AppRequest request = new AppRequest(AppInfo.getAppKey(), AppInfo.getAppSecret(), token, startTime);
        request.setTag(tag);
        request.setRunOnMainThread(true);
        request.setContentType("application/json");
        // The listener and parser are captured here, so setters called after execute do not affect
        // this request.
        request.setListener(new ParsedCallback<Response>(startTime, parser, listener));
        // With no params, the body passed is null.
        request.startRequest2(0, baseUrl + path, params != null ? params.getJson() : null, false);
        return startTime;
    }

    public JsonRequestHelper<Response> setParams(JsonCustomParam params) {
        this.params = params;
        return this;
    }

    public JsonRequestHelper<Response> setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public JsonRequestHelper<Response> setListener(ResultListener<Response> listener) {
        this.listener = listener;
        return this;
    }

    public JsonRequestHelper<Response> setPath(String path) {
        this.path = path;
        return this;
    }

    public JsonRequestHelper<Response> setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public JsonRequestHelper<Response> setToken(String token) {
        this.token = token;
        return this;
    }
}
