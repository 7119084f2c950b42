/*
 * Snapshots the stack traces of live threads and turns them into ThreadInfo records that hold a
 * thread's id, its name and a newline-joined stack text cut off near MAX_STACK_SIZE characters.
 * Each lookup takes a fresh map from getAllThreadStackTraces, which returns null instead of
 * throwing, and buildThreadInfo formats one map entry. isMainThread compares the calling thread's
 * id with the id of the main Looper's thread.
 */
package com.iflytek.common.util.system;

import android.os.Looper;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 动态Information信息获取类
 */
public class DynamicInfoUtils {
	private static final String TAG = "DynamicInfoUtils";
	/**
	 * Character budget for one stack text. The check runs before each frame is appended, so a text
	 * can exceed it by one frame plus the cut-off note.
	 */
	private static final int MAX_STACK_SIZE = 20000;
	private DynamicInfoUtils() {
		// do nothing
	}

	/**
	 * 判断当前是否在主线程执行
	 * 
	 * @return
	 */
	public static boolean isMainThread() {
		Looper mainLooper = Looper.getMainLooper();
		Thread mainThread = mainLooper.getThread();
		return Thread.currentThread().getId() == mainThread.getId();
	}

	/**
	 * A null thread gives null, while a null frame array gives a ThreadInfo with an empty stack
	 * string.
	 */
	private static ThreadInfo buildThreadInfo(Thread t, StackTraceElement[] es) {
		if (t == null) {
			return null;
		}
		long threadId = t.getId();
		String threadName = t.getName();
		StringBuilder sb = new StringBuilder();
		if (es != null) {
			final int maxLen = MAX_STACK_SIZE;
			for (StackTraceElement e : es) {
				// Once the text reaches 20000 characters, all remaining frames are replaced by a
				// single marker line.
				if(sb.length() >= maxLen) {
					sb.append("\n");
					sb.append("[Stack over limit size :" + maxLen + " , has been cutted !]");
					break;
				}
				String line = e.toString();
				sb.append(line);
				sb.append('\n');
			}
		}
		String stack = sb.toString();
		return new ThreadInfo(threadId, threadName, stack);
	}

	/**
	 * Scans every thread in a fresh snapshot and returns the first whose id equals threadId, which
	 * is widened from int to long for the compare. Returns null when no thread matches or the
	 * snapshot is unavailable or empty.
	 */
	public static ThreadInfo getThreadInfoById(int threadId) {
		Map<Thread, StackTraceElement[]> tsMap = getAllThreadStackTraces();
		if (tsMap != null && !tsMap.isEmpty()) {
			Set<Entry<Thread, StackTraceElement[]>> entrys = tsMap.entrySet();
			for (Entry<Thread, StackTraceElement[]> entry : entrys) {
				Thread t = entry.getKey();
				StackTraceElement[] es = entry.getValue();
				if (t.getId() == threadId) {
					return buildThreadInfo(t, es);
				}
			}
		}
		return null;
	}

	/**
	 * A null or empty name returns null at once. The stack is formatted inline with the same rules
	 * as buildThreadInfo. When several threads share the name, the map's iteration order decides
	 * which one is returned.
	 */
	public static ThreadInfo getThreadInfoByName(String threadName) {
		if (!TextUtils.isEmpty(threadName)) {
			Map<Thread, StackTraceElement[]> tsMap = getAllThreadStackTraces();
			if (tsMap != null && !tsMap.isEmpty()) {
				Set<Entry<Thread, StackTraceElement[]>> entrys = tsMap.entrySet();
				for (Entry<Thread, StackTraceElement[]> entry : entrys) {
					Thread t = entry.getKey();
					StackTraceElement[] es = entry.getValue();
					if (TextUtils.equals(threadName, t.getName())) {
						long threadId = t.getId();
						StringBuilder sb = new StringBuilder();
						if (es != null) {
							final int maxLen = MAX_STACK_SIZE;
							for (StackTraceElement e : es) {
								if(sb.length() >= maxLen) {
									sb.append("\n");
									sb.append("[Stack over limit size :" + maxLen + " , has been cutted !]");
									break;
								}
								String line = e.toString();
								sb.append(line);
								sb.append('\n');
							}
						}
						String stack = sb.toString();
						return new ThreadInfo(threadId, threadName, stack);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Any Throwable from the platform call is logged at debug level and becomes null, so every
	 * caller checks for null.
	 */
	private static Map<Thread, StackTraceElement[]> getAllThreadStackTraces() {
		Map<Thread, StackTraceElement[]> tsMap = null;
		try {
			tsMap = Thread.getAllStackTraces();
		} catch (Throwable e) {
			if (Logger.isEnabled()) {
				Logger.debug(TAG, "getAllThreadStackTraces error", e);
			}
		}
		return tsMap;
	}

	/**
	 * An empty snapshot gives an empty list, and an unavailable one gives null. If an exception is
	 * thrown after the list is created, the partly filled list is returned.
	 */
	public static List<ThreadInfo> getAllThreadsInfo() {
		List<ThreadInfo> threadInfos = null;
		try {
			Map<Thread, StackTraceElement[]> tsMap = getAllThreadStackTraces();
			if (tsMap != null) {
				threadInfos = new ArrayList<ThreadInfo>();
				Set<Entry<Thread, StackTraceElement[]>> entrys = tsMap.entrySet();
				for (Entry<Thread, StackTraceElement[]> entry : entrys) {
					Thread t = entry.getKey();
					StackTraceElement[] es = entry.getValue();
					ThreadInfo threadInfo = buildThreadInfo(t, es);
					threadInfos.add(threadInfo);
				}
			}
		} catch (Throwable e) {
			if (Logger.isEnabled()) {
				Logger.error(TAG, "getCurrentThreadsInfo error", e);
			}
		}
		return threadInfos;
	}
}
