/*
 * Public entry point for personalized voice training. Three query methods validate their input,
 * wrap the caller's listener in a CodeMappingListener and send a JSON request to the service.
 * startTrainWebView builds or reuses a TrainAudioController, binds it to a web page through a
 * JavaScript bridge and loads the training page, and release tears all of this down.
 * setTrainCallback must be called before startTrainWebView, because the checker is passed into the
 * controller, and release clears it, so it has to be set again for the next session.
 */
package com.iflytek.voiceplatform.train;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import app.endpoints.ApiEndpoints;
import com.iflytek.pelrenia.api.CodeMappingListener;
import com.iflytek.pelrenia.api.NumberParser;
import com.iflytek.pelrenia.api.UserRightsParser;
import com.iflytek.pelrenia.api.UserVoiceListParser;
import com.iflytek.pelrenia.entities.TrainAuthority;
import com.iflytek.pelrenia.entities.TrainMode;
import com.iflytek.pelrenia.entities.TrainProcessType;
import com.iflytek.pelrenia.entities.UserVoice;
import com.iflytek.pelrenia.request.JsonCustomParam;
import com.iflytek.pelrenia.request.JsonRequestHelper;
import com.iflytek.pelrenia.util.CallbackDispatcher;
import com.iflytek.pelrenia.util.EncodeUtils;
import com.iflytek.voiceplatform.webview.BridgeWebView;
import com.iflytek.voiceplatform.webview.WebViewComponentManager;
import com.iflytek.ys.core.util.device.DeviceInfo2;
import com.iflytek.ys.core.util.log.Logger;
import sdk.AppInfo;
import files.FileHelper;
import callback.ResultListener;
import utils.ListUtils;
import text.StringUtils;
import pelrenia.callback.TrainEventListener;
import pelrenia.callback.PelreNiaApi;

import java.text.MessageFormat;
import java.util.List;

/**
 * 录音训练管理类
 * <p>可以在线查询个性化训练服务是否可用、可查询用户录音所处的训练进度，
 * 在网络连通的情况下，也可以开启训练</p>
 */
public class VoiceTrainerImpl implements PelreNiaApi {
    private static final String TAG = "VoiceTrainerImpl";
    // 当前训练的音频控制器，只支持单任务
    private AudioController trainer;
    // webView 组件管理
    private WebViewComponentManager playerPlugin;
    // 训练图片提供者
    private VoicePictureProvider listener;
    // UI交互检测接口
    private ReadyChecker ability;

    /**
     * 查询用户是否有权限进行个性化训练
     *
     * @param uid      用户id
     * @param token    用户登录时凭证
     * @param listener 回调
     */
    @Override
    public void fetchTrainInfo(String uid, String token, ResultListener<TrainAuthority> listener) {
        Logger.debug(TAG, "queryTrainAuth()| userId= " + uid + ", token= ***" + " listener= " + listener);
        // Input is checked before the app key, so a missing uid reports the param message even
        // when initialization is also missing.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(token)) {
            CallbackDispatcher.notifyError(listener, "600100", "param is null or empty!");
            return;
        }
        // An empty app key means initialization has not run, and no request is sent.
        if (StringUtils.isEmpty(AppInfo.getAppKey())) {
            Logger.debug(TAG, "queryTrainAuth()| appId is empty");
            CallbackDispatcher.notifyError(listener, "600100", "initialize not called?");
            return;
        }
        // A null listener stays null rather than being wrapped, so the request runs with no one to
        // receive the result.
        ResultListener<TrainAuthority> trainListener = listener != null
                ? new CodeMappingListener<>(listener) : listener;
        // The uid goes to the user rights path as third_user_id, with the token attached.
        JsonRequestHelper.create(new UserRightsParser())
                .setTag("queryTrainAuth")
                .setToken(token)
                .setPath("/user/rights")
                .setBaseUrl(ApiEndpoints.getBaseUrl())
                .setParams(JsonCustomParam.create().putStrings("third_user_id", uid))
                .setListener(trainListener)
                .execute();
    }

    /**
     * 根据任务查询训练状态
     *
     * @param uid      用户id
     * @param token    用户登录时凭证
     * @param taskIds  任务id列表
     * @param listener 返回的结果
     */
    @Override
    public void fetchTrainList(String uid, String token, List<String> taskIds,
                               ResultListener<List<UserVoice>> listener) {
        Logger.debug(TAG, "queryTrainState()| userId= " + uid + ", token= ***"
                + ", trainIds= " + taskIds + " listener= " + listener);
        // A null or empty task list is rejected with 600100, just like an empty uid or token.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(token) || ListUtils.isEmpty(taskIds)) {
            CallbackDispatcher.notifyError(listener, "600100", "param is null or empty!");
            return;
        }
        if (StringUtils.isEmpty(AppInfo.getAppKey())) {
            Logger.debug(TAG, "queryTrainState()| appId is empty");
            CallbackDispatcher.notifyError(listener, "600100", "initialize not called?");
            return;
        }
        ResultListener<List<UserVoice>> trainListener = listener != null
                ? new CodeMappingListener<>(listener) : listener;
        // The task ids go out as the task_ids list.
        JsonRequestHelper.create(new UserVoiceListParser())
                .setTag("queryTrainState")
                .setToken(token)
                .setPath("/train/taskdetails")
                .setBaseUrl(ApiEndpoints.getBaseUrl())
                .setParams(JsonCustomParam.create().putList("task_ids", taskIds))
                .setListener(trainListener)
                .execute();
    }

    /**
     * 查询训练进度
     *
     * @param token    用户登录时凭证
     * @param type     训练类型
     * @param process  进度类型
     * @param listener 返回的结果
     */
    @Override
    public void queryProgress(String token, TrainMode type, TrainProcessType process,
                              ResultListener<Integer> listener) {
        // Unlike the other two queries, this one does not check the app key before sending.
        if (type == null || process == null || StringUtils.isEmpty(token)) {
            CallbackDispatcher.notifyError(listener, "600100", "param is null or empty!");
            return;
        }
        ResultListener<Integer> trainListener = listener != null
                ? new CodeMappingListener<>(listener) : listener;
        // The parsed value reaches the caller through QueryResultCallback, which casts it to
        // Integer.
        JsonRequestHelper.create(new NumberParser())
                .setTag("queryTrainProcess")
                .setToken(token)
                .setPath("/train/process")
                .setBaseUrl(ApiEndpoints.getBaseUrl())
                .setParams(JsonCustomParam.create().putStrings("type", type.getValue())
                        .putStrings("process", process.getValue()))
                .setListener(new QueryResultCallback(trainListener))
                .execute();
    }

    /**
     * 设置训练图片监听器
     *
     * @param listener 图片监听器
     */
    @Override
    public void setTrainListener(VoicePictureProvider listener) {
        this.listener = listener;
    }

    /**
     * 设置训练权限类
     *
     * @param listener 录音权限检测接口
     */
    @Override
    public void setTrainCallback(ReadyChecker listener) {
        // The checker is only read when startTrainWebView builds a new controller; a controller
        // that already exists keeps the checker it was built with.
        ability = listener;
    }

    /**
     * 开始一次个性化录音训练会话。(在录音训练界面初始化时调用)
     *
     * @param webView    web容器
     * @param uid        用户id
     * @param token      用户登录时凭证
     * @param trainUrl   h5训练地址
     * @param listener   训练回调
     * @param trainType  训练类型(方便考虑，直接将训练内容定住)
     */
    @Override
    public void startTrainWebView(WebView webView, String uid, String token, String trainUrl,
                                  TrainMode trainType, TrainEventListener listener) {
        Logger.debug(TAG, "startTrain()| webView= " + webView + ", userId= " + uid + ", token= ***"
                + ", trainUrl = " + trainUrl + ", trainMode= " + trainType);
        if (webView == null || StringUtils.isEmpty(uid)
                || StringUtils.isEmpty(token) || trainType == null) {
            ListenerNotifier.notifyError(listener, "600100", "param is null or empty!");
            return;
        }
        // The checker is required because the controller relies on it for recording and
        // noise-check permission.
        if (ability == null) {
            ListenerNotifier.notifyError(listener, "600100", "ability is null!");
            return;
        }
        Context context = AppInfo.getAppContext();
        String appKey = AppInfo.getAppKey();
        if (context == null || StringUtils.isEmpty(appKey)) {
            Logger.debug(TAG, "startTrain()| initialize not called? ");
            ListenerNotifier.notifyError(listener, "600100", "initialize not called?");
            return;
        }
        // Without a network connection nothing is built and the page is not loaded; the listener
        // gets 600103.
        if (!DeviceInfo2.isNetworkConnected()) {
            Logger.debug(TAG, "startTrain()| no network");
            ListenerNotifier.notifyError(listener, "600103", "no network");
            return;
        }
        // The controller is reused across calls until release, so its recording directory and
        // state persist, and only the notifier is replaced for each call.
        if (trainer == null) {
            trainer = new TrainAudioController(context, ability);
        }
        // 清空
        FileHelper.clearDir(trainer.getCurrentId());
        // A new notifier is bound to this web view for every session, so callbacks go to the page
        // being opened.
        JsNotifier notifier = new JsNotifier(webView);
        trainer.setNotifier(notifier);
        // usedWebview is 1 for a BridgeWebView and 0 for any other WebView, and it is passed into
        // the page URL.
        String usedWebview = "0";
        if (webView instanceof BridgeWebView) {
            usedWebview = "1";
        }
        // A missing train URL falls back to the default H5 address.
        if (TextUtils.isEmpty(trainUrl)) {
            trainUrl = ApiEndpoints.getH5Url();
        }
        // MessageFormat fills placeholders {0}, {1} and {2} with hex UTF-8 encodings of the app
        // key, the platform name android and the web view flag; single quotes in the template are
        // treated as MessageFormat quoting.
        String url = MessageFormat.format(trainUrl, EncodeUtils.toHexUtf8(appKey), EncodeUtils.toHexUtf8("android"),
                EncodeUtils.toHexUtf8(usedWebview));
        // JsBridge gets the same notifier as the controller, so page calls and controller
        // callbacks share one channel to the page.
        JsBridge bridge = new JsBridge(notifier, trainer, listener, this.listener);
        // 设置会话参数
        bridge.setSessionParams(uid, token, trainType);
        // addJavascriptInterface exposes the bridge to page script under this name, and it must
        // come before loadUrl for the loaded page to see it.
        webView.addJavascriptInterface(bridge, "ysvp_sdk_js_callback");
        playerPlugin = new WebViewComponentManager(webView);
        // The same bridge also serves component calls registered under the name JsAbility.
        playerPlugin.registerComponent("JsAbility", new JsActionDispatcher(bridge));
        Logger.debug(TAG, "webView loadUrl :" + url);
        webView.loadUrl(url);
    }

    /**
     * 释放已加载的资源、结束当前训练会话。(在录音训练界面退出时调用)
     */
    @Override
    public void release() {
        Logger.debug(TAG, "stopTrain()");
        // The checker is cleared first, so the next session needs setTrainCallback again to pass
        // the null check in startTrainWebView.
        if (ability != null) {
            ability = null;
        }
        if (trainer != null) {
            // reset clears the recording directory, stops the player, call monitor and noise check
            // and disables recording; dropping the controller makes the next session build a new
            // one.
            trainer.reset();
            trainer = null;
        }
        if (playerPlugin != null) {
            // The component manager is destroyed and dropped, and startTrainWebView creates a new
            // one.
            playerPlugin.destroy();
            playerPlugin = null;
        }
        if (listener != null) {
            // The picture provider is dropped too, so it has to be set again before the next
            // session's bridge is built.
            listener = null;
        }
    }

}
