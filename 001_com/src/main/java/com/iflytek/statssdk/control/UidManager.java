/*
 * Holds the device uid as a singleton. init loads the uid, first from internal settings and then
 * from external ones, sets inited and wakes threads waiting in UidFetchTask. getUid, hasUid and
 * init post handler message 16 whenever the uid is empty or the device is not active.
 * handleCheckAnonLogin passes several gates before it sends a RequestHelper anonLogin with this
 * object as callback. onResponse stores the returned uid and reports to the MonitorCallback, and
 * handleAnonLoginInfo saves a new uid through setUid and schedules message 17.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.system.NetworkUtils;
import com.iflytek.sdk.thread.ThreadManager;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.callback.MonitorCallback;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.AnonUserInfo;
import com.iflytek.statssdk.entity.InterfaceMonitorLog;
import com.iflytek.statssdk.entity.pb.nano.AnonLogin;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.environment.RequestHelper;
import com.iflytek.statssdk.storage.ExternalSettings;
import com.iflytek.statssdk.type.ActiveResult;
import com.iflytek.statssdk.type.UploadCallback;
import com.iflytek.statssdk.type.UploadTimeHelper;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * 管理设备UID：读取、保存UID，并在需要时触发匿名登陆。
 * 
 * 使用 {@link #getInstance()} 获取实例。
 * 
 */

public final class UidManager implements UploadCallback {

	/**
	 * Created lazily by the synchronized getInstance.
	 */
	private static UidManager instance;
	private Context context;

	/**
	 * Receives messages 16, 17 and 30; it is null before init, so postAnonLoginTaskDelay does
	 * nothing until then.
	 */
	private LogHandler handler;
	private MonitorCallback loginCallback;
	private DataStatsForwarder uidListener;

	/**
	 * Volatile because init and onResponse write it while other threads read it. Null or empty
	 * means there is no uid yet.
	 */
	volatile String uid;
	/**
	 * Loaded from the "device_active" pref in init and set true in memory by onResponse when a uid
	 * comes back.
	 */
	private volatile boolean deviceActive;

	/**
	 * 标记匿名登陆网络请求是否已发出，获取到结果前，不应再次发出新的匿名登陆请求
	 */
	private volatile boolean anonLoginRequesting;

	/**
	 * 通知UidManager对象初始化完成并用于查询当前实例是否已经初始化
	 */
	volatile boolean inited;

	/**
	 * Monitor that UidFetchTask waits on and that init notifies.
	 */
	final Object lock = new Object();

	private UidManager() {
	}

	/**
	 * 每次调用getUid方法时，都会通知库检查anonLogin状态。
	 * 
	 * @return UID
	 * 
	 */
	public String getUid() {
		// Before init this blocks the caller for up to 4 s while waiting on a pool thread; after
		// init it returns at once.
		return inited ? getUidInited() : getUidInFeature();
	}

	/**
	 * 获取UID，线程阻塞
	 * 
	 * <p>
	 * 等待初始化完成后返回uid，最多等待4秒；超时或异常时返回当前的uid。
	 * 
	 * @return UID
	 */
	private String getUidInFeature() {
		if (StatsLog.isEnabled()) {
			StatsLog.logWarn("UidManager", "getUidInFeature");
		}
		FutureTask<String> task = new FutureTask<String>(new UidFetchTask(this));
		ThreadManager.execute(task);
		try {
			// A timeout here does not cancel the task; it stays waiting on lock until init
			// notifies.
			return task.get(4L, TimeUnit.SECONDS);
		} catch (Exception e) {
			if (StatsLog.isEnabled()) {
				StatsLog.logDebug("UidManager", "getUidInFeature fail:" + e.toString());
			}
			return uid;
		}
	}

	private String getUidInited() {
		// 触发匿名登陆流程检查
		if (shouldAnonLogin()) {
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "getUid | no uid, trigger check anonlogin");
			}
			postAnonLoginTaskDelay(0);
		}
		return uid;
	}

	/**
	 * 获取单例
	 * 
	 * @return UidManager实例
	 * 
	 */
	public static synchronized UidManager getInstance() {
		if (instance == null) {
			instance = new UidManager();
		}
		return instance;
	}

	public void init(Context ctx, LogHandler handler, MonitorCallback callback, DataStatsForwarder listener) {
		// Only the first call has effect; later calls keep the first handler, callbacks and
		// context.
		if (!inited) {
			context = ctx;
			this.handler = handler;
			loginCallback = callback;
			uidListener = listener;

			// 从独立存储中读取
			String uid = ExternalSettings.readSetting("ifly_uid");
			// 从外部公共存储中读取
			if (StringUtils.isEmpty(uid)) {
				uid = ExternalSettings.readExternalSetting(ctx, "ifly_uid");
				if (!StringUtils.isEmpty(uid)) {
					if (StatsLog.isEnabled()) {
						StatsLog.logWarn("UidManager", "got uid from sdk sdcard");
					}
					// 备份到独立存储
					ExternalSettings.writeSetting("ifly_uid", uid);
				} else if (uidListener != null) {
					String compatibleUid = null;
					if (!TextUtils.isEmpty(compatibleUid)) {
						if (StatsLog.isEnabled()) {
							StatsLog.logWarn("UidManager", "got uid from app Compatible data");
						}
						ExternalSettings.writeSetting("ifly_uid", compatibleUid);
						// 更新激活标志
						SettingsPrefs.putBoolean("device_active", true);
						ThreadManager.execute(new UidSaveTask(this, context));
					}
					uid = compatibleUid;
				}
			} else {
				if (StatsLog.isEnabled()) {
					StatsLog.logWarn("UidManager", "got uid from sdk sp");
				}
			}

			// uid is written before the volatile inited, so any thread that sees inited true also
			// sees this uid.
			this.uid = uid;
			deviceActive = SettingsPrefs.getBoolean("device_active");
			inited = true;
			synchronized (lock) {
				lock.notifyAll();
			}
			// Reports to the listener and sends message 30 only when a non-empty uid was found.
			notifyUidChanged();

			// 触发匿名登陆流程检查
			if (shouldAnonLogin()) {
				postAnonLoginTaskDelay(0);
			}
		}
	}

	/**
	 * 判断当前UID是否存在 <br/>
	 * 
	 * @return 当uid不存在时，返回false；当uid存在时，返回true
	 */
	public boolean hasUid() {
		if (inited) {
			// 检查匿名登陆，
			if (shouldAnonLogin()) {
				postAnonLoginTaskDelay(0);
			}
			return !StringUtils.isEmpty(uid);
		}
		// Before init this returns false and triggers no login check.
		return false;
	}

	private boolean shouldAnonLogin() {
		// Example: a stored uid "abc" with device_active false still returns true, so login is
		// retried even though a uid exists.
		return StringUtils.isEmpty(uid) || !deviceActive;
	}

	/**
	 * 发送延迟任务
	 */
	private void postAnonLoginTaskDelay(long millis) {
		if (handler != null) {
			// 16：匿名登陆检查消息
			if (handler.hasMessages(16)) {
				if (StatsLog.isEnabled()) {
					StatsLog.logWarn("UidManager", "postAnonLoginTaskDelay | has another task");
				}
			} else {
				handler.sendEmptyMessageDelayed(16, millis);
			}
		}
	}

	/**
	 * 匿名登录
	 * 
	 * @param checkLastRequestTime
	 *            true：必须匿名登录间隔时间 false：不受条件限制，但再次确认一些条件
	 */
	void handleCheckAnonLogin(boolean checkLastRequestTime) {
		if (StatsLog.isEnabled()) {
			StatsLog.logWarn("UidManager", "handleCheckAnonLogin");
		}

		// The gates run in order: needed and inited, no request in flight, callbacks enabled,
		// channel and app id present, retry interval elapsed, network connected.
		if (!shouldAnonLogin() || !inited) {
			// 无需匿名登陆或尚未初始化
			return;
		}

		// Only one request is in flight at a time. onResponse clears the flag.
		if (anonLoginRequesting) {
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "handleCheckAnonLogin | anonLogin is just requesting");
			}
			return;
		}

		if (!AppEnvironment.getInstance().isCallbackEnabled()) {
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "handleCheckAnonLogin | blc not enable");
			}
			return;
		}

		if (TextUtils.isEmpty(AppEnvironment.getInstance().getChannel())
				|| TextUtils.isEmpty(AppEnvironment.getInstance().getAppId())) {
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "handleCheckAnonLogin | there is no appId or channelId");
			}
			return;
		}

		if (checkLastRequestTime) {
			// Defaults to 0 when no request has ever been made.
			long lastRequestAnonTime = SettingsPrefs.getLong("last_anon_login_time", 0L);
			// 网络请求时间限制
			if (UploadTimeHelper.isExpired(lastRequestAnonTime, LogConfigurationController.getRetryInterval())) {
				// continue
			} else {
				long interval = getNextCheckDelay();
				if (StatsLog.isEnabled()) {
					StatsLog.logWarn("UidManager",
							"handleCheckAnonLogin | request interval limit, set next check delay second: "
									+ interval / 1000);
				}
				// While the interval has not passed, the check is rescheduled instead of dropped.
				postAnonLoginTaskDelay(interval);
				return;
			}
		}

		if (!NetworkUtils.isNetworkConnected(context)) {
			long interval = getNextCheckDelay();
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "handleCheckAnonLogin | no network, set next check delay second: "
						+ interval / 1000);
			}
			postAnonLoginTaskDelay(interval);
			return;
		}
		// The flag is set before the request so that checks arriving meanwhile return early;
		// onResponse clears it.
		anonLoginRequesting = true;
		new RequestHelper(this).anonLogin();
		SettingsPrefs.putLong("last_anon_login_time", System.currentTimeMillis());
	}

	public void setUid(Context ctx, String newUid) {
		// An empty newUid is ignored entirely, with no pref, storage or listener update.
		if (!StringUtils.isEmpty(newUid)) {
			SettingsPrefs.putBoolean("device_active", true);
			uid = newUid;
			ExternalSettings.writeSetting("ifly_uid", newUid);
			ExternalSettings.writeExternalSetting(ctx, "ifly_uid", newUid);
			notifyUidChanged();
		}
	}

	@Override
	public void onResponse(ActiveResult result, InterfaceMonitorLog monitorLog) {
		// Any pending message 16 check is cancelled because a response has arrived.
		handler.removeMessages(16);
		AnonLogin.UserInfo userInfo = null;
		if (result != null) {
			Object obj = result.getData();
			if (obj instanceof AnonLogin.UserInfo) {
				userInfo = (AnonLogin.UserInfo) result.getData();
				// 保存id
				if (userInfo.uid != null) {
					uid = userInfo.uid;
					deviceActive = true;
				}
			}
			// onSessionLog fires only for a non-null result, while onUserLogin always fires, with
			// null when no UserInfo came back.
			loginCallback.onSessionLog(result);
		}
		loginCallback.onUserLogin(userInfo);
		loginCallback.onLog(monitorLog);

		anonLoginRequesting = false;
	}

	void handleAnonLoginInfo(AnonLogin.UserInfo userInfo) {
		// With no user info, the next check is scheduled after the retry delay.
		if (userInfo == null) {
			long interval = getNextCheckDelay();
			if (StatsLog.isEnabled()) {
				StatsLog.logWarn("UidManager", "anonLogin result | no userInfo, set next check delay second: "
						+ interval / 1000);
			}
			postAnonLoginTaskDelay(interval);
		} else {
			String newUid = userInfo.uid;
			if (!StringUtils.isEmpty(newUid)) {
				setUid(context, newUid);
				String phone = userInfo.caller;
				if (!StringUtils.isEmpty(phone)) {
					AppEnvironment.getInstance().setPhoneNo(phone);
				}
				if (StatsLog.isEnabled()) {
					StatsLog.logWarn("UidManager", "trigger delay upload activeLog after anonLogin");
				}
				// 17：上传激活日志消息
				handler.sendEmptyMessageDelayed(17, 20 * 1000);
				if (uidListener != null) {
					// AnonUserInfo is built and the new-user flag is updated only when a listener
					// was given to init.
					AnonUserInfo info = new AnonUserInfo(newUid, phone, userInfo.sid, userInfo.isnew, userInfo.expire);
					uidListener.setUserInfo(info);
					AppEnvironment.getInstance().updateNewUserFlag(userInfo);
				}
			}
		}
	}

	private void notifyUidChanged() {
		if (uidListener != null && !StringUtils.isEmpty(uid)) {
			uidListener.setUid(uid);
			// 30：uid变更消息
			handler.sendEmptyMessage(30);
		}
	}

	/**
	 * 下次检查的延迟时间：重试间隔加上0到30秒的随机时间
	 */
	private static long getNextCheckDelay() {
		// Math.random() is in [0,1), so with a retry interval of 60,000 ms the delay falls between
		// 60,000 and just under 90,000 ms.
		return (long) (LogConfigurationController.getRetryInterval() + 1 * Math.random() * 30 * 1000);
	}

}
