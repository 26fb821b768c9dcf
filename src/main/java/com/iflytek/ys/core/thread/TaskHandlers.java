package com.iflytek.ys.core.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * UI线程及工作线程Handler工具类<br/>
 * 
 */
public class TaskHandlers
{
	private Handler mainHandler;
	private Handler workHandler;

	/**
	 * Package-private so that the single shared instance comes only from TaskHandlerHolder.
	 */
	TaskHandlers()
	{
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 直接通过UI线程调用 getMainHandler().post(new Runnable() {<br/>
	 * <br/>
	 * public void run() {<br/>
	 * <br/>
	 * Log.d(TAG, "TaskHandlers -- listener");<br/>
	 * <br/>
	 * }<br/>
	 * <br/>
	 * });<br/>
	 * 
	 */
	public static synchronized Handler getMainHandler()
	{
		return TaskHandlerHolder.instance.mainHandler;
	}
	
	/**
	 * 异步多线程调用<br/>
	 * TaskHandlers.getWorkHandler().post(runnable);
	 */
	public static synchronized Handler getWorkHandler() {

		// Created on first request and then reused; the synchronized getter keeps two callers from
		// each starting a HandlerThread.
		Handler handler = TaskHandlerHolder.instance.workHandler;
		if(null == handler){
			// The thread is never quit, so every task posted here runs in order on this one
			// background thread for the life of the process.
			HandlerThread handlerThread = new HandlerThread("TaskRunner");  
			handlerThread.start();
			// getLooper() blocks until the started thread has its looper ready, so start() has to
			// come first.
			handler = new Handler(handlerThread.getLooper());
			TaskHandlerHolder.instance.workHandler = handler;
		}
		
		return handler;
	}
}
