/*
 * Owns the thread pool that runs parse tasks, plus two shared registries. The first maps each view
 * to its current cache key and is used to detect stale results. The second holds one lock per
 * source string, so tasks on the same HTML run one at a time. Callers record a view's key with
 * putViewText; a task compares against that key when applying text and clears it after applying
 * the result. shutdown stops the pool and clears both maps, and execute creates a new pool on next
 * use.
 */
package com.iflytek.elpmobile.framework.ui.widget.htmlparse.parse;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.framework.ui.widget.htmlparse.assist.HtmlDfaultConfigFactory;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * html task manager
 */
public class HtmlTaskManager {

	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	/**
	 * For example 4 cores give 5 core threads and a maximum of 9.
	 */
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
	private static final int KEEP_ALIVE = 20;

	private ExecutorService executor = null;

	/**
	 * Keyed by the view's hashCode, so this map holds no reference to the view itself.
	 */
	private final Map<Integer, String> viewTextMap = new ConcurrentHashMap<Integer, String>();
	/**
	 * WeakHashMap drops a lock's entry once nothing else references its key string. The
	 * synchronized block in getLock makes check-then-put atomic.
	 */
	private final Map<String, ReentrantLock> lockMap = Collections
			.synchronizedMap(new WeakHashMap<String, ReentrantLock>());

	public HtmlTaskManager() {
		executor = createExecutor();
	}

	public void execute(HtmlParseTask task) {
		ensureExecutor();
		executor.execute(task);
	}

	private void ensureExecutor() {
		if (executor == null || executor.isShutdown()) {
			executor = createExecutor();
		}
	}

	private ExecutorService createExecutor() {
		Logger.debug("htmlparse", "createExecutors::coresize::" + CORE_POOL_SIZE
				+ ", maxsize::" + MAX_POOL_SIZE);
		// With the unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of
		// starting threads beyond the core count.
		return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				HtmlDfaultConfigFactory.createThreadFactory(5, "html_uil-pool-d-"));
	}

	public boolean isTextChanged(HtmlTextView textView, String cacheKey) {
		if (textView != null) {
			// A null view is never reported as changed. A view with no recorded key counts as
			// changed for any non-null cacheKey.
			if (!TextUtils.equals(cacheKey, getViewText(textView))) {
				return true;
			}
		}

		return false;
	}

	String getViewText(HtmlTextView textView) {
		return textView != null ? viewTextMap.get(textView.hashCode()) : null;
	}

	public void putViewText(HtmlTextView textView, String cacheKey) {
		if (textView != null) {
			viewTextMap.put(textView.hashCode(), cacheKey);
		}
	}

	public void removeViewText(HtmlTextView view) {
		if (view != null) {
			viewTextMap.remove(view.hashCode());
		}
	}

	public void removeLock(String source) {
		if (lockMap.containsKey(source)) {
			lockMap.remove(source);
		}
	}

	public ReentrantLock getLock(String source) {
		synchronized (lockMap) {
			// Equal source strings get the same lock for as long as the entry lives.
			if (!lockMap.containsKey(source)) {
				lockMap.put(source, new ReentrantLock());
			}

			return lockMap.get(source);
		}
	}

	public void shutdown() {
		// shutdownNow interrupts running tasks. A task blocked in tryLock gets
		// InterruptedException, logs it and returns.
		executor.shutdownNow();
		lockMap.clear();
		viewTextMap.clear();
	}
}
