package pelrenia.callback;

import android.webkit.WebView;

import com.iflytek.pelrenia.entities.TrainMode;
import com.iflytek.pelrenia.entities.TrainProcessType;
import com.iflytek.pelrenia.entities.a_2;
import com.iflytek.pelrenia.entities.e_2;
import com.iflytek.pelrenia.train.b_2;
import com.iflytek.pelrenia.train.c_2;

import java.util.List;

import result.ResultListener;

/**
 * Entry point of the voice platform; call release when done so it can drop its callbacks and
 * resources.
 */
public interface PelreNiaApi {
    void fetchTrainInfo(String appId, String userId, ResultListener<a_2> callback);
    void fetchTrainList(String appId, String userId, List<String> filters, ResultListener<List<e_2>> callback);
    void queryProgress(String appId, TrainMode mode, TrainProcessType type, ResultListener<Integer> callback);
    void release();
    void setTrainCallback(c_2 checker);
    void setTrainListener(b_2 listener);
    /**
     * Binds a training session to the given WebView; the listener receives that session's events.
     */
    void startTrainWebView(WebView webView, String appId, String voiceName, String callback, TrainMode mode, TrainEventListener listener);
}
