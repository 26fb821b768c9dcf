package pelrenia.callback;

import com.iflytek.pelrenia.entities.f_2;

import result.ResultListener;

/**
 * Remote calls for training data; results arrive through the ResultListener, not as return values.
 */
public interface TrainRemoteApi {
    /**
     * Paged fetch: offset is where the page starts and limit is how many items it holds.
     */
    void fetchPage(String appId, String userId, int offset, int limit, ResultListener<f_2> callback);

    void verifyTrainResult(String voiceId, String verifyText, String imageUrl, ResultListener<Boolean> callback);
}
