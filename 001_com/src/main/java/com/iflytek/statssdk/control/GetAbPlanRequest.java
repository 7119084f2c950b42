/*
 * Builds a network request named "getabplan" that sends JSON, and gives it a fresh id and a
 * monitor log. All instances share one listener. The constructor stores the callback in a static
 * field that the listener reads, so a newer request replaces the callback of an earlier one.
 */
package com.iflytek.statssdk.control;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.statssdk.callback.ResultCallback;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.net.proxy.NetworkRequest;
import com.iflytek.statssdk.net.proxy.RequestListener;

public final class GetAbPlanRequest extends NetworkRequest {

	private static RequestListener listener = new GetAbPlanListener();
	static ResultCallback callback;

	public GetAbPlanRequest(ResultCallback abTestCallback) {
		super("getabplan", StringUtils.newId(), listener);
		GetAbPlanRequest.callback = abTestCallback;
		InterfaceMonitorLog log = InterfaceMonitorLog.obtain();
		log.mCmd = "getabplan";
		log.mTraceId = requestName;
		// The trace id is copied from requestName, which the superclass constructor has already
		// set.
		monitorLog = log;
	}

	@Override
	public String getContentType() {
		return "application/json";
	}
}
