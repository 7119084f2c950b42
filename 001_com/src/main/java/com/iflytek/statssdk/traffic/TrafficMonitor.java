/*
 * Adds bytes sent and received over mobile data to a running total kept by SettingsPrefs; traffic
 * on other connections is ignored. One shared instance serves as each NetworkRequest's
 * TrafficListener. It is called with the body size before a POST and with the response size after
 * the full body has been read.
 */
package com.iflytek.statssdk.traffic;

import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.statssdk.control.SettingsPrefs;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.debug.StatsLog;

/**
 * 流量监测者
 * 
 */
public final class TrafficMonitor implements TrafficListener {

	private static TrafficMonitor instance = null;

	private TrafficMonitor() {
	}

	/**
	 * 获得监测器实例，单例
	 * 
	 * @return TrafficMonitor
	 */
	public synchronized static TrafficMonitor getInstance() {
		// getInstance is synchronized, so concurrent first calls still create only one instance.
		if (null == instance) {
			instance = new TrafficMonitor();
		}
		return instance;
	}

	/**
	 * 当一个请求开始，通知参数requestByteSize 为请求包的字节大小
	 * 
	 * @param requestByteSize
	 *            请求包字节数
	 */
	@Override
	public void onRequestStart(long requestByteSize) {
		if(StatsLog.isEnabled()) {
			StatsLog.logInfo("TrafficMonitor", "onStartRequest()");
		}
		// Example: a 2048-byte body sent while mobile data is connected adds 2048 to the total; on
		// any other connection nothing is added.
		if (NetworkUtils.isMobileDataConnected(AppEnvironment.getInstance().getContext())) {
			if(StatsLog.isEnabled()) {
				StatsLog.logInfo("TrafficMonitor", "onStartRequest(), network is data network!");
			}
			// /////////////统计流量信息
			SettingsPrefs.addUsedDataTraffic(requestByteSize);
		}
	}

	/**
	 * 当收到回应开始，responseByteSize 为回应包的字节大小
	 * 
	 * @param responseByteSize
	 *            回应包字节数
	 */
	@Override
	public void onResponseStart(long responseByteSize) {
		if(StatsLog.isEnabled()) {
			StatsLog.logInfo("TrafficMonitor", "onStartResponse()");
		}
		// Same rule as for requests, applied to the full response length.
		if (NetworkUtils.isMobileDataConnected(AppEnvironment.getInstance().getContext())) {
			if(StatsLog.isEnabled()) {
				StatsLog.logInfo("TrafficMonitor", "onStartResponse(), network is data network!");
			}
			// //////////////统计流量信息
			SettingsPrefs.addUsedDataTraffic(responseByteSize);
		}
	}

}
