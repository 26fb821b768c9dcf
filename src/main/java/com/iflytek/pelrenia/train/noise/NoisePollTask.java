/*
 * Takes one noise sample; sampleAmplitude reposts this task to keep polling.
 */
package com.iflytek.pelrenia.train.noise;

final class NoisePollTask implements Runnable {

    @Override
    public void run() {
        com.iflytek.pelrenia.train.noise.NoiseMonitor.sampleAmplitude();
    }
}
