/*
 * Supplies request headers from an optional RemoteQuery. buildHeaders returns what fetch produces
 * from the full URL, the object's startTime, the untransformed body and the request, or null when
 * no provider is set.
 */
package com.iflytek.ys.core.delivery.request;

import java.util.Map;

import http.RequestParams;
import net.ellazo.RemoteQuery;

/**
 * HeaderRequest
 *通过headerProvider获取请求头
 */
public abstract class HeaderRequest<Param, WrappedParam, Result>
        extends InterceptedRequest<Param, WrappedParam, Result> {

    private RemoteQuery headerProvider;

    @Override
    protected Map<String, String> buildHeaders(String fullUrl, byte[] data,
            RequestParams request) {
        return null != headerProvider
                ? headerProvider.fetch(fullUrl, startTime, data, request) : null;
    }
}
