/*
 * Turns events from an inner client into events about its RequestWrapper. Each of the four
 * callbacks checks the wrapper's current listener and, if one is set, forwards the call with the
 * wrapper in place of the source the client passed. Because the listener field is read on each
 * event, replacing it on the wrapper takes effect for later events.
 */
package com.iflytek.ys.core.net.drip;

import http.RequestParams;
import request.RequestListener;

class WrapperCallback implements RequestListener
{
    final RequestWrapper wrapper;

    WrapperCallback(RequestWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess(byte[] result, RequestParams service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onSuccess(result, wrapper);
        }
    }

    @Override
    public void onFailure(String code, String error, RequestParams service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onFailure(code, error, wrapper);
        }
    }

    @Override
    public void onFinish(RequestParams service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onFinish(wrapper);
        }
    }

    @Override
    public void onStart(RequestParams service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onStart(wrapper);
        }
    }
}
