/*
 * Receives recorder events: onStart, then PCM chunks in onData, and onError on silence or failure.
 */
package com.iflytek.pelrenia.base.recorder;

public interface RecordCallback {
    void onStart();

    void onData(byte[] data, int length);

    void onError();
}
