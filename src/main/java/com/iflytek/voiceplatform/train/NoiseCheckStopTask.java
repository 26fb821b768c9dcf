/*
 * Timed task that ends the running noise check, passing true to mark it as a self-finish.
 */
package com.iflytek.voiceplatform.train;

import com.iflytek.pelrenia.train.noise.NoiseMonitor;

final class NoiseCheckStopTask implements Runnable {
    @Override
    public void run() {
        NoiseMonitor.stopRecord(true);
    }
}
