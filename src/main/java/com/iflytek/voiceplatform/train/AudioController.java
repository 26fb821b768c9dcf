package com.iflytek.voiceplatform.train;

/**
 * JsBridge forwards page actions here, passing on the id the page sent with each request.
 */
interface AudioController {

    void uploadFile2(String id, String token, String filePath, String compressCode);

    void stopPlay2(String id);

    void startPlay(String id, String filePath);

    void detectNoise(String id, int time);

    String getCurrentId();

    void startRecord2(String id);

    void stopRecord4(String id);

    void reset2();

    void setNotifier(JsNotifier notifier);
}
