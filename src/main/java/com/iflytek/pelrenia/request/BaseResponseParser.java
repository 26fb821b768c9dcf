/*
 * Reads the "base" envelope into a BaseResponse. It returns null when the result or "base" is
 * absent, so the caller can report an error.
 */
package com.iflytek.pelrenia.request;

import org.json.JSONObject;

public class BaseResponseParser {

    public static BaseResponse parse(JSONObject result) {
        if (result == null) {
            return null;
        }

        JSONObject baseJson = result.optJSONObject("base");
        if (baseJson == null) {
            return null;
        }

        BaseResponse response = new BaseResponse();
        // optString yields "" for an absent key, so a missing ret_code becomes "" and isSuccess
        // treats it as failure.
        response.setRetCode(baseJson.optString("ret_code"));
        response.setDesc(baseJson.optString("ret_desc"));
        return response;
    }
}
