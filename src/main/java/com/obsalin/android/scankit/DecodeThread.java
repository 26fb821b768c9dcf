/*
 * Hosts a DecodeHandler on its own looper thread. getHandler blocks until run has created the
 * handler, and the thread ends when that handler quits the looper.
 */
package com.obsalin.android.scankit;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

    private final ScanView scanView;
    private Handler handler;
    private final CountDownLatch readyLatch;

    DecodeThread(ScanView scanView) {
        this.scanView = scanView;
        this.readyLatch = new CountDownLatch(1);
    }

    Handler getHandler() {
        try {
            // If this wait is interrupted, getHandler can return null before run has set the
            // handler.
            readyLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return this.handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(scanView);
        readyLatch.countDown();
        Looper.loop();
    }
}
