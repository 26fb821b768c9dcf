/*
 * Turns a network response into a String and hands it to a Listener. parseNetworkResponse decodes
 * the body with the charset taken from the response headers and pairs it with the parsed cache
 * headers. deliverResponse casts the value back to String and passes it on through notifyListener.
 */
package com.iflytek.ys.core.net.common;

import com.iflytek.ys.core.net.http.ErrorListener;
import com.iflytek.ys.core.net.http.Listener;
import com.iflytek.ys.core.net.http.NetworkResponse;
import com.iflytek.ys.core.net.http.Request;
import com.iflytek.ys.core.net.http.Response;

import java.io.UnsupportedEncodingException;

/**
 * 获取String如html、json等文本数据类型请求
 *
 */
public class StringRequest extends Request<String> {

    private final Listener<String> listener;

    public StringRequest(int method, String url, Listener<String> listener,
            ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public StringRequest(String url, Listener<String> listener,
            ErrorListener errorListener) {
        this(0, url, listener, errorListener);
    }

    protected void notifyListener(String response) {
        listener.onResponse(this, response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // A null body gives a null string instead of an exception.
            parsed = response.data != null ? new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers)) : null;
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset name falls back to the platform default charset.
            parsed = new String(response.data);
        }
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(Object response) {
        // The value has to be a String, as parseNetworkResponse produces; any other type throws
        // ClassCastException.
        notifyListener((String) response);
    }
}
