/*
 * Setter-only contract for configuring statistics logging. Global calls set identity, server and
 * proxy, retention days, traffic limit, required parameters, retry policy and debug switches. The
 * appId-keyed calls add log types, option flags and rush hours for one app.
 */
package com.iflytek.statssdk.interfaces;

import java.util.HashMap;

import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.entity.option.LogType;

public interface ILogConfiguration {
	void setAppId(String appId);

	void setChannelId(String channelId);

	void setVersionName(String versionName);

	void setAccurateId(String accurateId);

	void setServerUrl(String url);

	void setProxyServer(String proxyIp, int proxyPort, String proxyType);

	void addLogType(String appId, LogType type);

	void addLogOptions(String appId, ConfigFlags options);

	/**
	 * The varargs list lets a caller pass any number of hours for one appId, including none.
	 */
	void setRushHours(String appId, Integer... rushHours);

	void setLogValidityDays(int validityDays);

	void setMaxDataTraffic(int dataTraffic);

	void setRequiredParams(HashMap<String, String> params);

	void setRetryPolicy(int times, int sleep);

	void setDebugMode(boolean isDebugMode);
	
	void setConfigurationValue(String key, String value);
	
	void setTestServerUrl(String testServerUrl);
	
	void setShowDebugLog(boolean showDebugLog);
}
