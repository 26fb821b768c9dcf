/*
 * Runs an Android HandlerThread and exposes its Looper as a lazily built LooperHolder. That holder
 * is passed once to the SensorListener as soon as the Looper is prepared on the new thread.
 */
package com.amap.location.looper;

import android.os.HandlerThread;

import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;
import app.os.thread.WorkerThread2;

public class LooperThread extends HandlerThread implements WorkerThread2{

    SensorListener callback;

    public LooperThread(String name, int priority, SensorListener callback) {
        super(name, priority);
        this.callback = callback;
    }

    volatile MessageQueue looper;

    private Object lock = new Object();

    @Override
    public MessageQueue getLooper2() {
        // Double-checked under lock. getLooper() blocks until the thread has prepared its Looper,
        // and the volatile field publishes the built holder to other threads.
        if (looper == null) {
            synchronized (lock) {
                if (looper == null) {
                    looper = new LooperHolder(getLooper());
                }
            }
        }
        return looper;
    }

    @Override
    public boolean isRunning() {
        return isAlive();
    }

    @Override
    protected void onLooperPrepared() {
        // Runs on the new thread after its Looper exists, so getLooper() returns at once here.
        looper = getLooper2();
        if(callback != null) {
            callback.onLooperReady(looper);
        }
    }

    @Override
    public void start() {
        super.start();
    }
}
