/*
 * A Callable run on a worker thread by UidManager.getUidInFeature. It returns the manager's uid at
 * once if init is done. Otherwise it waits on manager.lock until init's notifyAll and then returns
 * uid.
 */
package com.iflytek.statssdk.control;

import com.iflytek.statssdk.debug.StatsLog;

import java.util.concurrent.Callable;

final class UidFetchTask implements Callable<String> {

	final UidManager manager;

	UidFetchTask(UidManager manager) {
		this.manager = manager;
	}

	@Override
	public String call() {
		return fetchUid();
	}

	private String fetchUid() {
		if (StatsLog.isEnabled()) {
			StatsLog.logWarn("UidManager", "getUidInFeature | execute");
		}
		if (manager.inited) {
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "getUidInFeature | uid has been init, return directly");
			}
			return manager.uid;
		} else {
			synchronized (manager.lock) {
				try {
					// 线程等待，释放锁，等待被唤醒
					if (!manager.inited) {
						manager.lock.wait();
					}
				} catch (Throwable e) {
					if (StatsLog.isEnabled()) {
						StatsLog.logWarn("UidManager", "getUidInFeature | wait exception:" + e.toString());
					}
				}
				if (StatsLog.isEnabled()) {
					StatsLog.logWarn("UidManager", "getUidInFeature | wait end");
				}
			}
			// If the wait was interrupted, uid may still be null.
			return manager.uid;
		}

	}

}
