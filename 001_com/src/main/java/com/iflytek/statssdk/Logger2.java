/*
 * Sets up the second calling style: the callback is wrapped in a forwarder and passed with the
 * config to the shared controller, the SDK is marked initialized so guarded LoggerBase getters
 * stop throwing, and a non-null callback is then cleared.
 */
package com.iflytek.statssdk;

import android.content.Context;

import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.interfaces.IExtendedAnonUserManager;

/**
 * 
 * 名称：Logger2.java
 * 描述：方式2统计API
 *
 */
public class Logger2 extends LoggerBase
{
	/**
	 * 用于提供方式2的调用者，设置数据监测到的回调接口。
	 * 
	 * @param context 全局Context
	 * @param callback 数据统计事件监听接口
	 * @param logConfig 日志配置接口
	 */
	public static void init(Context context, IExtendedAnonUserManager callback, ILogConfig logConfig)
	{
		controller.init(context, new DataStatsForwarder(callback), logConfig);
		initialized = true;
		if (callback != null)
		{
			callback.clear();
		}
	}
}
