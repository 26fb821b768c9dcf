/*
 * Abstracts the audio side of voice training (record, play, noise detection, upload) behind calls
 * keyed by a page-supplied id, with results reported through a JsNotifier.
 */
package com.iflytek.voiceplatform.train;

interface AudioController {

    void uploadFile(String id, String token, String filePath, String compressCode);

    void stopPlay(String id);

    void startPlay(String id, String filePath);

    void detectNoise(String id, int time);

    String getCurrentId();

    void startRecord(String id);

    void stopRecord(String id);

    void reset();

    void setNotifier(JsNotifier notifier);
}
