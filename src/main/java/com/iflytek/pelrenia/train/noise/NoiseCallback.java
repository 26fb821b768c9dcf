/*
 * Receives decibel readings, the stop notice and recorder errors from NoiseMonitor.
 */
package com.iflytek.pelrenia.train.noise;

public interface NoiseCallback {
    void onAmplitude(int noiseValue);

    void onStop(boolean isSelfFinish);

    void onError();
}
