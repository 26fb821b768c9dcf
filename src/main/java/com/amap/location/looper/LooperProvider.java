/*
 * Supplies MessageQueue, MessageHandler and worker-thread objects built on Android Loopers:
 * LooperHolder queues, HandlerAdapter handlers and LooperThread threads. The main-thread holder is
 * created lazily, once per provider. Each thread gets at most one background holder, kept in a
 * ThreadLocal.
 */
package com.amap.location.looper;

import android.os.Looper;

import app.os.thread.HandlerFactory;
import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;
import app.os.thread.SensorListener;
import app.os.thread.WorkerThread2;

public class LooperProvider implements HandlerFactory {

    private volatile LooperHolder mainLooperHandler;

    static final ThreadLocal<MessageQueue> threadLooper = new ThreadLocal<MessageQueue>();

    @Override
    public MessageQueue getMainLooper() {
        // Double-checked creation; the volatile field makes the fully built holder visible to
        // threads that skip the lock.
        if (mainLooperHandler == null) {
            synchronized (LooperProvider.class) {
                if (mainLooperHandler == null) {
                    mainLooperHandler = new LooperHolder(Looper.getMainLooper());
                }
            }
        }
        return mainLooperHandler;
    }

    @Override
    public Object getLock() {
        return Looper.myLooper();
    }

    @Override
    public MessageHandler createHandlerWithLock(Object lock, MessageCallback callback) {
        if (lock instanceof Looper) {
            return new HandlerAdapter((Looper) lock, callback);
        }
        // Any lock that is not a Looper yields no handler, including the null that getLock()
        // returns on a thread without a Looper.
        return null;
    }

    @Override
    public MessageQueue getBackgroundLooper() {
        // On a thread without a Looper the holder wraps null, and a HandlerAdapter built on it
        // then runs on the main Looper.
        if (threadLooper.get() == null) {
            LooperHolder looperHolder = new LooperHolder(Looper.myLooper());
            threadLooper.set(looperHolder);
            return looperHolder;
        }
        return threadLooper.get();
    }

    @Override
    public Object getMonitor() {
        return Looper.getMainLooper();
    }

    @Override
    public MessageHandler createHandler(MessageQueue looper, MessageCallback callback) {
        return new HandlerAdapter(looper, callback);
    }

    @Override
    public WorkerThread2 createHandlerThread(String name,int priority, SensorListener launchListener){
        return newLooperThread(name, priority, launchListener);
    }

    public LooperThread newLooperThread(String name, int priority, SensorListener launchListener){
        return new LooperThread(name, priority, launchListener);
    }
}
