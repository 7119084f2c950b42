/*
 * Operations that AgentFacade forwards to its current delegate, implemented by NoopApmAgent as the
 * default and by AndroidApmAgent once initialization enables collection.
 */
package com.iflytek.mobileapm.agent.module2;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.mobileapm.agent.harvest.IApmDataUpload;

import java.util.concurrent.ExecutorService;

public interface AgentDelegate {
	void startAllModules();

	void installModules(Context context, String... modules);

	void updateStrategy(Bundle option);

	void attachLooper(Looper looper);

	void setUploadImpl(IApmDataUpload dataUpload);

	void unregisterModule(String module);

	void setExecutor(ExecutorService eservice);

	void detachLooper(Looper looper);

	void startModule(String module);

	/**
	 * Read by AgentFacade's private isDelegateEnabled to report whether the agent is on.
	 */
	boolean isSwitchOn();

	void stopAllModules();

	String getTraceId();

	int getModuleCount();

	/**
	 * 获取appid
	 */
	String getAppId();

	/**
	 * 获取设备信息
	 */
	String getDeviceInfo();

	int getStatus();
}
