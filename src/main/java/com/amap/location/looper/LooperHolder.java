/*
 * Wraps an Android Looper as a MessageQueue and keeps a volatile flag, readable from any thread,
 * that isIdle() reports once quit() or reset() has run. quit() lets messages that are already due
 * still run, while reset() discards all pending messages.
 */
package com.amap.location.looper;

import android.os.Looper;

import app.os.thread.MessageQueue;

public class LooperHolder implements MessageQueue {

    public Looper looper;
    private volatile boolean quitting = false;

    public LooperHolder(Looper looper) {
        this.looper = looper;
    }

    @Override
    public Object getToken() {
        return looper;
    }

    @Override
    public void quit() {
        if (looper != null) {
            quitting = true;
            looper.quitSafely();
        }
    }

    @Override
    public boolean isIdle() {
        return quitting;
    }

    @Override
    public void reset() {
        if (looper != null) {
            quitting = true;
            looper.quit();
        }
    }

    public Looper getLooper() {
        return looper;
    }
}
