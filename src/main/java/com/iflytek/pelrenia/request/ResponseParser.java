/*
 * Converts a full response object into a typed result; it is called only after the envelope
 * reports success.
 */
package com.iflytek.pelrenia.request;

import org.json.JSONObject;

public interface ResponseParser<RESPONSE> {

    RESPONSE parse(JSONObject result);
}
