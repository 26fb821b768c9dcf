/*
 * Sends GET or POST calls through a Drip client with 5-second connect and read timeouts, and
 * routes every result through a DripCallback that reads this object's listener field. Headers and
 * the listener should be set before get or post: both calls read the headers at once, and the
 * callback reads the listener when the result arrives.
 */
package com.iflytek.ys.core.net.drip;

import java.util.Map;

import com.iflytek.drip.core.ClientConfig;
import com.iflytek.drip.core.ClientConfigBuilder;
import com.iflytek.drip.http.body.Body;
import com.iflytek.drip.http.body.ByteArrayBody;
import net.NetworkRequest2;
import request.RequestListener;
import http.RequestParams;
import text.StringUtils;

public class DripRequest implements RequestParams {
    /**
     * Built around this instance so the callback can reach the listener field at delivery time.
     */
    private NetworkRequest2 callback = new DripCallback(this);
    private ClientConfig httpClient = new ClientConfigBuilder()
            .connectTimeout(5000).readTimeout(5000).build();
    private Map<String, String> headers;
    RequestListener listener;

    /**
     * Falls back to application/octet-stream when no header map is set or the map has no non-empty
     * Content-Type entry; for example, headers {Content-Type: text/plain} give text/plain.
     */
    private String contentType() {
        String ret = "application/octet-stream";
        if (this.headers == null) {
            return ret;
        }
        ret = this.headers.get("Content-Type");
        if (StringUtils.isEmpty(ret)) {
            return "application/octet-stream";
        }
        return ret;
    }

    @Override
    public long getContentLength() {
        // Always reports zero; the body length is not tracked here.
        return 0L;
    }

    @Override
    public void get(String url) {
        httpClient.newGetRequest().setUrl(url)
                .setQueryParams(this.headers).build().execute(this.callback);
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void post(String url, byte[] entity) {
        Body body = new ByteArrayBody(entity);
        body.setContentType(contentType());
        this.httpClient.newPostRequest().setUrl(url)
                .setQueryParams(this.headers).setBody(body).build().execute(this.callback);
    }
}
