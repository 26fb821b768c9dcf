/*
 * Runs request tasks on one shared thread pool, created when the class loads and reached through
 * getInstance.
 */
package com.iflytek.drip.transport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestExecutor {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The core size is the CPU count plus one, kept between 2 and 6: 1 CPU gives 2, 4 give 5 and 8
     * give 6. Because the queue is unbounded, ThreadPoolExecutor queues work once the core threads
     * are busy and starts no threads beyond the core size.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT + 1, 6));
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final ThreadFactory threadFactory = new RequestThreadFactory();
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static final RequestExecutor INSTANCE = new RequestExecutor();
    public static final ThreadPoolExecutor executor;

    static {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                30L, TimeUnit.SECONDS, workQueue, threadFactory);
        // 设置当前队列和线程没有任务时，是否杀死核心线程
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
    }

    private RequestExecutor() {
    }


    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    public <T> void execute(FutureTask<T> task) {
        executor.execute(task);
    }

}
