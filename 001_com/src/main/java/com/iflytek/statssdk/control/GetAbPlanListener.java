/*
 * Records the timing and outcome of the AB-plan request into the request's InterfaceMonitorLog as
 * the request moves through its network stages. onStart, onConnected, onSend, onContentType and
 * onReceive each stamp a timestamp or copy connection details. onResponse2 and onError end the
 * request: each sets the state and error fields, calls the callback once and emits the log as a
 * "monitorlog" event. The callback is the static field on GetAbPlanRequest, so results go to the
 * callback of the most recently constructed request.
 */
package com.iflytek.statssdk.control;

import android.text.TextUtils;

import com.iflytek.common.util.bitmap.JsonUtils;
import com.iflytek.statssdk.Logger2;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.net.proxy.NetworkRequest;
import com.iflytek.statssdk.net.proxy.RequestListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

final class GetAbPlanListener implements RequestListener {

	@Override
	public void onStart(NetworkRequest request) {
		InterfaceMonitorLog log = request.monitorLog;
		// Request size is taken from the post body before sending, and the network type and
		// strength are sampled at this moment.
		log.mRequestSize = String.valueOf(request.getPostBodyLength());
		log.mApn = AppEnvironment.getInstance().getNetworkType();
		log.mNetStrength = AppEnvironment.getInstance().getNetworkInfo();
		log.mStartRequest = System.currentTimeMillis();
	}

	@Override
	public void onConnected(NetworkRequest request) {
		request.monitorLog.setDnsEndTime(System.currentTimeMillis());
	}

	@Override
	public void onSend(NetworkRequest request) {
		request.monitorLog.mConnectEndTime = System.currentTimeMillis();
	}

	@Override
	public void onContentType(NetworkRequest request, String content_type) {
		InterfaceMonitorLog log = request.monitorLog;
		// The request end time is stamped when the content type arrives, and response timing
		// starts in onReceive.
		log.mEndRequest = System.currentTimeMillis();
		log.mOriginalUrl = request.url;
		log.mOriginalIp = request.ip;
		log.mRedirectUrl = request.redirectUrl;
		log.mRedirectIp = request.redirectIp;
		log.mContentType = content_type;
	}

	@Override
	public void onReceive(NetworkRequest request) {
		request.monitorLog.mStartResponse = System.currentTimeMillis();
	}

	@Override
	public void onResponse2(NetworkRequest request, byte[] bytes) {
		InterfaceMonitorLog log = request.monitorLog;
		log.mEndResponse = System.currentTimeMillis();
		// errorMsg starts as "" rather than null, so mErrorDetails is only written on the
		// parse-failure branch.
		String errorType = null, errorMsg = "";
		String responseString = null;
		JSONObject result = null;
		try {
			responseString = new String(bytes, "UTF-8");
			result = JsonUtils.parse(responseString);
		} catch (UnsupportedEncodingException e) {
			// 解析失败时 result 保持为 null
		}
		// result is null when UTF-8 decoding throws or when JsonUtils.parse yields no object.
		if (result == null) {
			errorType = "801710";
			errorMsg = "Result data format not right";
			log.mState = "failure";
			log.mErrorCode = errorType;
			log.setErrorType(3);
			log.mErrorDetails = errorMsg;
			if (responseString != null) {
				// Long bodies are cut down before logging: a 2000-char body stores its first 512
				// chars, a 1000-char body is stored whole, and a body of exactly 1024 is cut to
				// 512.
				String data = (responseString.length() >= 1024) ? responseString.substring(0, 512) : responseString;
				log.setResponseData(data);
			}
			// Code 2 marks a response that arrived but was unusable; no JSON is passed.
			GetAbPlanRequest.callback.onResult(2, null, "response not right");
		} else {
			String retCode = JsonUtils.getString(result, "ret_code");
			if (StatsLog.isEnabled()) {
				StatsLog.logInfo("ABTestRequest", "response retCode: " + retCode + "  response: " + result);
			}
			log.mErrorCode = retCode;
			// Only the exact ret_code "000000" counts as success; any other value, including a
			// missing one, takes the failure branch with the parsed JSON still passed on.
			if (TextUtils.equals("000000", retCode)) {
				log.mState = "success";
				log.setErrorType(0);
				log.mResponseSize = String.valueOf(bytes.length);
				GetAbPlanRequest.callback.onResult(result);
			} else {
				log.mState = "failure";
				log.setErrorType(3);
				log.mResponseSize = String.valueOf(bytes.length);
				GetAbPlanRequest.callback.onResult(2, result, null);
			}
		}
		Logger2.onEvent4("monitorlog", null, "monitorlog", log.toJson());
	}

	@Override
	public void onError(NetworkRequest request, int resultCode, int errorType, String errorMsg) {
		InterfaceMonitorLog log = request.monitorLog;
		log.mEndResponse = System.currentTimeMillis();
		log.mState = "failure";
		log.setErrorType(errorType);
		log.mErrorCode = String.valueOf(resultCode);
		log.mErrorDetails = errorMsg;
		// 补充host信息
		log.mOriginalUrl = request.url;
		log.mOriginalIp = request.ip;
		log.mRedirectUrl = request.redirectUrl;
		log.mRedirectIp = request.redirectIp;

		// Code 1 marks a transport-level error, unlike code 2 for a bad response body.
		GetAbPlanRequest.callback.onResult(1, null, errorMsg);
		Logger2.onEvent4("monitorlog", null, "monitorlog", log.toJson());
	}

}
