/*
 * Couples a HarvestTimer and a TrafficMonitor, and the timer calls back into harvest() on each due
 * tick. applyStrategy() passes the strategy Bundle to the traffic monitor, then sets the enable
 * switch and the timer period. harvest() either drops the cached data when today's traffic for the
 * current network has reached its limit, or flushes the TaskQueue, collects results from
 * ApmController, adds an estimated size to the traffic count, and hands the results to the
 * uploader, or to Logger2 one result at a time.
 */
package com.iflytek.mobileapm.agent.harvest;

import android.os.Bundle;

import com.iflytek.mobileapm.agent.MobileApmAgent;
import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.core.TaskQueue;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.strategy.StrategyListener;
import com.iflytek.statssdk.Logger2;

import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采集器
 */
public final class Harvester implements StrategyListener {	

	private static final String LOG_TAG = "Harvester";

	/**
	 * Built with this Harvester, so its due ticks call harvest() below.
	 */
	private HarvestTimer timer;
	private boolean enabled;

	private TrafficMonitor trafficMonitor;

	private IApmDataUpload uploader;

	public Harvester() {
		timer = new HarvestTimer(this);
		trafficMonitor = new TrafficMonitor();
		enabled = true;
	}

	@Override
	public final void applyStrategy(Bundle strategy) {
		// in case of strategy is null
		if (strategy != null) {
			trafficMonitor.applyStrategy(strategy);

			// A missing key keeps harvesting enabled.
			enabled = strategy.getBoolean("kbea", true);
			long tmp = strategy.getLong("klmup", -1L);
			// Only positive values change the period; for example, 30000 is raised to 60000 below,
			// while -1 or 0 leaves the current period.
			if (tmp != -1L && tmp > 0L) {

				final int msInMinute = 60 * 1000;
				if (tmp < msInMinute) {
					if (ApmLog.isEnabled()) {
						ApmLog
								.info(LOG_TAG,
										"Upload period less than minimum safety value");
					}

					tmp = msInMinute;
				}
				// If the timer is running, this reschedules it immediately.
				timer.setPeriod(tmp);

				if (ApmLog.isEnabled()) {
					ApmLog.info(LOG_TAG, "strategy update! upload period is <"
							+ tmp + "> ");
				}
			}
		}
	}

	// --------------------------------------------------------------

	/** timer开始 . */
	public final void startTimer() {
		timer.start();
	}

	/** timer结束. */
	public final void stopTimer() {
		timer.stop();
	}

	/**
	 * 立即采集，并安排下次采集.
	 */
	public final void harvestNow() {
		timer.forceHarvest();
	}

	/**
	 * 执行一次采集：检查 deadline，按流量限制决定清理缓存或上传采集数据.
	 */
    final void harvest() {
		if (MobileApmAgent.hasDeadline()) {
			// This is outside the try, so an exception here reaches HarvestTimer.harvest, which
			// logs it.
			ApmController.getInstance().scheduleDeadlineCheck(5000L);
		}
		try {
		    ApmLog.info(LOG_TAG, "harvest is run");
			if (enabled) {
				if (trafficMonitor.isOverTrafficLimit()) {
					if (ApmLog.isEnabled()) {
						ApmLog.error(LOG_TAG,
								"Harvester: execute | it up to traffic limit.");
						ApmLog.error(LOG_TAG,
								"clear TaskQueue and ApmModule cache.");
					}
					// In this branch nothing is collected or uploaded; the module caches are
					// flushed and the queue is cleared instead.
					ApmController.getInstance().setEnabled(true);
					ApmController.getInstance().flushModules();
					TaskQueue.clear();
				} else {
					ApmController.getInstance().setEnabled(false);

					TaskQueue.flush();
					List<HarvestResult> allResults = ApmController
							.getInstance().collectResults();

					// Traffic is counted before the hand-off, so it is charged even if the upload
					// later fails.
					if (allResults != null && !allResults.isEmpty()) {
						// 实时数据上传
						recordTraffic(allResults);
						if (ApmLog.isEnabled()) {
							JSONObject jo = new JSONObject();
							for (HarvestResult harvestResult : allResults) {
								jo.putOpt(harvestResult.getHarvestKey(),
										harvestResult.asJsonArray());
							}
							ApmLog.info(LOG_TAG, jo.toString());
						}
						// Results that are null or have no JSON array are skipped, and each send's
						// exception is swallowed, so one failing key does not stop the others.
						if (uploader == null) {
							// 未设置上传器时通过统计 SDK 上报
							for (HarvestResult harvestResult : allResults) {
								if (harvestResult != null && harvestResult.asJsonArray() != null) {
									try {
										Logger2.onEvent5(harvestResult.getHarvestKey(), null, harvestResult.asJsonArray().toString());
									} catch (Throwable e) {
									}
								}
							}
						} else {
							uploader.upload(allResults);
						}
					} else {
						ApmLog.info(LOG_TAG, "Harvest:there is no data");
					}
				}
			} else {
				if (ApmLog.isEnabled()) {
					ApmLog.info(LOG_TAG, "mobile strategy switch is off!");
				}
			}
		} catch (Throwable e) {
			if (ApmLog.isEnabled()) {
				ApmLog.warn(LOG_TAG, "Harvester error:", e);
			}
		}
	}

	public final long getRunningDuration() {
		long durationMs = timer.getRunningDuration();
		// Clamps a negative duration, which a wall clock moved backwards could produce, to 0.
		return durationMs >= 0 ? durationMs : 0;
	}

	public final void setUploader(IApmDataUpload uploader) {
		this.uploader = uploader;
	}

	private void recordTraffic(Collection<HarvestResult> harvest) {
		if (harvest == null || harvest.isEmpty()) {
			return;
		}

		// The sum is counted in JSON string characters; for example, arrays of 1200 and 1800
		// characters give 3000.
		long allSize = 0L;
		for (HarvestResult m : harvest) {
			JSONArray arr = m.asJsonArray();
			if (arr != null) {
				allSize += arr.toString().length();
			}
		}

		recordTrafficBytes(allSize);
	}

	/**
	 * Integer division truncates, so 3000 records 1000 and 2 records 0.
	 */
	private void recordTrafficBytes(long compressedSize) {
		// 按 JSON 长度的三分之一估算流量
		long approximateSize = compressedSize / 3;
		trafficMonitor.recordUpload(approximateSize);
	}
}
