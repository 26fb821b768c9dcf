package com.iflytek.ys.core.thread;

import java.util.concurrent.Executor;

/**
 * 线程调度中心工具类
 * 
 */
public class TaskExecutor
{

	/**
	 * 根据传入的处理策略，选择合适的线程池调度器
	 * 
	 * @param runUnbounded
	 *            是否不限个数调度器，例如某些较耗时，或同步、对即时性有要求的任务
	 * @return 选中的线程池调度器
	 */
	public static Executor selectExecutor(boolean runUnbounded)
	{
		// Only the flag picks the pool; both getters create their pool lazily on first use, so the
		// first call pays that cost.
		Executor executor = null;
		if (runUnbounded)
		{
			executor = ThreadPools.getUnboundedExecutor();
		}
		else
		{
			executor = ThreadPools.getCachedExecutor();
		}

		return executor;
	}

	/**
	 * 执行异步线程 该任务将调度异步线程，调用例如：<br/>
	 * TaskExecutor.execute2(new Runnable() {<br/>
	 * public void run() {<br/>
	 * Log.d(TAG, "TaskExecutor execute task2");<br/>
	 * }<br/>
	 * });<br/>
	 * 
	 * @param runnable
	 *            线程任务
	 * @see #execute(Runnable, boolean )
	 */
	public static void execute2(Runnable runnable)
	{
		dispatch(runnable, false);
	}

	/**
	 * 执行异步线程， 该任务根据传入的运行策略，确定使用合适的异步线程，调用例如：<br/>
	 * TaskExecutor.execute(new Runnable() {<br/>
	 * public void run() {<br/>
	 * Log.d(TAG, "TaskExecutor execute task");<br/>
	 * }<br/>
	 * }, true);<br/>
	 * 
	 * @param runnable
	 *            线程任务
	 * @param runUnbounded
	 *            执行策略，参数为true：执行高优先级或即时性的任务；<br/>
	 *            参数为false：执行一般优先级的任务
	 * @see #selectExecutor(boolean )
	 */
	public static void execute(Runnable runnable, boolean runUnbounded)
	{
		dispatch(runnable, runUnbounded);
	}

	private static void dispatch(Runnable runnable, boolean runUnbounded)
	{
		// A null runnable is passed straight to the pool, and ThreadPoolExecutor throws
		// NullPointerException for it.
		selectExecutor(runUnbounded).execute(runnable);
	}
}
