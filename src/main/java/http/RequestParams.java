package http;

import java.util.Map;

import request.RequestListener;

/**
 * One HTTP call as BaseRequest drives it: listener and headers are set first, then get or post
 * starts it.
 */
public interface RequestParams {
    long getContentLength();

    void get(String url);

    void setHeaders(Map<String, String> headers);

    /**
     * Set before get or post, so the call's events reach it.
     */
    void setListener(RequestListener listener);

    void post(String url, byte[] body);
}
