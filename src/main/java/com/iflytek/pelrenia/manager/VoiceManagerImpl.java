/*
 * Serves the voice-list and delete calls of TrainRemoteApi by checking arguments, then sending
 * JSON requests to the base URL from ApiEndpoints. Each call first validates its arguments, then
 * checks that an app key is set, and reports either failure as "600100" through CallbackDispatcher
 * without any request. Otherwise the caller's listener is wrapped in CodeMappingListener, so
 * errors coming back from the request reach the caller as mapped codes. Validation errors skip
 * that mapping.
 */
package com.iflytek.pelrenia.manager;

import com.iflytek.pelrenia.api.CodeMappingListener;
import com.iflytek.pelrenia.api.VoiceListResponseParser;
import com.iflytek.pelrenia.entities.VoiceListResponse;
import com.iflytek.pelrenia.request.JsonCustomParam;
import com.iflytek.pelrenia.request.JsonRequestHelper;
import com.iflytek.pelrenia.util.CallbackDispatcher;
import com.iflytek.ys.core.util.log.Logger;
import sdk.AppInfo;
import app.endpoints.ApiEndpoints;
import pelrenia.callback.TrainRemoteApi;
import text.StringUtils;
import callback.ResultListener;

/**
 * 声音的管理类
 */

public class VoiceManagerImpl implements TrainRemoteApi {

    private static final String LOG_TAG = "VoiceManagerImpl";

    @Override
    public void fetchPage(String userId, String token, int offset, int size,
                                final ResultListener<VoiceListResponse> listener) {
        // The token is always printed as a mask, never its value.
        Logger.debug(LOG_TAG, "queryVoices()| userId= " + userId +", token= ***" + " mListener= " + listener);
        // Offset must be at least 0 and size at least 1: offset 0 with size 20 is sent, while size
        // 0 or offset -1 fails at once with "600100".
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(token) || offset < 0 || size <= 0){
            CallbackDispatcher.notifyError(listener, "600100", "param is null or empty!");
            return;
        }
        // The app key is checked only after the arguments, so a call with both problems reports
        // the argument message.
        if (StringUtils.isEmpty(AppInfo.getAppKey())) {
            Logger.debug(LOG_TAG, "queryVoices()| appId is empty");
            CallbackDispatcher.notifyError(listener, "600100", "initialize not called?");
            return;
        }
        final ResultListener<VoiceListResponse> tmpListener;
        // A null listener is left null rather than wrapped, so the request runs with no one to
        // notify.
        if (null != listener) {
            tmpListener = new CodeMappingListener<>(listener);
        } else {
            // 提供的原始 listener 为null，直接使用 null listener 即可
            tmpListener = listener;
        }

        // 获取声音列表信息
      JsonRequestHelper.<VoiceListResponse>create(new VoiceListResponseParser())
                .setTag("queryVoices")
                .setToken(token)
                .setPath("/uservoice/list")
                .setBaseUrl(ApiEndpoints.getBaseUrl())
                .setParams(JsonCustomParam.create()
                        .putStrings("third_user_id", userId)
                        .putInt("offset", offset)
                        .putInt("count", size)
                        .putInt("need_total", 1))
                .setListener(tmpListener)
                .execute();
    }

    @Override
    public void verifyTrainResult(String userId, String token, String voiceId, final ResultListener<Boolean> listener) {
        Logger.debug(LOG_TAG, "deleteVoice()| userId= " + userId + ", token= ***" + ", voiceId= " + voiceId+ " mListener= " + listener);
        // All three text arguments must be non-empty; an empty voiceId fails at once with "600100"
        // and no request is sent.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(token) || StringUtils.isEmpty(voiceId)) {
            CallbackDispatcher.notifyError(listener, "600100", "param is null or empty!");
            return;
        }
        if (StringUtils.isEmpty(AppInfo.getAppKey())) {
            Logger.debug(LOG_TAG, "deleteVoice()| appId is empty");
            CallbackDispatcher.notifyError(listener, "600100", "initialize not called?");
            return;
        }
        final ResultListener<Boolean> tmpListener;
        if (null != listener) {
            tmpListener = new CodeMappingListener<>(listener);
        } else {
            // 提供的原始 listener 为null，直接使用 null listener 即可
            tmpListener = listener;
        }

        // 删除某个具体的声音
        JsonRequestHelper.<Object>create(null)
                .setTag("deleteVoice")
                .setToken(token)
                .setPath("/uservoice/delete")
                .setBaseUrl(ApiEndpoints.getBaseUrl())
                .setParams(JsonCustomParam.create()
                        .putStrings("third_user_id", userId)
                        .putStrings("voice_id", voiceId)
                )
                .setListener(new DeleteVoiceListener(tmpListener))
                .execute();
    }
}
