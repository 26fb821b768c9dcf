/*
 * Turns a raw JSON response into a typed result or an error. It checks the "base" envelope through
 * BaseResponseParser, then gives the whole object to the subclass's parseResult. The outcome is
 * posted to the listener on the main thread through CallbackDispatcher.
 */
package com.iflytek.pelrenia.request;

import listener.JsonResultListener;
import callback.ResultListener;
import com.iflytek.pelrenia.util.CallbackDispatcher;
import org.json.JSONObject;
import text.StringUtils;

public abstract class BaseJsonCallback<RESULT> implements JsonResultListener<JSONObject> {

    private ResultListener<RESULT> listener;

    public BaseJsonCallback(ResultListener<RESULT> listener) {
        this.listener = listener;
    }

    @Override
    public void onError(String errId, String error, long startTime) {
        // An empty or null message is replaced by a fixed default text before it is posted.
        error = StringUtils.isEmpty(error) ? "\u6570\u636e\u52a0\u8f7d\u5931\u8d25" : error;
        CallbackDispatcher.postError(listener, errId, error);
    }

    /**
     * Receives the full response object, not just "base", and is called only after the envelope
     * reports success.
     */
    protected abstract RESULT parseResult(JSONObject result);

    @Override
    public void onSuccess(JSONObject result, long startTime) {
        // A null result and a missing envelope both report "600106", with different messages. A
        // server failure forwards its own ret_code and ret_desc instead.
        if (result == null) {
            this.onError("600106", "result is null", startTime);
            return;
        }
        BaseResponse baseResponse = BaseResponseParser.parse(result);
        if (baseResponse == null) {
            this.onError("600106", "baseResponse is null", startTime);
            return;
        }
        if (!baseResponse.isSuccess()) {
            this.onError(baseResponse.getRetCode(), baseResponse.getDesc(), startTime);
            return;
        }

        // May be null when no parser was supplied; it is still posted as a success.
        RESULT t = parseResult(result);
        CallbackDispatcher.postResult(listener, t);
    }
}
