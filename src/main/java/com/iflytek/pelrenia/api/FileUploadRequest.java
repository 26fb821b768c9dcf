/*
 * Builds an upload request whose body is sent as the raw bytes it is given, with app identity and
 * signing headers, and whose response is decoded as a UTF-8 JSON object. The constructor stores
 * the app id, secret, token value and timestamp. The base request then calls buildHeaders,
 * encodeBody and decodeResponse. The same timestamp goes into both the X-Cur-Time header and the
 * signature, so the two always agree for one instance.
 */
package com.iflytek.pelrenia.api;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.pelrenia.util.SignUtils;
import com.iflytek.ys.core.delivery.request.BaseRequest;
import com.iflytek.ys.core.util.device.DeviceInfo2;
import com.iflytek.ys.core.util.log.Logger;
import sdk.AppInfo;
import http.RequestParams;

/**
 * 文件上传请求，附带应用信息与签名的请求头
 */
public class FileUploadRequest extends BaseRequest {

    private String appId;
    private String secret;
    /**
     * Holds the userId passed to the constructor, and is sent as the X-Token header.
     */
    private String token;
    private long timestamp;

    public FileUploadRequest(String appId, String secret, String userId, long timestamp) {
        this.appId = appId;
        this.secret = secret;
        this.token = userId;
        this.timestamp = timestamp;
    }

    @Override
    protected String getTag() {
        return "FileUploadRequest";
    }

    @Override
    protected Map<String, String> buildHeaders(String baseUrl, byte[] encodedBody, RequestParams requestParams) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-App-Info", "appid=" + appId + ";portal=android");
        headers.put("X-Token", token);
        headers.put("X-Cur-Time", String.valueOf(timestamp));
        headers.put("X-Pkg-Info", buildPkgInfo());
        headers.put("X-Sign", SignUtils.computeSign(secret, timestamp, encodedBody));
        return headers;
    }

    @Override
    protected byte[] encodeBody(Object requestBody, RequestParams requestParams) {
        // The request body must be a byte[]; any other type makes the cast throw
        // ClassCastException.
        return encodeBytes((byte[]) requestBody, requestParams);
    }

    @Override
    protected Object decodeResponse(byte[] rawResult, RequestParams requestParams) throws UnsupportedEncodingException, JSONException {
        return parseJson(rawResult, requestParams);
    }

    /**
     * Returns the same array without copying or changing it, so the bytes that are signed are the
     * bytes that are sent.
     */
    protected byte[] encodeBytes(byte[] data, RequestParams requestParams) {
        return data;
    }

    /**
     * Throws JSONException when the decoded text is not a JSON object; the parsed result is logged
     * only while debug logging is on.
     */
    protected JSONObject parseJson(byte[] data, RequestParams requestParams) throws UnsupportedEncodingException, JSONException {
        JSONObject result = new JSONObject(new String(data, "utf-8"));
        if (Logger.isEnabled()) {
            Logger.debug(getTag(), "result = " + result);
        }
        return result;
    }

    /**
     * Combines the package name with the app signature, requested in md5 form, as
     * "pkgname=...;pkgsign=...".
     */
    private String buildPkgInfo() {
        return "pkgname=" + AppInfo.getAppContext().getPackageName() + ";pkgsign=" + DeviceInfo2.getAppSignature2(AppInfo.getAppContext(), "md5");
    }
}
