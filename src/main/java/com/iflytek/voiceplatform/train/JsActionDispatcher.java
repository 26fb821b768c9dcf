/*
 * Routes action calls from a web page to native code. execute matches the action name against ten
 * fixed strings and forwards the untouched param to the matching JsActionHandler method. The
 * handler given at construction is the only state, and init and release do nothing. The returned
 * ComponentResult reports only whether a name matched, not whether the handler succeeded.
 */
package com.iflytek.voiceplatform.train;

import android.content.Context;

import com.iflytek.voiceplatform.webview.WebViewComponentManager;

import component.ComponentResult;
import component.ComponentService;

/**
 * web调用Android底层服务交互的路由类
 */
class JsActionDispatcher implements ComponentService {

    //代理类
    private JsActionHandler actionHandler;

    JsActionDispatcher(JsActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void init(Context ctx, WebViewComponentManager manager) {

    }

    @Override
    public ComponentResult execute(String action, String param) {
        // Matching is case-sensitive, and a null action fails every equals check and falls through
        // to the error result.
        boolean match = true;
        if ("getInitParam".equals(action)) {
            actionHandler.getInitParam(param);
        } else if ("startRecord".equals(action)) {
            actionHandler.startRecord(param);
        } else if ("stopRecord".equals(action)) {
            actionHandler.stopRecord(param);
        } else if ("playAudio".equals(action)) {
            actionHandler.playAudio(param);
        } else if ("stopPlay".equals(action)) {
            actionHandler.stopPlay(param);
        } else if ("uploadFile".equals(action)) {
            actionHandler.uploadFile(param);
        } else if ("trainFinish".equals(action)) {
            actionHandler.trainFinish(param);
        } else if ("trainError".equals(action)) {
            actionHandler.trainError(param);
        } else if ("pageFinish".equals(action)) {
            actionHandler.pageFinish(param);
        } else if ("startNoiseDetection".equals(action)) {
            actionHandler.startNoiseDetection(param);
        } else {
            match = false;
        }
        // For example, execute("playAudio", p) calls playAudio(p) and returns OK/handled, while
        // "PlayAudio" returns Error/action not match.
        if (match) {
            return new ComponentResult("OK", "handled");
        } else {
            return new ComponentResult("Error", "action not match");
        }
    }

    @Override
    public void release() {

    }
}
