/*
 * Carries one snapshot of position and duration, both in milliseconds, to the main thread and
 * passes it to the callback's onProgress there, skipping it when no callback is set.
 */
package com.iflytek.pelrenia.player;

class ProgressNotifier implements Runnable {
    final int duration;
    final int position;
    final ProgressTicker ticker;

    ProgressNotifier(ProgressTicker ticker, int position, int duration) {
        this.ticker = ticker;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public void run() {
        if (null != ticker.controller.callback) {
            ticker.controller.callback.onProgress(position, duration);
        }
    }
}
