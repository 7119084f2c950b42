/*
 * Chooses the server address for each kind of upload and holds a shared map of extra parameters
 * sent with the data. The static useTestServer switch picks test or production addresses, and the
 * two setters replace groups of them. getDataUrl and getEventName key off the same event codes.
 * The map accessors are synchronized, and getExtraParams returns the live map.
 */
package com.iflytek.statssdk.environment;

import android.text.TextUtils;

import com.iflytek.common.util.bitmap.StringUtil;

import java.util.HashMap;
import java.util.Map;

public final class ServerUrls
{
	private static String dataUrl = "http://d.data-host.example/do";
	private static String level1Url = "http://l1.data-host.example/do";
	private static String level2Url = "http://l2.data-host.example/do";
	private static String logUrl = "http://test.stats-host.example/log";
	private static String logUploadUrl = "http://log.stats-host.example/do";

	private static String dripDataUrl = "http://test.stats-host.example/drip-data-service/do";
	private static String snapshotUrl = "http://test.stats-host.example/activity/ms/uploadSnapshot";
	private static String coopSnapshotUrl = "http://coop.stats-host.example/activity/ms/uploadSnapshot";
	
	/**
	 * 获取当前统计快照服务地址 
	 */
	public static String getSnapshotUrl()
	{
		return useTestServer ? snapshotUrl : coopSnapshotUrl;
	}
	/**
	 * 获取当前日志服务地址
	 * 
	 * @return 日志服务地址
	 */
	public static String getLogUrl()
	{
		return useTestServer ? logUrl : logUploadUrl;
	}

	/**
	 * 获取当前使用数据发送服务地址，适配新老数据通道接口
	 * 
	 * @return 当前使用数据发送服务地址
	 */
	public static String getDataUrl(String event, boolean isAnon)
	{
		// Test mode sends every event to dripDataUrl. Otherwise 1017 goes to dataUrl; 1018, or
		// 1002 when anonymous, goes to level1Url; 1002 when not anonymous goes to level2Url; 9003
		// goes to logUploadUrl; any other code, null included, goes to level2Url.
		if(useTestServer)
		{
			return dripDataUrl; 
		}
		else
		{
			if (TextUtils.equals(event, "1017"))
			{
				return dataUrl;
			}
			return (TextUtils.equals(event, "1018"))
					|| (TextUtils.equals(event, "1002") && isAnon)
					?level1Url : (TextUtils.equals(event, "1002") && (!isAnon))
					? level2Url : (TextUtils.equals(event, "9003"))
					? logUploadUrl : level2Url;
		}
	}

	/**
	 * 设置数据发送地址
	 * 
	 * @param serviceUrl 数据发送地址
	 */
	public static void setBaseUrl(String serviceUrl)
	{
		if(!StringUtil.isEmpty(serviceUrl))
		{
			// Points all four production data addresses at one URL; the test and snapshot
			// addresses keep their values.
			ServerUrls.dataUrl = serviceUrl;
			ServerUrls.level1Url = serviceUrl;
			ServerUrls.level2Url = serviceUrl;
			ServerUrls.logUploadUrl = serviceUrl;
		}
	}
	/**
	 * 设置日志发送地址
	 * 
	 * @param serviceUrl 日志发送地址
	 */
	public static void setLogBaseUrl(String serviceUrl)
	{
		if(!StringUtil.isEmpty(serviceUrl))
		{
			// These two addresses are returned only while useTestServer is true.
			ServerUrls.dripDataUrl = serviceUrl;
			ServerUrls.logUrl = serviceUrl;
		}
	}
	/** 是否使用测试服务器地址 */
	public static boolean useTestServer=true;
	/** 额外参数 */
	private static Map<String, String> extraParams = new HashMap<String, String>();

	/**
	 * 获取额外参数
	 * 
	 * @return 数据统计额外参数
	 */
	public static synchronized Map<String, String> getExtraParams()
	{
		// Creates the AppEnvironment singleton if needed, but does not run its init.
		AppEnvironment.getInstance();
		return  ServerUrls.extraParams;
	}

	/**
	 * 添加额外的公共参数信息
	 * 
	 * @param extraParams 公共参数信息
	 */
	public static synchronized void addExtraParams(Map<String, String> extraParams)
	{
		if ((extraParams != null) && (!extraParams.isEmpty()))
		{
			for (String key : extraParams.keySet())
			{
				// Empty keys and null values are skipped, and an existing key is overwritten.
				if(StringUtil.isEmpty(key)) continue;
				String value = extraParams.get(key);
				if (value != null)
				{
					ServerUrls.extraParams.put(key, value);
				}
			}
		}
	}

	public static synchronized void putExtraParam(String key, String value)
	{
		if(!StringUtil.isEmpty(key) && value != null)
		{
			extraParams.put(key, value);
		}
	}

	/**
	 * Maps the event codes used by getDataUrl to action names; any other code, null included,
	 * gives null.
	 */
	public static String getEventName(String event)
	{
		String action = null;
		if (TextUtils.equals("1017", event))
		{
			action = "anonlogin";
		}
		else if (TextUtils.equals("1018", event))
		{
			action = "active";
		}
		else if (TextUtils.equals("1002", event))
		{
			action = "uplog";
		}
		else if (TextUtils.equals("9003", event))
		{
			action = "upmd";
		}
		return action;
	}

}
