/*
 * Paged voice list retrieval by offset and limit, and verification of a training result from text
 * and an image URL, both reporting through ResultListener.
 */
package pelrenia.callback;

import com.iflytek.pelrenia.entities.VoiceListResponse;

import callback.ResultListener;

public interface TrainRemoteApi {
    void fetchPage(String appId, String userId, int offset, int limit, ResultListener<VoiceListResponse> callback);

    void verifyTrainResult(String voiceId, String verifyText, String imageUrl, ResultListener<Boolean> callback);
}
