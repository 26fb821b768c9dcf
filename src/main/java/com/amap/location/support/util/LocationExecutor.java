/*
 * Runs location work through one shared thread pool, except in a replay setup where tasks run
 * inline on the caller. Pool threads are named LocationThreadPool, and each logs any uncaught
 * exception under the locationThread tag through UncaughtLogHandler.
 */
package com.amap.location.support.util;

import device.AppInfo;
import location.log.Log2;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocationExecutor {
    private static final String THREAD_NAME = "locationThread";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final long KEEP_ALIVE_SECONDS = 3;
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "LocationThreadPool");
            thread.setUncaughtExceptionHandler(new UncaughtLogHandler());
            return thread;
        }
    };

    /**
     * With one core thread and an unbounded deque, ThreadPoolExecutor queues new tasks instead of
     * adding threads. Tasks therefore run one at a time in submission order, and MAX_POOL_SIZE and
     * the keep-alive do not come into play.
     */
    public static final Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(),
            threadFactory);

    public static void execute(Runnable r) {
        // Run mode 8 with single-thread replay runs the task synchronously, before execute
        // returns. Any exception then reaches the caller instead of the pool's handler.
        if (AppInfo.getRunMode() == 8 && CloudSdkUtils.getReplayMode() == CloudSdkUtils.ReplayMode.SINGLE_THREAD) {
            r.run();
        } else {
            executor.execute(r);
        }
    }

    private static class UncaughtLogHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            Log2.error(THREAD_NAME, t.getName() + "\u7ebf\u7a0b\u53d1\u751f\u5f02\u5e38", e);
        }
    }
}
