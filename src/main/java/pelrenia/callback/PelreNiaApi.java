/*
 * Declares the operations around voice training: fetching training authority and a user's filtered
 * voice list, querying progress for a mode and process type, running training in a WebView that
 * reports to a TrainEventListener, registering a ReadyChecker and a VoicePictureProvider, and
 * release. Results come back through ResultListener callbacks instead of return values.
 */
package pelrenia.callback;

import android.webkit.WebView;

import com.iflytek.pelrenia.entities.TrainMode;
import com.iflytek.pelrenia.entities.TrainProcessType;
import com.iflytek.pelrenia.entities.TrainAuthority;
import com.iflytek.pelrenia.entities.UserVoice;
import com.iflytek.voiceplatform.train.ReadyChecker;
import com.iflytek.voiceplatform.train.VoicePictureProvider;

import java.util.List;

import callback.ResultListener;

public interface PelreNiaApi {
    void fetchTrainInfo(String appId, String userId, ResultListener<TrainAuthority> callback);
    void fetchTrainList(String appId, String userId, List<String> filters, ResultListener<List<UserVoice>> callback);
    void queryProgress(String appId, TrainMode mode, TrainProcessType type, ResultListener<Integer> callback);
    void release();
    void setTrainCallback(ReadyChecker checker);
    void setTrainListener(VoicePictureProvider listener);
    void startTrainWebView(WebView webView, String appId, String voiceName, String callback, TrainMode mode, TrainEventListener listener);
}
