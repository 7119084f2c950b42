/*
 * Static entry point that forwards most calls to one swappable AgentDelegate, which starts as a
 * no-op implementation. initialize reads the option bundle and either stays on the no-op delegate
 * or switches to AndroidApmAgent. When it switches and a context is given, it sets up
 * MobileApmAgent with the module names and upload implementation recorded by earlier startModule
 * and setUploadImpl calls. Reads and writes of the delegate go through lock, while initialize,
 * startModule and unregisterModule synchronize on the class, which is a separate monitor.
 */
package com.iflytek.mobileapm.agent.module2;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.iflytek.common.util.date.DateUtils;
import com.iflytek.mobileapm.agent.MobileApmAgent;
import com.iflytek.mobileapm.agent.core.ApmController;
import com.iflytek.mobileapm.agent.core.ThreadController;
import com.iflytek.mobileapm.agent.harvest.IApmDataUpload;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.api.impl.AndroidApmAgent;
import com.iflytek.mobileapm.agent.api.impl.NoopApmAgent;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;

/**
 * <b>apm外部接口</b>
 */
public final class AgentFacade {

	public static final String VERSION = "1.0.0";
	private static final String TAG = "Agent";
	// ---默认的实现，不可变---------------------------------------------------------------
	private static final AgentDelegate DEFAULT_DELEGATE = new NoopApmAgent();
	// -------发包的处理类-------------------------------------
	private static volatile IApmDataUpload uploadImpl;

	/**
	 * 操作代理的锁
	 */
	private static Object lock = new Object();
	/**
	 * 实际操作的代理
	 */
	private static AgentDelegate delegate = DEFAULT_DELEGATE;

	private static AgentDelegate getDelegate() {
		synchronized (lock) {
			return delegate;
		}
	}

	/**
	 * 设置动作处理的代理
	 *
	 * @param delegate 传递空时会强制指向默认的空实现
	 */
	public static void setDelegate(AgentDelegate delegate) {
		synchronized (lock) {
			AgentFacade.delegate = delegate == null ? DEFAULT_DELEGATE : delegate;
		}
	}

	/**
	 * 判断当前agent是否开启
	 *
	 * @return 是否开启
	 */
	private static boolean isDelegateEnabled() {
		return getDelegate().isSwitchOn();
	}

	/**
	 * 所有的采集器终止
	 */
	public static void stopAllModules() {
		getDelegate().stopAllModules();
	}

	/**
	 * 初始化agent和所有的模块
	 *
	 * @param context 上下文
	 * @param option  策略
	 */
	public static synchronized void initialize(Context context, Bundle option) {
		// A null bundle changes nothing and leaves the current delegate in place.
		if (null == option) {
			return;
		}
		// Without either checked key the bundle is only a strategy update for whatever delegate is
		// current, with no switch or deadline handling.
		if (!option.containsKey("") && !option.containsKey("")) {
			getDelegate().updateStrategy(option);
			return;
		}
		// The switch defaults to true when its key is absent.
		boolean enable = option.getBoolean("", true);
		if (option.containsKey("")) {
			try {
				// The parsed time is pushed one hour later (1000*60*60 = 3,600,000 ms); if parsing
				// throws, sDeadLine keeps its previous value.
				MobileApmAgent.sDeadLine = DateUtils.parseTime("",
						option.getString("")) + 1000 * 60 * 60;
			} catch (Throwable ignored) {
				// NOTHING
			}
			// The non-short-circuit & means isOverDeadline runs even when enable is already false;
			// collection stays on only if the switch is on and the deadline has not passed.
			enable = !ApmController.getInstance().isOverDeadline() & enable;
		}
		if (!enable) { // 强制安全隔离的时候走空代理
			// MobileApmAgent is released before falling back to the no-op delegate, so later
			// facade calls do nothing.
			MobileApmAgent.release();
			if (ApmLog.isEnabled()) {
				ApmLog.warn(TAG, "current strategy apm switch is <false> and shield is <true>");
			}
			setDelegate(DEFAULT_DELEGATE);
			return;
		}
		// 以下情况说明还是开启了采集，进行正式的初始化
		setDelegate(AndroidApmAgent.getInstance());
		if (null != context) {
			// 初始化安装其余模块
			String[] tempName = null;
			// Names recorded by startModule are installed and started; with none recorded only
			// init(context) runs.
			if (!moduleNames.isEmpty()) {
				tempName = new String[moduleNames.size()];
				moduleNames.toArray(tempName);
			}
			if (null != tempName) {
				MobileApmAgent.init(context, tempName);
				MobileApmAgent.startApmModule(tempName);
			} else {
				MobileApmAgent.init(context);
			}
			// Reapplies the upload implementation stored by setUploadImpl, so one set while the
			// no-op delegate was active still reaches MobileApmAgent.
			MobileApmAgent.setUploadImpl(uploadImpl);
		}
		if (ApmLog.isEnabled()) {
			ApmLog.warn(TAG, "current strategy apm switch is <true> , shield is <false> ,context is " + context);
		}
		ApmController.getInstance().setEnabled(false);
		getDelegate().updateStrategy(option);
	}

	/**
	 * 移除记录的模块名，并交由代理处理
	 *
	 * @param module 模块名
	 */
	public synchronized static void unregisterModule(String module) {
		// Removing the name here keeps a later initialize from reinstalling it.
		moduleNames.remove(module);
		getDelegate().unregisterModule(module);
	}

	/**
	 * 记录模块名，并交由代理处理
	 *
	 * @param module 模块名
	 */
	public synchronized static void startModule(String module) {
		// The set collapses duplicate names, and the name is kept even if the current delegate
		// cannot start it yet, so initialize can install it later.
		moduleNames.add(module);
		getDelegate().startModule(module);
	}

	/**
	 * 开启所有注册了的模块
	 */
	public static void startAllModules() {
		getDelegate().startAllModules();
	}

	/**
	 * 设置自定义的上传实现类
	 */
	public static void setUploadImpl(IApmDataUpload uploadImpl) {
		// Stored in the volatile field so initialize can pass it to MobileApmAgent after switching
		// delegate.
		AgentFacade.uploadImpl = uploadImpl;
		getDelegate().setUploadImpl(uploadImpl);
	}

	/**
	 * 设置计时的线程
	 */
	public static void attachLooper(Looper looper) {
		// Goes straight to ThreadController, bypassing the delegate, so it takes effect even while
		// the no-op delegate is active.
		ThreadController.setTimingLooper(looper);
	}

	/**
	 * 设置持久化的线程
	 */
	public static void detachLooper(Looper looper) {
		// Sets the writer looper in ThreadController; the delegate's detachLooper is not called.
		ThreadController.setWriterLooper(looper);
	}

	/**
	 * 设置线程池
	 *
	 * @param eservice 线程池
	 */
	public static void setExecutor(ExecutorService eservice) {
		getDelegate().setExecutor(eservice);
	}

	/**
	 * @return AgentFacade 的版本号
	 */
	private static String getVersion() {
		return VERSION;
	}

	/**
	 * @return 对应的模块数量
	 */
	public static int getModuleCount() {
		return getDelegate().getModuleCount();
	}

	/**
	 * @return traceid，当前总是返回null
	 */
	public static String getTraceId() {
		getDelegate();
		return null;
	}

	/**
	 * 获取appid
	 */
	public static String getAppId() {
		return getDelegate().getAppId();
	}

	/**
	 * 获取设备信息
	 */
	public static String getDeviceInfo() {
		return getDelegate().getDeviceInfo();
	}

	/**
	 * @return 代理的状态
	 */
	public static int getStatus() {
		return getDelegate().getStatus();
	}

	/**
	 * 记录的模块名集合，初始化时用于安装和启动模块
	 */
	private static volatile HashSet<String> moduleNames = new HashSet<>();
}
