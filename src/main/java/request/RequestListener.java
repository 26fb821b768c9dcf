package request;

import http.RequestParams;

/**
 * Events of one RequestParams call, each naming the call it comes from.
 */
public interface RequestListener {
    /**
     * The request argument tells apart calls that share one listener.
     */
    void onSuccess(byte[] result, RequestParams request);

    void onFailure(String code, String error, RequestParams request);

    void onStart(RequestParams request);

    void onFinish(RequestParams request);
}
