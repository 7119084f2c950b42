/*
 * Public entry point of the collector: a lazily created singleton that turns app calls into tasks
 * on one single-thread executor. The calls cover events, errors, page starts and ends, resume and
 * pause, uploads and config fetches. Because every task runs on that one thread in submission
 * order, the page stack, the cache files and the Config fields touched by tasks change from one
 * thread at a time. appContext is set only in init, so tasks queued before init receive null. init
 * also registers a receiver that records whether a helper service answered, and queues config
 * loading and a system config check.
 */
package com.iflytek.idata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.idata.config.Config;
import com.iflytek.idata.entity.ErrorEntity;
import com.iflytek.idata.entity.EventEntity;
import com.iflytek.idata.task.AppStartTask;
import com.iflytek.idata.task.ErrorTask;
import com.iflytek.idata.task.EventTask;
import com.iflytek.idata.task.LogSendTask;
import com.iflytek.idata.task.OnlineConfigTask;
import com.iflytek.idata.task.PauseTask;
import com.iflytek.idata.task.SaLogSendTask;
import com.iflytek.idata.task.SendLogTask;
import com.iflytek.idata.task.SysConfigTask;
import com.iflytek.idata.util.DeviceInfo;
import com.iflytek.common.util.log.Logger;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 主入口类
 *
 */
public class CollectorManager {

	/**
	 * 单例
	 */
	private static volatile CollectorManager instance = null;

	/**
	 * The application context is kept rather than the caller's context, so queued tasks do not
	 * hold on to an Activity.
	 */
	private Context appContext;

	/**
	 * One worker thread, so tasks never run in parallel and run in the order they were queued.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private CollectorManager() {
	}

	/**
	 * A null context skips the receiver and leaves appContext null, but the config work is still
	 * queued.
	 */
	void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
			// 注册Receiver
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if(intent != null) {
						onBroadcast(intent);
					}
				}
			};
			IntentFilter filter = new IntentFilter("com.iflytek.collector.action.SERVICE_START");
			filter.addAction("com.iflytek.collector.action_CHECK_START_RESULT");
			appContext.registerReceiver(receiver, filter);
		}

		// loadConfig runs before checkSystemConfig on the worker thread, so the saved settings are
		// in Config before the check reads them.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				//加载配置
				loadConfig();
				//尝试检查系统配置更新
				checkSystemConfig();
			}
		});
	}

	/**
	 * Called from the receiver, so it runs on the thread that delivers broadcasts, not on the
	 * executor.
	 */
	private void onBroadcast(Intent intent){
		String action = intent.getAction();
		if(TextUtils.isEmpty(action)) {
			return;
		}
		//收到来自Service的回复
		if("com.iflytek.collector.action.SERVICE_START".equals(action)) {
			//确认Service启动完成
			String pkg = intent.getStringExtra("pkg_name");
			// A start reply counts only when Config.useService is set and the reply names a
			// package.
			if(Config.useService && !TextUtils.isEmpty(pkg)) {
				//说明启动的是后台Service
				Logger.info("Collector", "service start success");
				Config.serviceStarted = true;
			}
		}else if("com.iflytek.collector.action_CHECK_START_RESULT".equals(action)) {
			// The check result matters only if no start reply came first. Otherwise servicePackage
			// falls back to this app's own package.
			if(Config.serviceStarted) {
				//已经成功了，就不用重复设置了
				return;
			}
			//Service 启动失败的情况
			Logger.info("Collector", "service start timeout, use default");
			Config.servicePackage = appContext.getPackageName();
		}
	}

	/**
	 * 加载配置
	 */
	private void loadConfig() {
		Logger.info("Collector", "init config");
		// A saved value overrides the matching Config field only when its key is present. A
		// missing key keeps the current value.
		SharedPreferences sp = CacheStore.getSystemConfigPrefs(appContext);
		if(sp != null) {
			Config.sessionRestartInterval = sp.getLong("session_restart_interval", Config.sessionRestartInterval);
			String headerParam = sp.getString("header_params", "");

			// header_params is stored as "k=v,k2=v2" and parsed by JsonFormatter.parseParams. An
			// empty value leaves Config.headerParams as it was.
			if(!TextUtils.isEmpty(headerParam)) {
				Config.headerParams = JsonFormatter.parseParams(headerParam);
			}

			Config.sendInterval = sp.getLong("send_interval", Config.sendInterval);

			Logger.info("Collector",
					"config init : restart_interval = " + Config.sessionRestartInterval +",send_interval = " + Config.sendInterval + ",head params = " + headerParam);
		}
	}

	/**
	 * 获取单例
	 *
	 * @return CollectorManager
	 */
	public static CollectorManager getInstance() {
		// Double-checked locking. The field is volatile, so a thread that skips the lock sees a
		// fully built instance.
		if (instance == null) {
			synchronized(CollectorManager.class)  {
			   if (instance == null) {
			       instance = new CollectorManager();
			   }
			}
		}

		return instance;
	}

	// -----------------------------------事件跟踪----------------------------------------------------------

	/**
	 * 日志管理器，追踪事件，对内部使用SDK，外部调用(使用内置渠道） 对内部管理三种事件： 1、规范格式的事件，直接传递，作为元数据。
	 * 2、自定义普通格式事件，自定义事件id，附带参数 3、自定义超级属性事件，自定义id，并自定义属性。
	 *
	 * @param eventTime 事件发生时间
	 */
	public synchronized void trackEvent(final String type, final long eventTime,
			final Map<String, String> param, final String attr,final String group,
			final String target_group,final String page_id) {
		// The three track methods pass 0, 1 or 2 as EventTask's second argument. The two custom
		// variants pass a zero time and the page id "custom".
		executor.execute(new EventTask(appContext, 0, type, attr,
				param, eventTime,group,target_group,page_id));
	}

	// 普通自定义
	public void trackCustomEvent(final String type, final Map<String, String> param, final String attr,final String group,
			final String target_group) {
		executor.execute(new EventTask(appContext, 1, type, attr,
				param, 0L,group,target_group,"custom"));
	}

	//目前只支持自定义事件ID
	public void trackEventId(final String type) {
		executor.execute(new EventTask(appContext, 2, type, null,
				null, 0L,null,null,"custom"));
	}

	// -----------------------------------错误反馈----------------------------------------------------------
	public synchronized void reportError(final String type, final String msg) {
		// The time, message, version and memory and storage figures are captured on the caller's
		// thread at call time, before the task is queued.
		ErrorEntity entity = new ErrorEntity();
		entity.sid = Config.sessionId;
		entity.startTp = System.currentTimeMillis();
		entity.msg = DeviceInfo.stripSpecialChars(msg);
		entity.errorType = type;
		entity.appver = DeviceInfo.getAppVersionName(appContext);
		// RAM空间
		entity.ramSize = DeviceInfo.getMemoryInfo(appContext);
		// ROM空间
		entity.romSize = DeviceInfo.getStorageInfo(appContext);

		executor.execute(new ErrorTask(appContext, entity));
	}

	// ---------------------------------------APP从后台转向前台------------------------------------------------
	public void onResume(Context context) {
		// The activity class name is remembered so that onPause can ignore a pause from a
		// different activity.
		Config.currentActivity = context.getClass().getName();

		executor.execute(new AppStartTask(context.getApplicationContext()));
	}

	// ---------------------------------------APP从前台转向后台------------------------------------------------
	public void onPause(final Context context) {
		// Example: after onResume from activity A, an onPause from B is logged and dropped, while
		// an onPause from A queues a PauseTask with that context.
		if (!context.getClass().getName().equals(Config.currentActivity)) {
			Logger.debug("Collector", "onPause called without context from corresponding onResume");
			return;
		}

		executor.execute(new PauseTask(context));
	}

	// 页面pageName启动
	public void onPageStart(String pageName) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				try {
					EventEntity entity = new EventEntity();
					entity.type = "page";
					entity.startTp = System.currentTimeMillis();
					entity.idString = pageName;
					// Pages nest on CollectorState.pageStack, so onPageEnd must close them in
					// reverse order of start.
					CollectorState.pageStack.push(entity);
				} catch (Exception e1) {
					ThrowableExtension.printStackTrace(e1);
				}

			}
		};

		executor.execute(run);
	}

	// 页面pageName结束， 必须首先调用onpagestart
	public void onPageEnd(String pageName) {
		Runnable run = new Runnable() {

			@Override
			public void run() {
				try {
					// Only the page on top of the stack can end. After start A then start B, an
					// end for A is ignored and both stay on the stack.
					if (CollectorState.pageStack.isEmpty() || !CollectorState.pageStack.peek().idString.equals(pageName)) {
						Logger.debug("Collector", "onPageEnd called without 'PageName' from corresponding onPageStart");
						return;
					}
					EventEntity entity = CollectorState.pageStack.pop();
					entity.sid = Config.sessionId;
					// Duration in milliseconds from onPageStart to now: a page started at 1000 and
					// ended at 4500 gets 3500.
					entity.durationLong = System.currentTimeMillis() - entity.startTp;
					if (Config.uidEnabled && !TextUtils.isEmpty(Config.uid)) {
						entity.uid = Config.uid;
					}
					// This runs on the worker thread, so any send that addEvent triggers also runs
					// there.
					CacheStore.addEvent(appContext, entity);
				} catch (Throwable e1) {
					ThrowableExtension.printStackTrace(e1);
				}

			}
		};

		executor.execute(run);

	}

	/**
	 * 发送数据分析数据
	 */
	public void sendJson(JSONObject jsonObj, boolean async)
	{
		executor.execute(new LogSendTask(appContext, jsonObj, async));
	}

	public void upload()
	{
		executor.execute(new SaLogSendTask(appContext));
	}

	/**
	 * 获取云端自定义配置
	 * 使用SDK内置渠道
	 *
	 * @param listener 查询结果回调接口
	 */
	public void fetchOnlineConfig(final OnlineConfigListener listener)
	{
		executor.execute(new OnlineConfigTask(appContext, listener, "custom"));
	}

	/**
	 * 检查系统配置更新接口
	 * 
	 */
	private void checkSystemConfig()
	{
		try{
			SharedPreferences sp = CacheStore.getStatePrefs(appContext);
			if(sp == null) {
				return;
			}

			long lastCheckTime = sp.getLong("last_check_time", 0L);
			if((System.currentTimeMillis() - lastCheckTime) > Config.configCheckInterval) {
				// The task is queued onto the same executor from inside one of its own tasks.
				// execute does not wait, so SysConfigTask runs after the current task returns.
				executor.execute(
						new SysConfigTask(appContext, null, "client_android"));
			}
		}catch (Exception e) {
			Logger.error("Collector", "check system config error " + e.toString());
		}
	}

	/**
	 * 启动Collector
	 */
	public void startCollector(Context context) {
		// Uses the given context as passed, not appContext.
		executor.execute(new SendLogTask(context, true));	}
}
