/*
 * Sends a JSONObject as a UTF-8 body and parses the response bytes back into a JSONObject. It runs
 * on top of the header, interceptor and typed-parameter hooks it inherits.
 */
package com.iflytek.ys.core.delivery.request;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import com.iflytek.ys.core.util.log.Logger;
import text.StringUtils;

/**
 * JsonRequest
 *请求：参数为json，获得的是Json
 */
public abstract class JsonRequest extends HeaderRequest {

    @Override
    protected byte[] encodeParams(Object customParam) {
        // A parameter that is not a JSONObject throws ClassCastException here, which
        // executeRequest catches and reports as 801701.
        return encodeJsonParams((JSONObject) customParam);
    }

    @Override
    protected Object parseResponse(byte[] data)
            throws UnsupportedEncodingException, JSONException {
        return parseJson(data);
    }

    protected byte[] encodeJsonParams(JSONObject customParam) {
        if (Logger.isEnabled()) {
            Logger.debug(getTag(), "final request customParam = " + customParam);
        }
        // A null parameter gives a null body rather than an empty one.
        return null != customParam ? StringUtils.encode(customParam.toString(), "utf-8") : null;
    }

    protected JSONObject parseJson(byte[] data)
            throws UnsupportedEncodingException, JSONException {
        // Malformed JSON throws JSONException, which BaseRequest.onSuccess reports as 801710.
        JSONObject result = new JSONObject(new String(data, "utf-8"));
        if (Logger.isEnabled()) {
            Logger.debug(getTag(), "result = " + result);
        }
        return result;
    }
}
