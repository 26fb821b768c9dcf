/*
 * Adds a network check and an optional RequestInterceptor to the request pipeline. The interceptor
 * is notified at start whenever one is present. It encrypts outgoing bodies and decrypts incoming
 * ones only when interceptorEnabled is also true.
 */
package com.iflytek.ys.core.delivery.request;

import com.iflytek.ys.core.util.device.DeviceInfo2;
import com.iflytek.ys.core.util.log.Logger;
import interceptor.RequestInterceptor;

/**
 * InterceptedRequest
 *封装可以处理拦截器的请求
 */
public abstract class InterceptedRequest<Param, WrappedParam, Result>
        extends TypedRequest<Param, WrappedParam, Result> {

    private boolean interceptorEnabled;
    private RequestInterceptor interceptor;

    @Override
    protected String preHandleStartRequest(int type, String url, Param param, boolean isGet) {
        // Without a connection this returns 801702, which BaseRequest delivers as an error with
        // request id -1 before any request object is built.
        if (!DeviceInfo2.isNetworkConnected()) {
            Logger.debug(getTag(), "preHandleStartRequest()| network not available");
            return "801702";
        } else if (null != interceptor) {
            interceptor.onRequestStart(startTime);
        }
        return "000000";
    }

    @Override
    protected byte[] transformRequestBody(byte[] data) {
        if (interceptorEnabled && null != interceptor) {
            data = interceptor.encrypt(data);
        }
        return data;
    }

    @Override
    protected byte[] transformResponseBody(byte[] data) {
        if (interceptorEnabled && null != interceptor) {
            data = interceptor.decrypt(data);
        }
        return data;
    }
}
