/*
 * Lazily builds two process-wide executors that share one thread-naming factory. Each getter is
 * synchronized, so concurrent first calls create only one pool. Tasks the bounded pool cannot take
 * go to the rejection handler, which runs them on the unbounded pool.
 */
package com.iflytek.ys.core.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 * 
 */
public final class ThreadPools
{
	private static Executor cachedExecutor;
	private static Executor unboundedExecutor;

	/** 线程池线程命名工厂 */
	private static final ThreadFactory threadFactory = new NamedThreadFactory();

	private static final RejectedExecutionHandler rejectionHandler = new CachedFallbackRejectionHandler();

	/**
	 * 创建有界线程池，对应线程池的低优先级任务
	 * 
	 * @return 有界线程池
	 */
	public static synchronized Executor getCachedExecutor()
	{
		if (cachedExecutor == null)
		{
			// The core size is the CPU count capped at 4, so 8 cores give 4 core threads. With at
			// most 8 threads and a queue of 8, up to 16 tasks can be held at once, and a 17th
			// simultaneous task falls back to the handler.
			int cpu_cache_Bounded = Math.min(Runtime.getRuntime()
					.availableProcessors(), 4);
			cachedExecutor = new ThreadPoolExecutor(cpu_cache_Bounded, 8, 5000L, // 存活时间
					TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(8),
					threadFactory, rejectionHandler);
		}

		return cachedExecutor;
	}

	/**
	 * 创建无界线程池，对应线程池的高优先级任务、子线程耗时任务等
	 * 
	 * @return 无界线程池
	 */
	public static synchronized Executor getUnboundedExecutor()
	{
		if (unboundedExecutor == null)
		{
			// There are no core threads and the queue is a SynchronousQueue, so each task either
			// reuses an idle thread or starts a new one. Idle threads end after 10 s.
			unboundedExecutor = new ThreadPoolExecutor(

			0, Integer.MAX_VALUE, 10 * 1000L, // 存活时间
					TimeUnit.MILLISECONDS, new SynchronousQueue<Runnable>(),
					threadFactory);
		}

		return unboundedExecutor;
	}
}
