/*
 * Sends native events back to the web page by calling named global JavaScript functions in a
 * WebView. Each send method logs, then builds a JSON object holding the request id plus event
 * fields, and passes it to evaluateJs. evaluateJs turns that object into a javascript: URL and
 * posts a ScriptEvaluator to the main thread to load it. Error descriptions for record, play and
 * upload errors are flattened by sanitizeText first. File paths, URLs and the token go through
 * EncodeUtils.toHexUtf8.
 */
package com.iflytek.voiceplatform.train;

import android.webkit.WebView;

import com.iflytek.pelrenia.request.JsonCustomParam;
import com.iflytek.pelrenia.util.EncodeUtils;
import com.iflytek.pelrenia.entities.TrainMode;
import com.iflytek.ys.core.thread.TaskHandlers;
import com.iflytek.ys.core.util.device.DeviceInfo2;
import com.iflytek.ys.core.util.log.Logger;

import sdk.AppInfo;

import org.json.JSONObject;

/**
 * 封装向h5传回消息的方法
 */
class JsNotifier {

    /**
     * Target view; if it is null, ScriptEvaluator skips loading every script.
     */
    final WebView webView;

    JsNotifier(WebView webView) {
        this.webView = webView;
    }

    /**
     * Produces methodName('json') and runs it through the main handler, because WebView calls must
     * happen on the UI thread; the URL string itself is built on the calling thread. A null param
     * yields methodName('').
     */
    private void evaluateJs(String methodName, JSONObject param) {
        String s = param != null ? param.toString(): "";
        // the payload is embedded in a single-quoted JS string literal
        s = s.replace("'", "\\'");
        // Example: the payload {"d":"it's"} becomes javascript:notifyX('{"d":"it\'s"}').
        final String url = "javascript:" + methodName + "('" + s + "')";
        TaskHandlers.getMainHandler().post(new ScriptEvaluator(this, url));
    }

    /**
     * Replaces each double quote, newline, tab and carriage return with a space, so "a\n\"b\""
     * becomes "a  b ". A null input throws NullPointerException.
     */
    private String sanitizeText(String str) {
        return str.replaceAll("\"|\n|\t|\r", " ");
    }

    // Callback functions stared with notify**
    void sendRecordBegin(String id) {
        Logger.debug("JSNotifier", "notifyRecordBegin()| id= " + id);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        evaluateJs("notifyRecordBegin", customParam.getJson());
    }

    /**
     * filePath is passed through EncodeUtils.toHexUtf8 before it goes into the JSON, so the page
     * does not receive the raw path string.
     */
    void sendRecordEnd(String id, String filePath) {
        Logger.debug("JSNotifier", "notifyRecordEnd()| id= " + id + " filePath= " + filePath);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("filePath", EncodeUtils.toHexUtf8(filePath));
        evaluateJs("notifyRecordEnd", customParam.getJson());
    }

    /**
     * errorDesc is replaced by its sanitized form before logging, so the log and the page see the
     * same text; a null errorDesc throws.
     */
    void sendRecordError(String id, String errorCode, String errorDesc) {
        errorDesc = sanitizeText(errorDesc);
        Logger.debug("JSNotifier", "notifyRecordError()| id= " + id + " errorCode= " + errorCode + " errorDesc= " + errorDesc);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("errorCode", errorCode);
        customParam.putStrings("errorDesc", errorDesc);
        evaluateJs("notifyRecordError", customParam.getJson());
    }

    //需要判断三个变量是否为空，然后为空给个默认值
    void sendInitParam(String id, String userId, String token, TrainMode trainMode) {
        // The token is logged only as "null" or "***", never its value. This check runs before the
        // null defaults below.
        Logger.debug("JSNotifier", "notifyInitParam()| id= " + id + " userId= " + userId + " token= " + (token == null ? "null" : "***") + " trainMode= " + trainMode);
        // A null userId or token becomes an empty string, and a null trainMode becomes
        // PERSON_VOICE; id gets no default.
        if (userId == null) {
            userId = "";
        }
        if (token == null) {
            token = "";
        }
        if (trainMode == null) {
            trainMode = TrainMode.PERSON_VOICE;
        }
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        // appId and appKey both carry the value of AppInfo.getAppKey().
        customParam.putStrings("appId", AppInfo.getAppKey());
        customParam.putStrings("appKey", AppInfo.getAppKey());
        customParam.putStrings("userId", userId);
        customParam.putStrings("token", EncodeUtils.toHexUtf8(token));
        customParam.putStrings("trainMode", trainMode.getValue());
        //添加pkgName、pkgSign参数
        customParam.putStrings("pkgName", AppInfo.getAppContext().getPackageName());
        // Adds the host package name and a signature digest computed by DeviceInfo2 with the "md5"
        // option.
        customParam.putStrings("pkgSign", DeviceInfo2.getAppSignature2(AppInfo.getAppContext(), "md5"));
        evaluateJs("notifyInitParam", customParam.getJson());
    }

    /**
     * The outcome is sent as integer 1 or 0 under "success", not as a JSON boolean.
     */
    void sendRecordPermission(String id, boolean isSuccess) {
        Logger.debug("JSNotifier", "notifyRecordPermission()| isSuccess = " + isSuccess);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putInt("success", isSuccess ? 1 : 0);
        evaluateJs("notifyRecordPermission", customParam.getJson());
    }
    
    void sendPlayBegin(String id) {
        Logger.debug("JSNotifier", "notifyPlayBegin()| id= " + id);

        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        evaluateJs("notifyPlayBegin", customParam.getJson());
    }

    void sendUploadSuccess(String id, String fileUrl) {
        Logger.debug("JSNotifier", "notifyUploadSuccess()| id= " + id + " fileUrl= " + fileUrl);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("fileUrl", EncodeUtils.toHexUtf8(fileUrl));
        evaluateJs("notifyUploadSuccess", customParam.getJson());
    }
    
    void sendPlayError(String id, String errorCode, String errorDesc) {
        errorDesc = sanitizeText(errorDesc);
        Logger.debug("JSNotifier", "notifyPlayError()| id= " + id + " errorCode= " + errorCode + " errorDesc= " + errorDesc);

        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("errorCode", errorCode);
        customParam.putStrings("errorDesc", errorDesc);
        evaluateJs("notifyPlayError", customParam.getJson());
    }

    /**
     * Uses the same 1/0 encoding as sendRecordPermission, but under the key "code".
     */
    void sendNoiseComplete(String id, boolean isSuccess) {
        Logger.debug("JSNotifier", "notifyNoiseComplete()| isSuccess= " + isSuccess);

        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putInt("code", isSuccess ? 1 : 0);
        evaluateJs("notifyNoiseComplete", customParam.getJson());
    }

    void sendPlayEnd(String id) {
        Logger.debug("JSNotifier", "notifyPlayEnd()| id= " + id);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        evaluateJs("notifyPlayEnd", customParam.getJson());
    }

    /**
     * The result string is passed on as given, with no encoding or sanitizing.
     */
    void sendNoiseDetection(String id, String result) {
        Logger.debug("JSNotifier", "notifyNoiseDetection()| result= " + result);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("result", result);
        evaluateJs("notifyNoiseDetection", customParam.getJson());
    }

    void sendUploadError(String id, String errorCode, String errorDesc) {
        errorDesc = sanitizeText(errorDesc);
        Logger.debug("JSNotifier", "notifyUploadError()| id= " + id + " errorCode= " + errorCode + " errorDesc= " + errorDesc);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("errorCode", errorCode);
        customParam.putStrings("errorDesc", errorDesc);
        evaluateJs("notifyUploadError", customParam.getJson());
    }

    void sendPlayInterrupted(String id) {
        Logger.debug("JSNotifier", "notifyPlayInterrupted()| id= " + id);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        evaluateJs("notifyPlayInterrupted", customParam.getJson());
    }

    /**
     * imageData goes into the JSON unchanged, and its whole value is written to the debug log.
     */
    void sendVoicePictureSuccess(String id, String imageData) {
        Logger.debug("JSNotifier", "notifyVoicePictureSuccess()| id= " + id + " imageData= " + imageData);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("imageData", imageData);
        evaluateJs("notifyVoicePictureSuccess", customParam.getJson());
    }

    /**
     * Unlike the other error senders, this one does not run errorDesc through sanitizeText.
     */
    void sendVoicePictureError(String id, String errorCode, String errorDesc) {
        Logger.debug("JSNotifier", "notifyVoicePictureError()| id= " + id
                + " errorCode= " + errorCode + " errorDesc= " + errorDesc);
        JsonCustomParam customParam = JsonCustomParam.create();
        customParam.putStrings("id", id);
        customParam.putStrings("errorCode", errorCode);
        customParam.putStrings("errorDesc", errorDesc);
        evaluateJs("notifyVoicePictureError", customParam.getJson());
    }
}
