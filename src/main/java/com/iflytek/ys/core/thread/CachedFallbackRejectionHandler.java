/*
 * Handles tasks that a bounded pool rejects: it logs a warning when logging is enabled, then runs
 * the task on the shared unbounded executor instead of dropping it.
 */
package com.iflytek.ys.core.thread;

import com.iflytek.ys.core.util.log.Logger;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 线程池有界队列执行异常备用策略<br/>
 * 缺省为由无界线程池执行当前任务
 * 
 */
final class CachedFallbackRejectionHandler implements
		RejectedExecutionHandler
{
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor executor)
	{
		if (Logger.isEnabled())
		{
			Logger.warn("ThreadPool",
					"rejectedExecution, execute in cached executor");
		}
		ThreadPools.getUnboundedExecutor().execute(r);
	}
}
