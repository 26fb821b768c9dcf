package com.iflytek.ys.core.net.drip;

import proxy.LocationServiceProxy;
import callback.ServiceCallback;

/**
 * Forwards the four service events to the wrapper's current listener, replacing the service
 * argument with the wrapper.
 */
class WrapperCallback implements ServiceCallback
{
    final RequestWrapper wrapper;

    WrapperCallback(RequestWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public void onSuccess(byte[] result, LocationServiceProxy service)
    {
        // The listener is read at call time, so a later setListener takes effect for pending
        // events.
        if (wrapper.listener != null)
        {
            wrapper.listener.onSuccess(result, wrapper);
        }
    }

    @Override
    public void onFailure(String code, String error, LocationServiceProxy service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onFailure(code, error, wrapper);
        }
    }

    @Override
    public void onFinish(LocationServiceProxy service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onFinish(wrapper);
        }
    }

    @Override
    public void onStart(LocationServiceProxy service)
    {
        if (wrapper.listener != null)
        {
            wrapper.listener.onStart(wrapper);
        }
    }
}
