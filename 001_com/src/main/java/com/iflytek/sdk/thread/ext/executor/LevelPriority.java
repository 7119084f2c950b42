package com.iflytek.sdk.thread.ext.executor;

import com.iflytek.sdk.thread.ext.queue.ExtPlug;

/**
 * 
 * 
 * 线程子优先级接口.
 * <p>优先级（由高到低）：level -> priority -> sequence </p>
 */
public interface LevelPriority extends ExtPlug {

	/**
	 * 子优先级. <ul><li>值越大，优先级越高.</li></ul>
	 */
	int getPriority();

	/**
	 * 线程优先级
	 */
	int getThreadPriority();
}
