package com.iflytek.statssdk;

import com.iflytek.statssdk.control.LogUploadTask;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.UploadFileEntity;
import com.iflytek.statssdk.interfaces.IConfigChangeListener;
import com.iflytek.statssdk.interfaces.ILogCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 名称：LoggerBase.java
 * 描述：统计API，所有数据统计相关接口统一通过此类，向数据统计模块传递数据或指令。<br/>
 *
 */
public class LoggerBase
{
	/** 调度任务控制类 */
	static LogUploadTask controller = new LogUploadTask();

	/** 是否已经被初始化（调用过init方法） */
	static boolean initialized = false;

	/**
	 * 添加额外的公共参数信息
	 * 
	 * @param extraParams 公共参数信息
	 */
	public static void setExtraParams2(HashMap<String, String> extraParams)
	{
		if ((extraParams != null) && (!extraParams.isEmpty()))
		{
			if(StatsLog.isEnabled())
			{
				StatsLog.logDebugIfEnabled("Logger", "setExtraParams()"
						+ ", extraParams is " + extraParams);
			}
			controller.logMap(extraParams);
		}
	}

	/**
	 * 返回当前用户的anon uid。<br/>
	 * 注意：必须在init方法之后调用，否则抛出异常。
	 * 
	 * @return 获取当前用户的帐户ID
	 */
	public static String getUid2()
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "getUid()");
		}
		if (!initialized)
		{
			throw new RuntimeException("this method must be called after init method");
		}
		return controller.collectLog();
	}

	/**
	 * 标识用户活跃
	 */
	public static void onActive()
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "onActiveEvent()");
		}
		synchronized (Logger2.class)
		{
			onActiveEvent2("active");
		}
	}

	/**
	 * 标识用户活跃
	 * 
	 * @param from 事件名称
	 */
	public static void onActiveEvent2(String from)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "onActiveEvent()"
					+ ", eventName is " + from);
		}
		synchronized (Logger2.class)
		{
			controller.onActiveEvent(from, null);
		}
	}

	/**
	 * 按照分类、操作打点统计，可添加属性
	 * 
	 * @param pageType 分类
	 * @param operation 操作名称
	 * @param properties 操作属性（可以为null）
	 */
	public static void onEvent6(String pageType, String operation,
			Map<String, String> properties)
	{
		onEvent3(pageType, pageType, operation, properties);
	}

	/**
	 * 按照分类、操作打点统计，可添加属性
	 * 
	 * @param pageType
	 *            分类
	 * @param pageInfo
	 *            备注
	 * @param operation
	 *            操作名称
	 * @param properties
	 *            操作属性（可以为null）
	 */
	public static void onEvent3(String pageType, String pageInfo,
			String operation, Map<String, String> properties)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "onEvent()");
		}
		controller.logWithParameters(pageType, pageInfo, operation, properties);
	}

	/**
	 * 按照分类、操作、类型、统计计数的方式进行数据统计
	 * 
	 * @param pageType 分类
	 * @param pageInfo 备注
	 * @param actionType 操作类型
	 * @param actionId 操作id
	 */
	public static void onStatsEvent2(String pageType, String pageInfo,
			String actionType, int actionId)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "onStatsEvent()");
		}
		controller.onStatsEvent(pageType, pageInfo, actionType, actionId);
	}

	/**
	 * 按照分类、操作打点统计
	 * 
	 * @param pageType
	 *            分类
	 * @param pageInfo
	 *            备注
	 * @param actionType
	 *            操作类型
	 * @param actionId
	 *            操作id
	 */
	public static void onEvent2(String pageType, String pageInfo,
			String actionType, String actionId)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "onEvent()");
		}
		controller.onEvent(pageType, pageInfo, actionType, actionId);
	}

	/**
	 * 按照分类、操作打点统计
	 * 
	 * @param pageType
	 *            分类
	 * @param actionType
	 *            操作类型
	 * @param actionId
	 *            操作id
	 */
	public static void onEvent5(String pageType, String actionType,
			String actionId)
	{
		onEvent2(pageType, pageType, actionType, actionId);
	}

	/**
	 * 
	 * @param pageType
	 *            分类
	 * @param pageInfo
	 *            备注
	 * @param actionType
	 *            操作类型
	 * @param data
	 *            操作数据json（为null时不统计）
	 */
	public static void onEvent4(String pageType, String pageInfo,
			String actionType, JSONObject data)
	{
		if (data != null)
		{
			onEvent2(pageType, pageInfo, actionType, data.toString());
		}
	}

	/**
	 * 上传日志
	 * 
	 * @param data
	 *            日志数据
	 */
	public static void uploadLog2(String data)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "uploadLog()");
		}
		controller.uploadLog(data);
	}

	/**
	 * 释放资源（此方法与init方法成对使用）
	 */
	public static void release4()
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "release()");
		}
		controller.release();
	}

	/**
	 * 
	 * 功能：添加侦听回调，实时获取配置信息
	 * @param listener
	 */
	public static void addConfigChangeListener3(IConfigChangeListener listener)
	{
		addConfigChangeListener2(listener, null);
	}

	/**
	 * 
	 * 功能：添加侦听回调，实时获取配置信息，可以多次调用，切换侦听的当前标识
	 * @param listener
	 * @param currentFlag
	 */
	public static void addConfigChangeListener2(IConfigChangeListener listener,
			String currentFlag)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "addConfigChangeListener()");
		}
		controller.addConfigChangeListener(listener, currentFlag);
	}

	/**
	 * 
	 * 功能：释放侦听
	 * @param listener
	 */
	public static void removeConfigChangeListener2(IConfigChangeListener listener)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "removeConfigChangeListener()");
		}
		controller.removeConfigChangeListener(listener);
	}

	/**
	 * 
	 * 功能：根据标识获取配置列表，必须在init方法之后调用
	 * @param flag
	 * @return List<Map> 有可能为空。
	 */
	public static List<Map> getConfigListByFlag2(String flag)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "getConfigListByFlag()");
		}
		if (!initialized)
		{
			throw new RuntimeException("this method must be called after init method");
		}
		return controller.getConfig(flag);
	}

	/**
	 * 
	 * 功能：设置配置标识
	 * @param key
	 * @param value
	 */
	public static void setConfigFlag(String key, int value)
	{
		if(StatsLog.isEnabled())
		{
			StatsLog.logInfo("Logger", "getConfigListByFlag()");
		}
		controller.addLogStructure(key, value);
	}

	/**
	 * 
	 * 功能：是否已初始化
	 * @return
	 */
	public static boolean isInitialized()
	{
		return initialized;
	}

	/**
	 * 
	 * 功能：上传文件
	 * @param fileEntity
	 * @param callback
	 */
	public static void uploadFileSync(UploadFileEntity fileEntity, ILogCallback callback)
	{
		StatsLog.logInfo("Logger", "uploadFileSync()");
		synchronized (LoggerBase.class)
		{
			controller.uploadFile(fileEntity, callback);
		}
	}
}
