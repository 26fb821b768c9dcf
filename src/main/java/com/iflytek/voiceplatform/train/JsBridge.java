/*
 * Receives calls from a WebView page through its @JavascriptInterface methods, each carrying a
 * JSON string that parseParams turns into a JSONObject. Each handler pulls out an "id" and its
 * other fields, then forwards them to one of three places: the AudioController, the
 * TrainEventListener via ListenerNotifier, or the VoicePictureProvider. Replies to the page go out
 * through the JsNotifier, tagged with the same id. The host fills userId, token and trainMode with
 * setSessionParams, and getInitParam later returns them to the page. Input that is empty or not
 * valid JSON is dropped without any reply.
 */
package com.iflytek.voiceplatform.train;

import android.webkit.JavascriptInterface;

import com.iflytek.pelrenia.api.TrainTaskParser;
import com.iflytek.pelrenia.util.EncodeUtils;
import com.iflytek.pelrenia.entities.TrainMode;
import com.iflytek.ys.core.util.json.JsonListUtils;
import com.iflytek.ys.core.util.log.Logger;

import org.json.JSONObject;

import pelrenia.callback.TrainEventListener;
import files.FileHelper;
import text.StringUtils;

/**
 * JS通信类，JS调用底层能力的通用抓手类
 */
class JsBridge implements JsActionHandler {

    /**
     * Outgoing channel back to the page; getInitParam and the null-provider path of
     * setVoicePicture reply through it directly.
     */
    final JsNotifier notifier;

    private final AudioController controller;
    private final TrainEventListener webCallback;
    private final VoicePictureProvider voicePictureListener;

    /**
     * These stay null until setSessionParams runs, and getInitParam sends whatever they hold at
     * that moment.
     */
    private String userId;
    private String token;
    private TrainMode trainMode;

    JsBridge(JsNotifier notifier, AudioController controller,
             TrainEventListener callback, VoicePictureProvider voicePictureListener) {
        this.notifier = notifier;
        this.controller = controller;
        this.webCallback = callback;
        this.voicePictureListener = voicePictureListener;
    }

    /**
     * Returns null both for empty input and for text the JSONObject constructor rejects, which is
     * only logged. Every handler treats null as "ignore this call", so the page gets no error
     * back.
     */
    private JSONObject parseParams(String jsonStr) {
        if (StringUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = null ;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (Exception e) {
            Logger.error("JsAbility", "getJsonObject()| error happened",e);
        }
        return jsonObject;
    }

    /**
     * Call this before the page requests getInitParam; otherwise the page receives null session
     * values.
     */
    void setSessionParams(String userId, String token, TrainMode trainMode) {
        this.userId = userId;
        this.token = token;
        this.trainMode = trainMode;
    }

    /**
     * JS->Android：获取公参
     */
    @JavascriptInterface
    @Override
    public void getInitParam(String jsonStr) {
        Logger.debug("JsAbility", "getInitParam()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        // optString yields "" instead of null when the key is absent, so the id passed on is never
        // null.
        String id = param.optString("id");

        notifier.sendInitParam(id, userId, token, trainMode);
    }

    /**
     * JS->Android：页面初始化好了
     */
    @JavascriptInterface
    @Override
    public void pageFinish(String jsonStr) {
        Logger.debug("JsAbility", "pageFinish()| jsonParams= " + jsonStr);
        // The argument is only logged; the listener's start notification fires whatever the page
        // sends.
        ListenerNotifier.notifyStart(webCallback);
    }

    @JavascriptInterface
    @Override
    public void playAudio(String jsonStr) {
        Logger.debug("JsAbility", "playAudio()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        String filePath = param.optString("filePath");

        // The page's filePath goes through EncodeUtils.fromHexUtf8 before it reaches the
        // controller, while the id is passed as given.
        controller.startPlay(id ,EncodeUtils.fromHexUtf8(filePath));

    }

    @JavascriptInterface
    public void setVoicePicture(String jsonStr) {
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        // Without a provider, the error is reported to the page at once with a fixed code and
        // message, instead of leaving the request unanswered.
        if (voicePictureListener == null) {
            Logger.debug("JsAbility", "setVoicePicture()| mVoicePictureListener is null");
            notifier.sendVoicePictureError(id, "603",
                    "voicePictureListener is null");
            return;
        }
        // The answer arrives later: the callback keeps this bridge and the id so the eventual
        // result can be routed back to the right page request.
        voicePictureListener.requestVoicePicture(new VoicePictureCallback(this, id));
    }

    @JavascriptInterface
    @Override
    public void startNoiseDetection(String jsonStr) {
        Logger.debug("JsAbility", "startNoiseDetection()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        String time = param.optString("time");
        // The duration arrives as a string and is converted by StringUtils.toInt; for example,
        // "time":"3000" passes 3000 as millis to detectNoise.
        int millis = StringUtils.toInt(time);

        controller.detectNoise(id, millis);
    }

    @JavascriptInterface
    @Override
    public void startRecord(String jsonStr) {
        Logger.debug("JsAbility", "startRecord()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        controller.startRecord(id);

    }

    @JavascriptInterface
    @Override
    public void stopPlay(String jsonStr) {
        Logger.debug("JsAbility", "stopPlay()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        controller.stopPlay(id);
    }

    @JavascriptInterface
    @Override
    public void stopRecord(String jsonStr) {
        Logger.debug("JsAbility", "stopRecord()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        controller.stopRecord(id);
    }

    @JavascriptInterface
    @Override
    public void trainError(String jsonStr) {
        Logger.debug("JsAbility", "trainError()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        String errorCode = param.optString("errorCode");
        String errorDesc = param.optString("errorDesc");
        // Only the code and description reach the listener, both as strings, and either may be ""
        // if the page left it out.
        ListenerNotifier.notifyError(webCallback, errorCode, errorDesc);
    }

    @JavascriptInterface
    @Override
    public void trainFinish(String jsonStr) {
        Logger.debug("JsAbility", "trainFinish()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        // The directory cleared is named by the controller's current id rather than the id in the
        // params, and it is cleared before the listener hears the result.
        FileHelper.clearDir(controller.getCurrentId());
        // The "taskIds" array is parsed into a task list using TrainTaskParser.INSTANCE through
        // the library's parseListSafely helper.
        ListenerNotifier.notifyResult(webCallback, JsonListUtils.parseListSafely(param, "taskIds", TrainTaskParser.INSTANCE));
    }

    @JavascriptInterface
    @Override
    public void uploadFile(String jsonStr) {
        Logger.debug("JsAbility", "uploadFile()| jsonParams= " + jsonStr);
        JSONObject param = parseParams(jsonStr);
        if (param == null) {
            return;
        }
        String id = param.optString("id");
        String token = param.optString("token");
        String filePath = param.optString("filePath");
        String compressCode = param.optString("compressCode");

        // token and filePath both pass through fromHexUtf8, while id and compressCode go to the
        // controller exactly as the page sent them.
        controller.uploadFile(id,EncodeUtils.fromHexUtf8(token), EncodeUtils.fromHexUtf8(filePath),compressCode);


    }
}
