/*
 * Delegates every RequestParams call to a client that ServiceFactory creates for the given type.
 * It puts a WrapperCallback between the client and the listener, so listeners see this wrapper
 * rather than the inner client as the request source.
 */
package com.iflytek.ys.core.net.drip;

import java.util.Map;

import app.service.ServiceFactory;
import http.RequestParams;
import request.RequestListener;

public class RequestWrapper implements RequestParams
{
    private Map<String, String> headers;
    private RequestParams client;
    RequestListener listener;

    public RequestWrapper(int type)
    {
        // The inner client is created once here and used by every later call.
        client = ServiceFactory.create(type, null);
    }

    @Override
    public long getContentLength()
    {
        return client.getContentLength();
    }

    @Override
    public void get(String url)
    {
        client.get(url);
    }

    @Override
    public void setHeaders(Map<String, String> headers)
    {
        this.headers = headers;
        client.setHeaders(headers);
    }

    @Override
    public void setListener(RequestListener listener)
    {
        // The caller's listener is kept in this field. The inner client gets a fresh
        // WrapperCallback on each call, and that callback reads this field on every event.
        this.listener = listener;
        client.setListener(new WrapperCallback(this));
    }

    @Override
    public void post(String url, byte[] body)
    {
        client.post(url, body);
    }
}
