/*
 * Callbacks from a training WebView session: text updates with a reason, the resulting task list,
 * and the start of training.
 */
package pelrenia.callback;

import com.iflytek.pelrenia.entities.TrainTask;

import java.util.List;

public interface TrainEventListener {
    void onTextUpdate(String text, String reason);

    void onResultList(List<TrainTask> taskList);

    void onTrainStart();
}
