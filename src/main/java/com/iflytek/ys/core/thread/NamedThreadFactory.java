/*
 * Creates pool threads named with a fixed prefix and a shared atomic counter starting at 1, so
 * successive threads are numbered #1, #2, #3.
 */
package com.iflytek.ys.core.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池线程命名
 * 
 */
final class NamedThreadFactory implements ThreadFactory
{
	private final AtomicInteger threadCounter = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable r)
	{
		return new Thread(r, "iFlyIME #" + threadCounter.getAndIncrement());
	}
}
