/*
 * Adds version and channel to a basic log event that carries no log data, and pools instances in
 * its own static pool of size 5. Instances are obtained, marked and recycled the same way as
 * LogEntity, using the class's own in-use flag.
 */
package com.iflytek.statssdk.entity;

import com.iflytek.statssdk.debug.ObjectPool;

public class StatsLogEntity extends LogEntity {
	private static final String TAG = "StatsLogEntity";
	private static final int MAX_POOL_SIZE = 5;

	private static ObjectPool.SynchronizedObjectPool<StatsLogEntity> sPool = new ObjectPool.SynchronizedObjectPool<StatsLogEntity>(MAX_POOL_SIZE);
	public String version;
	public String channel;

	private volatile boolean inUse;

	private void setParams(String eventType, String eventName, int count, String version, String channel) {
		super.setParams(eventType, eventName, count, null);
		this.version = version;
		this.channel = channel;
	}

	/**
	 * Unlike the other obtain methods, this clears the in-use flag after the fields are set; a
	 * pooled instance arrives already wiped by cleanForRecycle.
	 */
	public static StatsLogEntity obtain(String eventType, String eventName, int count, String version, String channel) {
		StatsLogEntity ret = sPool.acquire();
		if (ret == null) {
			ret = new StatsLogEntity();
		}
		ret.setParams(eventType, eventName, count, version, channel);
		ret.inUse = false;
		return ret;
	}


	@Override
	public void cleanForRecycle() {
		super.cleanForRecycle();
		inUse = true;
		version = null;
		channel = null;
	}

	public void tryRecycle() {
		if (!inUse) {
			recycleUnchecked();
		}
	}

	public synchronized void markInUse() {
		inUse = true;
	}

	public synchronized void markCanRecycle() {
		inUse = false;
	}

	private void recycleUnchecked() {
		cleanForRecycle();
		sPool.release(this);
	}
}
