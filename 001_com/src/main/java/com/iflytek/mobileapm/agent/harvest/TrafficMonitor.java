/*
 * Tracks how much data was uploaded today, keeping wifi and mobile apart, and reports whether the
 * current network's daily limit is reached. Each total is stored with a timestamp in the
 * "sp_traffic_use" KeyValueStore, under keys suffixed with the process name, so each process keeps
 * its own counters. getUsageToday() returns 0 and rewrites the stored pair whenever the timestamp
 * is not today, which is how the counters roll over each day. recordUpload() adds to the current
 * network's total, isOverTrafficLimit() compares that total with the limits, and applyStrategy()
 * can replace the limits.
 */
package com.iflytek.mobileapm.agent.harvest;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.strategy.StrategyListener;
import com.iflytek.mobileapm.agent.utils.ProcessUtil;
import com.iflytek.mobileapm.agent.utils.storage.KeyValueStore;
import com.iflytek.mobileapm.agent.utils.storage.KeyValueStores;

/**
 * 流量监控，判断当前上传是否超过最大限制
 */
public final class TrafficMonitor implements StrategyListener {

	private static final String LOG_TAG = "TrafficMonitor";

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 手机每日最大流量 500K 策略没有赋值的情况下，默认为 512000. */
	private static final long DEFAULT_MOBILE_LIMIT = 500 * 1024L;

	/** wifi每日最大 流量 1M 策略没有赋值的情况下，默认为 1048576. */
	private static final long DEFAULT_WIFI_LIMIT = 1024 * 1024L;

	/** wifi每日流量Key. */
	private final String wifiTrafficKey = "upload_traffics_today_by_wifi"
			+ ProcessUtil.getProcessNameByPid(Process.myPid(),
					ApmController.getInstance().getContext());

	/** wifi上一次上传时间Key. */
	private final String wifiTimeKey = "last_upload_time_by_wifi"
			+ ProcessUtil.getProcessNameByPid(Process.myPid(),
					ApmController.getInstance().getContext());

	/** mobile每日流量Key. */
	private final String mobileTrafficKey = "upload_traffics_today_by_mobile"
			+ ProcessUtil.getProcessNameByPid(Process.myPid(),
					ApmController.getInstance().getContext());

	/** mobile上一次上传时间Key. */
	private final String mobileTimeKey = "last_upload_time_by_mobile"
			+ ProcessUtil.getProcessNameByPid(Process.myPid(),
					ApmController.getInstance().getContext());

	/** 手机每日最大流量. */
	private long mobileLimit;

	/** wifi每日最大流量. */
	private long wifiLimit;

	/** today wifi use. */
	private long wifiUsage;

	/** today mobile use. */
	private long mobileUsage;

	/**
	 * Holds the persisted totals and timestamps; the in-memory usage fields are only caches that
	 * are logged.
	 */
	private KeyValueStore store;

	TrafficMonitor() {

		mobileLimit = DEFAULT_MOBILE_LIMIT;
		wifiLimit = DEFAULT_WIFI_LIMIT;
		// The store must be assigned before the two reads below, because getUsageToday
		// dereferences it.
		store = KeyValueStores.get(ApmController.getInstance().getContext(),
				"sp_traffic_use");

		// Reading may also reset stale stored counters to 0 with today's timestamp.
		wifiUsage = getWifiUsageToday();
		mobileUsage = getMobileUsageToday();
		if (ApmLog.isEnabled()) {
			ApmLog.error(LOG_TAG, "today-->  wifi use : " + wifiUsage
					+ "  mobile use : " + mobileUsage);
		}
	}

	/**
	 * 记录上传数据大小.
	 * 
	 * @param dataSize
	 *            本次上传数据大小
	 */
	public final void recordUpload(long dataSize) {

		if (ApmLog.isEnabled()) {
			ApmLog.info(LOG_TAG, "current upload size :" + dataSize);
		}

		Context context = ApmController.getInstance().getContext();

		// With no context, the upload is not recorded at all.
		if (context != null) {

			if (NetworkUtils.isWifiConnected(context)) {
				// Adds to today's total, which getUsageToday resets on a new day. The
				// timestamp is refreshed so the stored total stays dated today.
				wifiUsage = getWifiUsageToday() + dataSize;
				store.setLong(wifiTrafficKey, wifiUsage);
				store.setLong(wifiTimeKey, System.currentTimeMillis());
			} else {
				// Any non-wifi state, including having no connection, is charged to mobile.
				mobileUsage = getMobileUsageToday() + dataSize;
				store.setLong(mobileTrafficKey, mobileUsage);
				store.setLong(mobileTimeKey, System.currentTimeMillis());
			}
		}
	}

	/**
	 * 获取当前网络状态(wifi or mobile)，每日累计上传多少数据，和策略限制对比. 判断是否超出限度.
	 * 
	 * @return true, 已超出限度或无法获取 context; false, 未超出
	 */
	public final boolean isOverTrafficLimit() {
		// Defaults to true, so a missing context reports over limit and Harvester takes its
		// discard branch.
		boolean result = true;
		Context context = ApmController.getInstance().getContext();
		if (context != null) {

			if (NetworkUtils.isWifiConnected(context)) {
				// The comparison is inclusive: with the default 1048576 limit, a usage of exactly
				// 1048576 already counts as over.
				result = getWifiUsageToday() >= wifiLimit;
			} else {// mobile
				result = getMobileUsageToday() >= mobileLimit;
			}
		}
		return result;
	}

	@Override
	public final void applyStrategy(Bundle strategy) {
		if (strategy != null) {
			// Only a positive value replaces the mobile limit; -1 or 0 keeps the previous one.
			long tmp = strategy.getLong("klbmmt", -1L);
			if (tmp != -1L && tmp > 0L) {
				mobileLimit = tmp;
			}
			// The wifi limit follows the same rule, so a missing key (-1) or 0 keeps the current
			// limit.
			tmp = strategy.getLong("klbwmt", -1L);
			if (tmp != 0L && tmp > 0L) {
				wifiLimit = tmp;
			}
			if (ApmLog.isEnabled()) {
				ApmLog.info(LOG_TAG, "strategy update! mobile traffic limit <"
						+ mobileLimit + " b> wifi traffic limit <" + wifiLimit
						+ " b>");
			}
		}
	}

	// ----------------------------------------------------------

	private long getWifiUsageToday() {
		return getUsageToday(true);
	}

	private long getMobileUsageToday() {
		return getUsageToday(false);
	}

	/**
	 * 今日流量统计，上次上传不在今天时重置.
	 * 
	 * @param isWifi
	 *            is wifi
	 * @return today upload traffic
	 */
	private long getUsageToday(boolean isWifi) {

		String trafficKey;
		String timeKey;

		if (isWifi) {
			trafficKey = wifiTrafficKey;
			timeKey = wifiTimeKey;
		} else {
			trafficKey = mobileTrafficKey;
			timeKey = mobileTimeKey;
		}

		// If the store throws, these defaults stand: isToday stays false, so the reset path runs
		// and 0 is returned.
		long lastUploadTime = 0L;
		boolean isToday = false;
		long uploadTraffics = 0;
		try {
			uploadTraffics = store.getLong(trafficKey);
			lastUploadTime = store.getLong(timeKey);
			// A stored time of 0, meaning no upload yet, falls on the epoch day and so is not
			// today; that triggers a reset.
			isToday = DateUtils.isToday(lastUploadTime);
		} catch (Throwable e) {
			if (ApmLog.isEnabled()) {
				ApmLog.warn(LOG_TAG, "getUploadTrafficsToday error", e);
			}
		}

		if (ApmLog.isEnabled()) {
			ApmLog.info(LOG_TAG, "uploadTraffics:" + uploadTraffics + "  "
					+ "lastUploadTime: " + lastUploadTime);
		}

		if (ApmLog.isEnabled()) {
			ApmLog.info(LOG_TAG, "net:, " + (isWifi ? "<wifi>" : "<mobile>")
					+ ", current use: <" + uploadTraffics + "b>" + "  limit: <"
					+ ((isWifi) ? wifiLimit : mobileLimit) + "b> "
					+ ", last upload time: <"
					+ DateFormat.format(DATE_PATTERN, lastUploadTime) + ">"
					+ ",current  data:<"
					+ DateFormat.format(DATE_PATTERN, System.currentTimeMillis())
					+ ">");
		}

		if (!isToday) {

			if (ApmLog.isEnabled()) {
				ApmLog.error(LOG_TAG, ">>>>>>>>>Reset Traffic>>>>>>>>"
						+ (isWifi ? "wifi" : "mobile"));
			}

			if (isWifi) {
				wifiUsage = 0L;
			} else {
				mobileUsage = 0L;
			}
			// Writing 0 with the current time dates the counter today, so later calls on the same
			// day return the stored total unchanged.
			store.setLong(trafficKey, 0L);
			store.setLong(timeKey, System.currentTimeMillis());

		}
		// A stale total is never returned, even though it was read from the store.
		return !isToday ? 0L : uploadTraffics;
	}

}
