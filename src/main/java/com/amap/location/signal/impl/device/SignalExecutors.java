/*
 * Supplies Loopers and a shared background executor for signal work. getLooper returns a
 * MessageQueue's token only when it is a Looper, otherwise null, and orMainLooper maps null to the
 * main Looper. getExecutor builds one process-wide executor on first use, with double-checked
 * locking on lock.
 */
package com.amap.location.signal.impl.device;

import android.os.Looper;

import app.os.thread.MessageQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SignalExecutors {

    private static volatile Executor executor;
    private static Object lock = new Object();

    public static Looper orMainLooper(Looper token) {
        return token == null ? Looper.getMainLooper() : token;
    }

    public static Looper getLooper(MessageQueue messageQueue) {
        if (messageQueue != null && messageQueue.getToken() instanceof Looper) {
            return (Looper) messageQueue.getToken();
        }
        return null;
    }


    public static Executor getExecutor() {
        if (executor == null) {
            synchronized (lock) {
                if (executor == null) {
                    // A single worker thread runs tasks in submission order from a queue of 2048.
                    // When the queue is full, the oldest waiting task is dropped to admit the new
                    // one.
                    executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(2048), new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "SignalAync");
                        }
                    }, new ThreadPoolExecutor.DiscardOldestPolicy());
                }
            }
        }
        return executor;
    }

}
