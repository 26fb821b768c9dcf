/*
 * Turns the server reply to a file upload into a page notification for one record id. Transport
 * errors, a null body, an unparsable body and an unsuccessful result all become upload errors, and
 * only a successful reply sends the returned audio URL.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.request.BaseResponse;
import com.iflytek.pelrenia.request.BaseResponseParser;
import listener.JsonResultListener;
import org.json.JSONObject;

class UploadResponseCallback implements JsonResultListener<JSONObject> {
    final TrainAudioController controller;
    private String recordId;

    public UploadResponseCallback(TrainAudioController controller, String recordId) {
        this.controller = controller;
        this.recordId = recordId;
    }

    @Override
    public void onError(String retCode, String errorMsg, long timeCost) {
        controller.uiCallback.sendUploadError(recordId, retCode, errorMsg);
    }

    @Override
    public void onSuccess(JSONObject result, long timeCost) {
        if (result == null) {
            // A null body and a failed parse share code 600106 but carry different messages.
            onError("600106", "result is null", timeCost);
            return;
        }
        BaseResponse responseWrapper = BaseResponseParser.parse(result);
        if (responseWrapper == null) {
            onError("600106", "BaseResponse is null", timeCost);
            return;
        }
        if (!responseWrapper.isSuccess()) {
            // The server's own return code and description are passed to the page unchanged.
            onError(responseWrapper.getRetCode(), responseWrapper.getDesc(), timeCost);
            return;
        }
        // optString does not throw when audio_url is missing; it returns an empty string, which is
        // still sent as a success.
        String audioUrl = result.optString("audio_url");
        controller.uiCallback.sendUploadSuccess(recordId, audioUrl);
    }
}
