/*
 * Holds the single TaskHandlers instance, which is created when this class loads.
 */
package com.iflytek.ys.core.thread;

/**
 * TaskHandlers单例持有类<br/>
 * 
 */
class TaskHandlerHolder
{
	static TaskHandlers instance = new TaskHandlers();
}
