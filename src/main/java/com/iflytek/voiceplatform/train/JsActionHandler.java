/*
 * Lists the ten operations that JsActionDispatcher forwards web actions to. Each takes the
 * caller's raw param string unchanged and returns nothing.
 */
package com.iflytek.voiceplatform.train;

/**
 * 作为JsActionDispatcher的代理接口
 */
interface JsActionHandler {

    void getInitParam(String param);
    void startRecord(String param);
    void stopRecord(String param);
    void playAudio(String param);
    void stopPlay(String param);
    void uploadFile(String param);
    void trainFinish(String param);
    void trainError(String param);
    void pageFinish(String param);
    void startNoiseDetection(String param);

}
