/*
 * Runs periodic harvests by posting itself to the ThreadController writer handler. start() posts
 * the first run 60 s later, and each run calls tickIfDue() and then, in finally, posts the next
 * run after period. tickIfDue() calls Harvester.harvest() only when no tick has happened yet or
 * when the period, less a 10 s tolerance, has passed, and it records the tick time. The running
 * flag gates every repost. stop(), setPeriod() and forceHarvest() remove pending posts of this
 * runnable so that no stale run stays queued.
 */
package com.iflytek.mobileapm.agent.harvest;

import com.iflytek.mobileapm.agent.core.ThreadController;
import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 采集timer
 */
public final class HarvestTimer implements Runnable {
	/** 间隔周期,default 15min. */
	public static final long DEFAULT_PERIOD_MS = 15 * 60 * 1000L;
	/** 最小间隔周期 10 秒. */
	public static final long MIN_TICK_INTERVAL_MS = 10 * 1000;

	// -1 is special value.
	private static final long UNSET = -1L;

	private static final String LOG_TAG = "HarvestTimer";

	/** 重新执行周期. */
	private static final long RESCHEDULE_DELAY_MS = 60 * 1000L;

	private final Harvester harvester;
	private long period = DEFAULT_PERIOD_MS;
	/**
	 * While false, scheduleNextTick and start post nothing, so the run cycle ends after the
	 * current run.
	 */
	private AtomicBoolean running = new AtomicBoolean(false);

	/**
	 * A value of 0 means tickIfDue has never harvested, and getTimeSinceLastTick turns it into
	 * UNSET; stop does not reset it.
	 */
	private long lastTickTime;
	/**
	 * Set by start and reset to 0 by stop; getRunningDuration treats 0 as not running.
	 */
	private long startTime;

	HarvestTimer(Harvester harvester) {
		this.harvester = harvester;
		startTime = 0;
	}

	// 执行入口
	@Override
	public final void run() {

		try {
			ApmLog.info(LOG_TAG, "tick times up！");
			tickIfDue();
		} catch (Throwable e) {
			if (ApmLog.isEnabled()) {
				ApmLog.warn(LOG_TAG, "HarvestTimer: Exception in timer tick: "
						+ e.getMessage(), e);
			}

		} finally {
			// This sits in finally so that a tick that throws still queues the next one; without
			// it the timer would silently stop cycling.
			scheduleNextTick();
		}
	}

	/**
	 * Tick if the appropriate amount of time has passed.
	 */
	private void tickIfDue() {

		// With a 900000 ms period, a delta of 880000 gives 890000 < 900000, so the tick is
		// skipped; a delta of 890000 gives 900000, which is not below the period, so it harvests.
		// UNSET always harvests.
		long delta = getTimeSinceLastTick();

		// Do not tick if the period has not elapsed.
		if ((delta + MIN_TICK_INTERVAL_MS) < period && delta != UNSET) {
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "HarvestTimer: Tick is too soon (" + delta
						+ " delta) Last tick time: " + lastTickTime
						+ " . Skipping.");
			}
		} else {
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "HarvestTimer: time since last tick: "
						+ delta);
			}

			// The time is taken before harvesting, so the next interval is measured from the start
			// of this harvest rather than its end.
			long tm = now();

			try {
				harvest();
			} catch (Throwable e) {
				if (ApmLog.isEnabled()) {
					ApmLog.warn(LOG_TAG,
							"HarvestTimer: Exception in timer tick: "
									+ e.getMessage(), e);
				}
			}

			// This is recorded even when harvest threw, so a failing harvest is not retried before
			// the next due tick.
			lastTickTime = tm;
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "Set last tick time to: " + lastTickTime);
			}
		}
	}

	private void harvest() {
		if (ApmLog.isEnabled()) {
			ApmLog.info(LOG_TAG, "tick | threadname"
					+ Thread.currentThread().getName() + ", "
					+ Thread.currentThread().getId());
		}
		try {
			// Exceptions are logged here, so tickIfDue still records the tick time.
			harvester.harvest();

			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "Harvest: executed");
			}
		} catch (Throwable e) {
			if (ApmLog.isEnabled()) {
				ApmLog.warn(LOG_TAG,
						"HarvestTimer: Exception in harvest execute: "
								+ e.getMessage(), e);
			}
		}
	}

	public final void start() {
		if (running.get()) {
			if (ApmLog.isEnabled()) {
				ApmLog.debug(LOG_TAG,
						"HarvestTimer: Attempting to start while already running");
			}
			return;
		} else if (period <= 0L) {
			if (ApmLog.isEnabled()) {
				ApmLog.error(LOG_TAG,
						"HarvestTimer: Refusing to start with a mPeriod of 0 ms");
			}
			return;
		} else {
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "HarvestTimer: Starting with a mPeriod of "
						+ period + "ms");
			}
		}

		running.set(true);
		// On a first start lastTickTime is 0, so the run posted below harvests as soon as it
		// fires.
		startTime = now();
		// Clears any earlier post, so a start does not leave two runs queued.
		ThreadController.getWriterHandler().removeCallbacks(this);
		if (running.get()) {
			ThreadController.getWriterHandler().postDelayed(this,
					RESCHEDULE_DELAY_MS);
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG,
						"harverTimer.run | set next harvest after "
								+ RESCHEDULE_DELAY_MS + "ms");
			}
		}
	}

	private void scheduleRetry() {
		ThreadController.getWriterHandler().removeCallbacks(this);
		if (running.get()) {
			ThreadController.getWriterHandler().postDelayed(this,
					RESCHEDULE_DELAY_MS);
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG,
						"harverTimer.run | set next harvest after "
								+ RESCHEDULE_DELAY_MS + "ms");
			}
		}
	}

	private void scheduleNextTick() {
		if (running.get()) {
			// Nothing is removed here; callers that may have a pending post (setPeriod,
			// forceHarvest) remove it first, and run() is itself the post that just fired.
			ThreadController.getWriterHandler().postDelayed(this, period);

			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG,
						"harverTimer.run | set next mPeriod after " + period + "ms");
			}
		}
	}

	public final void stop() {
		if (!running.get()) {
			if (ApmLog.isEnabled()) {
				ApmLog.debug(LOG_TAG,
						"HarvestTimer: Attempting to stop when not running");
			}
		} else {
			// 停止定时器操作
			ThreadController.getWriterHandler().removeCallbacks(this);
			// The flag is cleared after removing callbacks; a run already executing still checks
			// it in scheduleNextTick and will not repost.
			running.set(false);
			startTime = 0;
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "Harvest is stopped!");
			}
		}
	}

	public final void forceHarvest() {
		// 停止定时器操作
		ThreadController.getWriterHandler().removeCallbacks(this);
		// Harvests directly, bypassing tickIfDue, so lastTickTime is not updated; if the timer is
		// stopped, scheduleNextTick posts nothing afterwards.
		harvest();
		scheduleNextTick();
	}

	private boolean isRunning() {
		return running.get();
	}

	/**
	 * Returns UNSET (-1) before the first tick, otherwise the milliseconds elapsed since the last
	 * tick.
	 */
	private long getTimeSinceLastTick() {
		// lastTickTime = 0 初始状态
		return lastTickTime == 0 ? UNSET : now() - lastTickTime;
	}

	public final long getRunningDuration() {
		// startTime == 0 表示 当前没有执行task
		return (startTime == 0) ? 0 : now() - startTime;
	}

	private static long now() {
		return System.currentTimeMillis();
	}

	private long getPeriod() {
		return period;
	}

	/**
	 * 设置时间.
	 *
	 * @param period
	 *            the period
	 */
	public final void setPeriod(long period) {
		// While running, the pending post is dropped and the next run fires a full new period from
		// now; for example, setPeriod(60000) means the next run comes in 60 s. When stopped, the
		// value is only stored.
		this.period = period;
		if (running.get()) {
			ThreadController.getWriterHandler().removeCallbacks(this);
			scheduleNextTick();
		}
	}
}
