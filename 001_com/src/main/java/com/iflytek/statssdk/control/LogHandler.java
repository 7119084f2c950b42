/*
 * Runs the stats SDK's work on one background handler thread: callers and callbacks post numbered
 * messages, and handleMessage sends each one to the controllers built while handling message 1.
 * Message 1 must be handled before any other message that uses logController or
 * activeLogController, since those fields stay null until then. Message 1 also starts the periodic
 * upload loop (message 13 posts itself again) and registers the connectivity receiver that posts
 * message 10. The StatusListener and MonitorCallback methods mostly just post messages, though
 * onStatusChanged and onMonitorRecord also update realtimeTriggerTime and rushDeadline on
 * whichever thread calls them.
 */
package com.iflytek.statssdk.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.sdk.thread.handler.CallbackHandler;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.callback.IStatsLifecycle;
import com.iflytek.statssdk.callback.MonitorCallback;
import com.iflytek.statssdk.callback.StatusListener;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.NetworkStateUtil;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.NoRepeatLogEntity;
import com.iflytek.statssdk.entity.StatsLogEntity;
import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.entity.option.LogType;
import com.iflytek.statssdk.entity.pb.nano.AnonLogin;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.environment.ServerUrls;
import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.type.ActiveResult;
import com.iflytek.statssdk.type.UploadTimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 在后台线程上处理日志采集与上传的消息
 */
class LogHandler extends CallbackHandler implements StatusListener,MonitorCallback {

	private static final String LOG_TAG = "LogHandler";

	// handler在init()初始化
	private static DataStatsForwarder forwarder;
	/**
	 * Both static fields are read when message 1 is handled, so init() must have been called
	 * before that message runs.
	 */
	private static ILogConfig logConfig;  

	Context context;
	
	private long rushDeadline = 0;			//重点接口时的超时时间

	private ActiveLogController activeLogController;
	private LogController logController;
	private AbTestPlanController abTestController;
	private IStatsLifecycle lifecycle;

	/**
	 * Start time of the current real-time upload window, 0 when no window is open; onStatusChanged
	 * sets it and message 19 clears it.
	 */
	private long realtimeTriggerTime;
	/**
	 * Count of follow-up uploads (message 21) chained after consecutive successful uploads; see
	 * message 14.
	 */
	private int successTriggerCount;

	private boolean initialized = false;	//初始化完成
	
	/**
	 * Names the handler thread and gives it background priority; the context is later used for
	 * preferences, the controllers and receiver registration.
	 */
	LogHandler(Context context, IStatsLifecycle lifecycle) {
		super("StatsSdkHandlerThread",
		      Process.THREAD_PRIORITY_BACKGROUND);
		this.context = context;
		this.lifecycle = lifecycle;
	}

    /**
     * A null argument leaves the earlier value in place, so a second call with one null argument
     * keeps the first value for that field.
     */
    static void init(DataStatsForwarder forwarderIn, ILogConfig logParam) {
		// 设置默认参数
	        if (forwarderIn != null) {
	        	forwarder = forwarderIn;
	        }
		if (logParam != null) {
			logConfig = logParam;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 1:	// 初始化
			// The initialized flag stops a repeated message 1 from rebuilding the controllers or
			// registering a second receiver.
			if (!initialized) {
				// Preferences are opened first; until SettingsPrefs.init runs, its getters return
				// defaults and its writes are lost, and message 14 depends on them.
				SettingsPrefs.init(context);
				// 加载紧急控制配置
				EmergencyController.loadConfig();
				
				UidManager.getInstance().init(context, this, this, forwarder);
				AppEnvironment.getInstance().init(context, forwarder);
				logController = new LogController(context, this, this);
				logController.init(logConfig);
				
				activeLogController = new ActiveLogController(context, this, this);
				
				// 初始化完成，开始时定时任务
				sendEmptyMessageDelayed(13, LogConfigurationController.getUploadInterval());

				// 注册网络状态变化的广播
				try {
					// A failed registration is ignored; uploads then still run from the message 13
					// timer but not on connectivity changes.
					connectivityReceiver = new ConnectivityReceiver();
					IntentFilter filter = new IntentFilter();
					filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
					context.registerReceiver(connectivityReceiver, filter);
				} catch (Exception e) {}
				
				if(forwarder != null){
					Pair<String,String> statsKeyValue = forwarder.getKeyValue();
					if (statsKeyValue != null) {
						// The A/B test controller exists only when a forwarder was given and it
						// returned a key/value pair, which is why message 30 checks for null.
						abTestController = new AbTestPlanController(this, statsKeyValue.first, statsKeyValue.second);
					}
				}
				
				initialized = true;
				// Completion is reported through message 24, so lifecycle.onComplete() runs after
				// any messages that were already queued.
				sendEmptyMessage(24);
			}
			break;
				
		case 7:	// 采集日志
			handleCollect(msg);
			break;

		case 2:	// 设置额外参数
			Bundle bundle = msg.getData(); 
			if ((bundle != null) && !bundle.isEmpty()) {
				// Every key is read as a string, so a key holding a non-string value is stored
				// with a null value.
				Map<String, String> extraParams = new HashMap<String, String>();  
				for (String key : bundle.keySet()) {
					 extraParams.put(key, bundle.getString(key));	
				}
				ServerUrls.addExtraParams(extraParams);
			}
			UidManager.getInstance().hasUid();//条用了setextraparams就调用hasUid()查询一次并刷新一下appenvironment
			break;
			
		case 3:	// 设置渠道
			bundle = msg.getData();
			if (bundle != null) {
				String channelId = bundle.getString("appId");
				AppEnvironment.getInstance().setChannel(channelId);
			}
			UidManager.getInstance().hasUid();//设置渠道后调用hasUid()查询一次并刷新一下appenvironment
			break;
			
		case 6:	// 匿名登录结束
			// A missing or wrong-typed object is passed on as null instead of failing the cast.
			AnonLogin.UserInfo info = (msg.obj instanceof AnonLogin.UserInfo) ? (AnonLogin.UserInfo) msg.obj : null;
			UidManager.getInstance().handleAnonLoginInfo(info);
			break;

		case 10:	// 网络已连接
			UidManager.getInstance().handleCheckAnonLogin(false);
			logController.triggerNetworkUpload();
			activeLogController.checkUploadActive("handleNetworkChanged", true, true);
			break;

		case 16:
			// 请求匿名登陆
			UidManager.getInstance().handleCheckAnonLogin(true);
			break;
		case 13:	// 定时上传
			logController.triggerPeriodicUpload();
			// 间隔一段时间后再启动一次任务
			sendEmptyMessageDelayed(13, LogConfigurationController.getUploadInterval());
			break;
		case 12:	// 定时将日志移入数据库
			logController.resetUploadState();
			break;
			
		case 14:	// 上传结束
			if (StatsLog.isEnabled()) {
				StatsLog.logInfo(LOG_TAG, "handleUploadEnd()");
			}
			Bundle data = msg.getData();
			// The bundle is the one built by onStateChanged.
			boolean isSuccess = data.getBoolean("isSuccess");
			logController.onUploadEnd(isSuccess);
			// After a success, follow-up uploads are chained until getMaxRetryTimes() of them have
			// been scheduled; the next success resets the count and stores the current time. A new
			// chain starts only once more than getWaitTime() has passed since that stored time.
			// Example with a maximum of 3: successes one to three each schedule message 21, the
			// fourth resets the count to 0 and records the time, and a fifth success within the
			// wait time does nothing.
			if (isSuccess) {
				// 连续成功达到上限后，重置计数并记录时间
				if (successTriggerCount >= LogConfigurationController.getMaxRetryTimes()) {
					successTriggerCount = 0;
					SettingsPrefs.putLong("success_trigger_ctrl_time", System.currentTimeMillis());
				} else {
					if (successTriggerCount == 0) {
						long lastTriggerTime = SettingsPrefs.getLong("success_trigger_ctrl_time", 0);
						long delta = System.currentTimeMillis() - lastTriggerTime;
						// Math.abs makes a stored time that is ahead of the clock by less than the
						// wait time count as recent too.
						if (Math.abs(delta) < LogConfigurationController.getWaitTime()) {
							break;
						}
					}
					successTriggerCount++;
					sendEmptyMessageDelayed(21, LogConfigurationController.getUploadTimeout());
				}
			}         	
			break;
			
		case 21:	// 上传成功后继续上传
			logController.triggerUploadSuccess();
			break;
			
		case 25:	// 重点接口上传时间到
			int trigger = msg.arg1;
			String monitorName = (String)msg.obj;
			
			if (StatsLog.isEnabled()) {
				StatsLog.logInfo(LOG_TAG, "handleRushTimeBreakUp()， trigger is " + trigger);
			}
			//上传
			if (!hasMessages(25)) {
				// The deadline is cleared only when this was the last pending message 25;
				// otherwise isActive() still needs it for the later messages.
				rushDeadline = 0;
			}
			logController.triggerUpload(trigger, monitorName);
			break;
			
		case 31:	// 自动触发上传
			int uploadTrigger = msg.arg1;
			logController.autoTriggerUpload(uploadTrigger);
			break;
			
		case 33:	// 设置日志类型
			Bundle b = msg.getData();
			if (b != null) {
				String controlCode = b.getString("eventType"); 
				int switchVal = b.getInt("target");
				if (!TextUtils.isEmpty(controlCode)) {
					LogType logType = null;
					// Values 1 and 2 map to two fixed LogType settings; any other value leaves the
					// configuration unchanged.
					if(switchVal == 1){
						logType = new LogType(controlCode, 1, false,0,null);
					}else if(switchVal == 2){
					    Pair<Boolean, Integer> pair=new Pair<Boolean,Integer>(true,2);
					    logType = new LogType(controlCode, 4, false,1,pair);
					}
					if (logType != null) {
						LogConfigurationController.putLogType(controlCode, logType);
					}
				}
			}
			break;

		case 15:	// 激活日志上传结束
			if (StatsLog.isEnabled()) {
				StatsLog.logInfo(LOG_TAG, "handleUploadActiveEnd()");
			}
			// obj is the ActiveResult posted by onSessionLog.
			ActiveResult activeResult = (ActiveResult) msg.obj;
			activeLogController.handleUploadResponse(activeResult);
			break;

		case 17:
			activeLogController.checkUploadActive("handler MSG_CHECK_UPLOAD_ACTIVE", true, true);
			break;
			
		case 18:
			activeLogController.checkUploadActive("handler MSG_CHECK_UPLOAD_ACTIVE_WHEN_VER_CHANGE",
					false, false);
			break;
		case 8:	// 手动上传
			Bundle bundle2 = msg.getData();
			if (bundle2 != null) {
				if (StatsLog.isEnabled()) {
					StatsLog.logInfo(LOG_TAG, "handleManualUpload");
				}
				String eventType = bundle2.getString("eventType");
				// A manual upload without an event type is skipped.
				if (TextUtils.isEmpty(eventType)) {
					break;
				}
				logController.manualTriggerUpload(eventType);
			}
			break;
		case 9:	// 激活事件
			handleActiveEvent(msg);
			break;
			
		case 19:	// 实时日志上传
			if (StatsLog.isEnabled()) {
				StatsLog.logInfo(LOG_TAG, "handleUploadRealTimeLog()");
			}
			// Clearing the start time closes the real-time window, so the next real-time trigger
			// in onStatusChanged opens a new one.
			realtimeTriggerTime = 0;
			logController.triggerRealTimeUpload();
			break;

		case 20:	// 采集接口监控日志
			InterfaceMonitorLog log = (InterfaceMonitorLog)msg.obj;
			// 检查开关
			ConfigFlags flags = LogConfigurationController.getLogOptions("monitorlog");
			// Monitor logs are collected only while the monitorlog switch is on.
			if (flags.isEnabled()) {
					// 如果不是正常调用，添加网络类型到ERROR_DETAIL
					if (!"success".equalsIgnoreCase(log.mState)) {
						Context c = AppEnvironment.getInstance().getContext();
						if (c != null) {
							// For a non-success state the detail gets a prefix: 1 or 0 for
							// connected, then the network description, then a | before the old
							// detail. For example, if connected, with description X and detail
							// "timeout", the result is "1X|timeout".
							log.mErrorDetails = (NetworkUtils.isNetworkConnected(c) ? 1:0) 
									+ NetworkStateUtil.describeNetworks(c) + "|" + log.mErrorDetails;
						}
					}
					
					if (StatsLog.isEnabled()) {
						StatsLog.logInfo(LOG_TAG, "handleCollectMonitorLog()， error code: "+log.mErrorCode+" error detail: "+log.mErrorDetails);
					}
					LogEntity entity = LogEntity.obtain();
					entity.eventType = "monitorlog";
					entity.setControlCode("monitorlog");
					entity.eventName = "minterface";
					JSONObject json = log.toJson();
					if (json != null) {
						try {
							// version and df are added only when absent, so values the log already
							// carries are kept; a JSON error or a null JSON drops the log.
							if(!json.has("version") ){
								json.put("version",AppEnvironment.getInstance().getAppVersion());
							}
							if(!json.has("df") ){
								json.put("df",AppEnvironment.getInstance().getAppId());
							}
						} catch (JSONException e) {
							break;
						}
					} else {
						break;
					}
					entity.logData = json.toString();
					entity.time = System.currentTimeMillis();
					entity.setTimely(flags.getRetention());
					entity.setImportance(flags.getPriority());
					// 该接口的日志不传回调，单独处理
					if (TextUtils.equals(log.mCmd, ServerUrls.getEventName("9003"))) {
						logController.addLog(entity, null);
					} else {
						logController.addLog(entity, this);
					}
					// 回收日志对象
					log.tryRecycle();
			} else {
				if (StatsLog.isEnabled()) {
					StatsLog.logInfo(LOG_TAG, "handleCollectMonitorLog(), switch is off for controlCode:monitorlog");
				}
			}
			break;

		case 29:	// 紧急控制配置
			EmergencyController.applyConfig((String)msg.obj);	//重新应用
			break;
		
		case 30:	// AB测试检查
			if (abTestController != null) {
				abTestController.checkAndRequest();
			}
			break;

		case 24:	// SDK初始化完成
			if (lifecycle != null) {
				lifecycle.onComplete();
			}
			break;
			
		case 26:
			activeLogController.checkVersionChange();
			break;
		}
	}

	/**
	 * 是否已经初始化
	 */
	public boolean isInitialized() {
		return initialized;
	}
	
	/**
	 * 是否有待执行的重点接口上传
	 */
	@Override
	public boolean isActive() {
		// rushDeadline keeps the latest deadline of all pending messages 25, so a shorter later
		// onMonitorRecord call does not cut an earlier pending one short.
		if (!hasMessages(25)) {
			return false;
		} else {
			// 只要是过时信息，返回正常
			long now = System.currentTimeMillis();
			// A deadline that has already passed means the queued messages are stale. They are
			// removed, so no late upload runs, and the handler reports inactive.
			if (now > rushDeadline) {
				removeMessages(25);
				rushDeadline = 0;
				return false;
			} else {
				return true;
			}
		}
	}

	boolean isRealtimeTrigger(int uploadTrigger) {
		// A trigger value of 1 is the one that opens a real-time window in onStatusChanged.
		return uploadTrigger == 1;
	}

	/**
	 * 处理日志采集
	 */
	private void handleCollect(Message msg) {
		if (StatsLog.isEnabled()) {
			StatsLog.logInfo(LOG_TAG, "handleCollect");
		}
		// 获取log参数
		String eventName, eventType;
		Bundle msgData = msg.getData();
		// msgData is used without a null check, so the sender must attach a bundle.
		eventType = msgData.getString("eventType");
		String controlCode = msgData.getString("controlCode");
		if (controlCode == null) {
			// The control code falls back to the event type. It selects the on/off switch and is
			// stored on each entity, while the event type selects the LogType.
			controlCode = eventType;
		}

		// 判断开关是否打开
		ConfigFlags flags = LogConfigurationController.getLogOptions(controlCode);
		if (!flags.isEnabled()) {
			if (StatsLog.isEnabled()) {
				StatsLog.logDebug(LOG_TAG, "handleCollect, switch is off for controlCode:"+controlCode);
			}
			return;
		}

		eventName = msgData.getString("eventName", "");
		// 不传次数，默认为-1
		int eventCount = msgData.getInt("eventCount", -1);
		// 多个log数据
		List<String> logDatas = null;
		// parameters wins when both keys are present. An empty value under either key leaves
		// logDatas null, so a single entity without data is built.
		if (msgData.containsKey("parameters")) {
			String parameters = msgData.getString("parameters", null);
			if (!StringUtils.isEmpty(parameters)) {
				logDatas = new ArrayList<String>(1);
				logDatas.add(parameters);
			}
		} else if (msgData.containsKey("jsonOrJsonArrayLog")) {
        		//json和jsonarray统一处理
        		String jsonArraylog = msgData.getString("jsonOrJsonArrayLog", null);
        		if (!StringUtils.isEmpty(jsonArraylog)) {
        			try {
        				// A JSON object is kept as the original string. An array becomes one
        				// string per element, with version and df filled in. An element that is
        				// not an object, or any parse error, drops the whole call, and other
        				// scalar values return without collecting anything. An empty array gives
        				// an empty list, which falls through to one entity without data.
        				Object jsonOrJsonArray = new JSONTokener(jsonArraylog)
        						.nextValue();
        				if (jsonOrJsonArray instanceof JSONObject) {
        					logDatas = new ArrayList<String>(1);
        					logDatas.add(jsonArraylog);
        				} else if (jsonOrJsonArray instanceof JSONArray) {
        					JSONArray jsonArray = (JSONArray) jsonOrJsonArray;
        					int len = jsonArray.length();
        					JSONObject json;
        					logDatas = new ArrayList<String>(len);
        					for (int i = 0; i < len; i++) {
        						json = (JSONObject) jsonArray.opt(i);
							if(!json.has("version") ){
								json.put("version",AppEnvironment.getInstance().getAppVersion());
							}
							if(!json.has("df") ){
								json.put("df",AppEnvironment.getInstance().getAppId());
							}
							logDatas.add(json.toString());
        					}
        				} else {
        					return;
        				}
        			} catch (Exception e) {
        				if (StatsLog.isEnabled()) {
					StatsLog.logInfo(LOG_TAG, "log json or jsonString data not correct");
        				}
				return;
        			}
			}
		}
		
		LogType config = LogConfigurationController.getLogType(eventType);
		long now = System.currentTimeMillis();
		List<LogEntity> entities;
		if(logDatas != null && !logDatas.isEmpty()) {
			int len = logDatas.size();
			entities = new ArrayList<LogEntity>(len);
			LogEntity entity;
			for (String logData : logDatas) {
				// Entities that fail to build are left out, so the list can be shorter than
				// logDatas or even empty; it is passed on either way.
				entity = buildLogEntity(
						config, flags, eventType, controlCode, eventName, eventCount, now, logData);
				if (entity != null) {
					entities.add(entity);
				}
			}
		} else {	//只有事件没有参数
			entities = new ArrayList<LogEntity>(1);
			LogEntity entity = buildLogEntity(
					config, flags, eventType, controlCode, eventName, eventCount, now, null);
			if (entity != null) {
				entities.add(entity);
			} 
		}
		logController.collectLog(
				eventType, controlCode, eventName, entities, this);
		
		UidManager.getInstance().hasUid();//addlog之后调用hasUid()方法以防没有用户id时一直不查询。
	}
	
	public void timingMoveLog(int types) {
		// Removing the pending message first keeps a single timer, so each call restarts it with
		// the delay from getRemainingTimeout(types); message 12 then calls resetUploadState.
		removeMessages(12);
		long next = LogConfigurationController.getRemainingTimeout(types);
		this.sendEmptyMessageDelayed(12, next);
		if (StatsLog.isEnabled()) {
			StatsLog.logDebug(LOG_TAG, "timing move log to db after: "+next / 1000+" s");
		}
	}
	
	private static LogEntity buildLogEntity(LogType logType,  
			    ConfigFlags config, String eventType, 
			          String controlCode, String eventName, int eventCount, 
			          long now, String logData) {
		LogEntity entity;
		// Raw logs keep logData as given. Type 2 builds a StatsLogEntity that ignores logData. All
		// other types wrap logData as JSON with version and df added, and type 3 also wraps the
		// result in a NoRepeatLogEntity.
		if (logType.isRawLog()) {
			entity = LogEntity.obtain(eventType, eventName, eventCount, logData);
		} else if (2 == logType.getType()) {
			entity = StatsLogEntity.obtain(eventType, eventName, eventCount,AppEnvironment.getInstance().getAppVersion(),AppEnvironment.getInstance().getAppId());
		} else {	// 默认存log_keyvalue
			JSONObject json = null;
			// Null or empty data starts from an empty object; invalid JSON returns null, which
			// callers skip.
			try {
				if(!TextUtils.isEmpty(logData)){
					json = new JSONObject(logData);
				}else{
					json = new JSONObject();
				}
				if(!json.has("version") ){
					json.put("version",AppEnvironment.getInstance().getAppVersion());
				}
				if(!json.has("df") ){
					json.put("df",AppEnvironment.getInstance().getAppId());
				}
			} catch (JSONException e) {
				if (StatsLog.isEnabled()) {
					StatsLog.logDebugIfEnabledWithThrowable(LOG_TAG, "handleCollect fail:" + e.toString());
				}
				return null;
			}
			entity = LogEntity.obtain(
						eventType, eventName, eventCount, json.toString());
			if (3 == logType.getType()) {
				entity = NoRepeatLogEntity.obtain(entity);
			}
		}

		// These fields are set on every kind of entity once it has been chosen.
		entity.time = now;
		entity.setControlCode(controlCode);
		entity.setTimely(config.getRetention());
		entity.setImportance(config.getPriority());
		return entity;
	}

	private void handleActiveEvent(Message msg) {
		if (StatsLog.isEnabled()) {
			StatsLog.logInfo(LOG_TAG, "handleActiveEvent");
		}
		Bundle bundle = msg.getData();
		// A missing or empty bundle becomes an event named "active" with no actions; a non-empty
		// bundle without eventName gives a null name.
		if (bundle == null || bundle.isEmpty()) {
			bundle = new Bundle();
			bundle.putString("eventName", "active");
		}
		String eventName = bundle.getString("eventName");
		// Removing eventName leaves only the action flags. Each remaining key is read as a
		// boolean, and a value of another type reads as false.
		bundle.remove("eventName");
		// 添加动作参数
		Map<String, Boolean> actions = null;
		if (!bundle.isEmpty()) {
			actions = new HashMap<String, Boolean>();
			for (String key : bundle.keySet()) {
				actions.put(key, bundle.getBoolean(key));
			}
		}
		activeLogController.recordActiveEvent(eventName, actions);
		UidManager.getInstance().hasUid();//addCustomActionEvent之后调用hasUid()方法以防没有用户id时一直不查询.
	}
	
	/**
	 * 网络连接状态改变广播接收者
	 */
	private final class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (StatsLog.isEnabled()) {
					StatsLog.logDebug(LOG_TAG, "onReceive(), action is " + action);
				}

				// Only a change that leaves the device connected posts message 10; disconnects are
				// ignored. The check uses the handler's own context, not the receiver's parameter.
				if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)
						&& NetworkUtils.isNetworkConnected(LogHandler.this.context)) {
					LogHandler.this.sendEmptyMessage(10);
				}
			}
		}
	}
	
	/**
	 * 网络改变监听
	 */
	private ConnectivityReceiver connectivityReceiver;

	@Override
	public void onStateChanged(boolean isSuccess) {
		//上传LogController.onUploadEnd结束
		if (StatsLog.isEnabled()) {
			StatsLog.logInfo(LOG_TAG, "onUploadEnd()");
		}
		// Posting the result as message 14 lets the success chaining run on the handler thread.
		Message msg = this.obtainMessage(14);
		Bundle data = new Bundle();
		data.putBoolean("isSuccess", isSuccess);
		msg.setData(data);
		this.sendMessage(msg);
	}
	
	@Override
	public void onUserLogin(AnonLogin.UserInfo info) {
		if (StatsLog.isEnabled()) {
			StatsLog.logInfo(LOG_TAG, "onActiveEnd()");
		}
		// info travels as obj for message 6, and a null info is forwarded as null.
		Message msg = this.obtainMessage(6, info);
		Bundle data = new Bundle();
		data.putBoolean("isSuccess", info != null);
		msg.setData(data);
		this.sendMessage(msg);
	}

	@Override
	public void onStatusChanged(int switchVal) {
		// 先清除前面的消息
		this.removeMessages(19);
		
		long now = System.currentTimeMillis();
		Message msg = this.obtainMessage(19);
		// With no open window, the random delay from UploadTimeHelper is used unchanged.
		long randomTriggerTime = UploadTimeHelper.getRandomDelay(now);
		
		// A real-time trigger opens a window only if none is open. Later calls, real-time or not,
		// then cap their delay to the time left, measured against the value from
		// getFileSizeLimit(). Example: a window opened at 10000 with that value at 30000 has 15000
		// left at time 25000, so a random delay of 20000 becomes 15000. At time 45000 the window
		// is over, and the upload is posted with no delay.
		if (isRealtimeTrigger(switchVal) && (realtimeTriggerTime == 0)) {
			realtimeTriggerTime = now;
		}
		if (realtimeTriggerTime != 0) {
			long delta = realtimeTriggerTime + LogConfigurationController.getFileSizeLimit() - now;
			if (delta < 0) {
				randomTriggerTime = 0;
			} else {
				randomTriggerTime = Math.min(randomTriggerTime, delta);
			}
		} 
		
		if (StatsLog.isEnabled()) {
			StatsLog.logDebug(LOG_TAG, "upload real time log after :" + randomTriggerTime/1000+" s");
		}
		this.sendMessageDelayed(msg, randomTriggerTime);
	}

	@Override
	public void onSessionLog(ActiveResult result) {
		if (StatsLog.isEnabled()) {
			StatsLog.logInfo(LOG_TAG, "onActiveEnd()");
		}
		// The result is handled on the handler thread as message 15.
		sendMessage(obtainMessage(15, result));
	}

	@Override
	public void onMessage(String callbackData) {
		// Empty callback data is dropped; other strings are applied again by EmergencyController
		// through message 29.
		if (!TextUtils.isEmpty(callbackData)) {
			Message msg = Message.obtain();
			msg.what = 29;
			msg.obj = callbackData;
			sendMessage(msg);
		}
	}

	@Override
	public void onLog(InterfaceMonitorLog log) {
		if (StatsLog.isEnabled()) {
			StatsLog.logDebug(LOG_TAG, "onInterfaceMonitorLog()， log is "+log);
		}
		// The log is collected on the handler thread under message 20.
		obtainMessage(20, log).sendToTarget();
	}

	@Override
	public void onMonitorRecord(long duration, int cmd, String monitorName) {
		// 重点接口监控日志收集
		rushDeadline = Math.max(rushDeadline, System.currentTimeMillis() + duration);
		
		Message msg = this.obtainMessage(25, monitorName);
		msg.arg1 = cmd;
		sendMessageDelayed(msg, duration);
	}
}
