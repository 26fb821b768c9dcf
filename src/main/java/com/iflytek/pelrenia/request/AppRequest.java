/*
 * Sends one authenticated JSON request, attaching the app id, token, time, package identity and a
 * body signature as headers. JsonRequestHelper builds it with the app key, the app secret and its
 * start time. The same timestamp goes into X-Cur-Time and into the X-Sign computation, so the
 * receiver can recompute the signature from the headers and body.
 */
package com.iflytek.pelrenia.request;

import sdk.AppInfo;
import com.iflytek.pelrenia.util.SignUtils;
import com.iflytek.ys.core.delivery.request.JsonRequest;
import com.iflytek.ys.core.util.device.DeviceInfo2;
import http.RequestParams;
import java.util.HashMap;
import java.util.Map;

public class AppRequest extends JsonRequest {

    /**
     * Null until setTag is called; getTag returns whatever was last set.
     */
    private String tag;
    private String appId;
    private String secret;
    private String token;
    private long timestamp;

    public AppRequest(String appId, String secret, String token, long timestamp) {
        this.appId = appId;
        this.secret = secret;
        this.token = token;
        this.timestamp = timestamp;
    }

    @Override
    protected String getTag() {
        return tag;
    }

    @Override
    protected Map<String, String> buildHeaders(String url, byte[] body, RequestParams params) {
        final Map<String, String> headers = new HashMap<>();
        // Format is "appid=<id>;portal=android".
        headers.put("X-App-Info", "appid=" + appId + ";portal=android");
        headers.put("X-Token", token);
        headers.put("X-Cur-Time", String.valueOf(timestamp));
        headers.put("X-Pkg-Info", buildPackageInfo());
        // The signature covers the exact body bytes handed to buildHeaders. A null secret or body
        // gives an empty sign value (see SignUtils).
        headers.put("X-Sign", SignUtils.computeSign(this.secret, timestamp, body));
        return headers;
    }

    /**
     * Joins the package name and the MD5 app signature from DeviceInfo2 as
     * "pkgname=...;pkgsign=...".
     */
    private String buildPackageInfo() {
        return "pkgname=" + AppInfo.getAppContext().getPackageName() + ";pkgsign=" + DeviceInfo2.getAppSignature2(AppInfo.getAppContext(), "md5");
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
