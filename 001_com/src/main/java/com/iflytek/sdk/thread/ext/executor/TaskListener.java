package com.iflytek.sdk.thread.ext.executor;

/**
 * 
 * 
 *监听接口
 */
public interface TaskListener {

	// 提交任务
	void onSubmit(PriorityRunnable command);

	// 添加线程
	void onAddWorker(PriorityRunnable command, int level);

	// 执行之前调用
	void onBeforeExecute(PriorityRunnable task, int level, Thread thread);

	// 执行之后调用
	void onAfterExecute(PriorityRunnable task, int level, Throwable throwable);

	// 入队列
	void onEnqueue(PriorityRunnable command);

	// 任务进入本级别等待时
	void onQueued(PriorityRunnable command, int level);

	// 在最大线程数内补充线程时
	void onDeferred(PriorityRunnable command, int level);

}
