/*
 * Keeps collection modules keyed by name and drives their lifecycle: install through
 * ApmModuleFactory, register, start with the latest strategy and debug flag, stop, unregister and
 * harvest results. Three maps share the name as key: modules holds installed instances,
 * runningStates records which were started, and pendingStates remembers start requests for names
 * not yet installed, so installModules can start a module that was asked to start earlier.
 * applyStrategy stores the bundle for modules started later and pushes it to running ones. None of
 * the maps is synchronized here.
 */
package com.iflytek.mobileapm.agent.module2;

import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.mobileapm.agent.basemodule.ApmModule;
import com.iflytek.mobileapm.agent.basemodule.BaseApmModule;
import com.iflytek.mobileapm.agent.basemodule.HarvestResult;
import com.iflytek.mobileapm.agent.module.ApmModuleFactory;
import com.iflytek.mobileapm.agent.log.ApmLog;
import com.iflytek.mobileapm.agent.config.ModuleNames;
import com.iflytek.mobileapm.agent.strategy.StrategyListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * 模块管理类
 * 负责模块的注册、安装、启停、策略下发以及数据的收集
 * </pre>
 */
public final class ModuleManager implements StrategyListener, ModuleNames {

	private static final String TAG = "ModuleManager";
	private Bundle strategy;
	private Map<String, BaseApmModule> modules = new HashMap<String, BaseApmModule>(4);

	/**
	 * 用于表示模块当前的运行状态 moduleName - <br/>
	 */
	private Map<String, Boolean> runningStates = new HashMap<String, Boolean>(4);
	/**
	 * 用于表示模块当前的待定状态 moduleName - <br/>
	 */
	private Map<String, Boolean> pendingStates = new HashMap<String, Boolean>(4);
	/**
	 * 是否是debug模式
	 */
	private boolean debugMode = false;

	/**
	 * 注册采集模块
	 *
	 * @param moduleName 模块名
	 * @param module     模块实体
	 */
	public final void registerModule(String moduleName, BaseApmModule module) {
		// Empty names and null modules are ignored; registering under an existing name keeps the
		// first module and only logs.
		if (TextUtils.isEmpty(moduleName) || null == module) {
			return;
		}
		ApmModule temp = modules.get(moduleName);
		if (null == temp) {
			modules.put(moduleName, module);
			// The module is given its name because runningStates is keyed by getModuleName(),
			// which must match the key used in modules.
			module.setModuleName(moduleName);
			if (ApmLog.isEnabled()) {
				ApmLog.info(TAG, "register module " + moduleName + " success!");
			}
			return;
		}
		if (ApmLog.isEnabled()) {
			ApmLog.info(TAG, "The module has been registered,module name is " + moduleName);
		}
	}

	/**
	 * 注销模块信息
	 *
	 * @param moduleName 名称
	 */
	public final void unregisterModule(String moduleName) {
		if (TextUtils.isEmpty(moduleName)) {
			return;
		}
		// Stops before destroying; runningStates is left untouched here, and uninstallModules is
		// the caller that moves that state into pendingStates.
		BaseApmModule module = modules.remove(moduleName);
		if (null != module) {
			module.stop();
			module.destroy();
			if (ApmLog.isEnabled()) {
				ApmLog.info(TAG, "unregister module " + moduleName + " success!");
			}
		}
	}

	/**
	 * 启动模块
	 *
	 * @param moduleName 模块的名称
	 */
	public final void startModule(String moduleName) {
		// 传入模块名是否为空
		if (TextUtils.isEmpty(moduleName)) {
			return;
		}
		// 寻找模块
		BaseApmModule module = findModule(moduleName);
		// Records the start request so installModules starts the module once it is installed, e.g.
		// startModule("x") followed by installModules("x") starts x.
		if (null == module) {
			pendingStates.put(moduleName, true);
			if (ApmLog.isEnabled()) {
				ApmLog.info(TAG, "can't find module " + moduleName + ",and can't start it.");
			}
			return;
		}

		// The stored strategy is applied on every call, also for a module that is already running.
		if (null != strategy) { // 当策略不为空时 apply
			module.applyStrategy(strategy);
		} else {
			ApmLog.info(TAG, "startModule current apm strategy is null!");
		}

		// 设置debug模式
		module.setEnabled(debugMode);

		// A running module is not started twice, but the strategy and debug flag above were still
		// reapplied to it.
		if (!isModuleRunning(moduleName)) {
			// 开始此模块
			module.start();
			runningStates.put(module.getModuleName(), true);
			if (ApmLog.isEnabled()) {
				ApmLog.info(TAG, "start module " + moduleName + " success!");
			}
		} else if (ApmLog.isEnabled()) {
			ApmLog.info(TAG, moduleName + " is running");
		}
	}

	/**
	 * 判断对应模块采集动作的开启状态
	 *
	 * @param moduleName 模块名称
	 * @return 是否正在收集
	 */
	public final boolean isModuleRunning(String moduleName) {
		if (TextUtils.isEmpty(moduleName)) {
			return false;
		}
		Boolean state = runningStates.get(moduleName);
		// Names never started read as false, just like stopped ones.
		return null == state ? false : state;
	}

	/**
	 * 开始所有模块
	 */
	public final void startAllModules() {
		Set<String> moduleNames = modules.keySet();
		if (moduleNames.isEmpty()) {
			return;
		}
		for (String moduleName : moduleNames) {
			// Iterating the live key set is fine because startModule never adds or removes entries
			// in modules.
			startModule(moduleName);
		}
	}

	/**
	 * 设置Debug模式
	 *
	 * @param debugMode 是否在调试模式
	 * @see #debugMode
	 */

	public final void setDebugMode(boolean debugMode) {
		// Stored first so modules started later receive the same flag through startModule.
		this.debugMode = debugMode;
		if (modules.isEmpty()) {
			return;
		}
		Collection<BaseApmModule> tempModules = modules.values();
		if (tempModules.isEmpty()) {
			return;
		}
		for (BaseApmModule temp : tempModules) {
			if (null != temp) {
				temp.setEnabled(debugMode);
			}
		}
	}

	/**
	 * 清空所有的现存模块
	 */
	public final void clearModules() {
		if (!modules.isEmpty()) {
			// 注销时会修改modules，所以遍历副本
			Set<String> temp = new HashSet<String>(modules.keySet());
			for (String key : temp) {
				unregisterModule(key);
			}
			modules.clear();
		}
	}

	/**
	 * 结束指定模块的运行
	 *
	 * @param moduleName 模块名
	 */

	public final void stopModule(String moduleName) {
		// 模块名为空
		if (TextUtils.isEmpty(moduleName)) {
			return;
		}

		// 寻找本地模块
		BaseApmModule module = findModule(moduleName);
		// 模块没有找寻到
		if (null == module) {
			// Drops any pending start request, so a later installModules does not auto-start this
			// name.
			pendingStates.remove(moduleName);
			if (ApmLog.isEnabled()) {
				ApmLog.info(TAG, "can't find module " + moduleName + ",and can't stop it.");
			}
			return;
		}
		// 关闭模块的采集
		if (isModuleRunning(moduleName)) {
			module.stop();
			runningStates.put(module.getModuleName(), false);
		} else if (ApmLog.isEnabled()) {
			ApmLog.info(TAG, moduleName + " is stopped!");
		}
	}

	/**
	 * 停止所有的模块采集操作
	 */
	public final void stopAllModules() {
		Set<String> moduleNames = modules.keySet();
		if (moduleNames.isEmpty()) {
			return;
		}
		for (String moduleName : moduleNames) {
			// stopModule only updates runningStates, so the live key set of modules can be
			// iterated here.
			stopModule(moduleName);
		}
	}


	// 获取模块实体的方法
	public final ApmModule getModule(String moduleName) {
		return modules.get(moduleName);
	}

	/**
	 * @return 对应名称的模块
	 */
	private BaseApmModule findModule(String moduleName) {
		return modules.get(moduleName);
	}

	/**
	 * @return 收集所有模块的数据，没有模块时返回null
	 */
	public final List<HarvestResult> harvestData() {
		// Returns null when no module is installed, but an empty list when modules exist and yield
		// nothing.
		Collection<BaseApmModule> tempModule = modules.values();
		if (tempModule.isEmpty()) {
			return null;
		}
		List<HarvestResult> harvestAll = new LinkedList<HarvestResult>();
		for (BaseApmModule item : tempModule) {
			Collection<HarvestResult> harvest = null;
			// Each module is harvested even when stopped, and one that throws is logged and
			// skipped so the others still contribute.
			try {
				if (ApmLog.isEnabled() && !isModuleRunning(item.getModuleName())) {
					ApmLog.info(TAG, item + " is not running,but you can harvest cache data!");
				}
				harvest = item.harvest();
			} catch (Throwable tr) {
				if (ApmLog.isEnabled()) {
					ApmLog.warn(TAG, " harvestData occur exception", tr);
				}
			}
			if (null != harvest && !harvest.isEmpty()) {
				harvestAll.addAll(harvest);
			}
		}
		return harvestAll;
	}

	/**
	 * 刷新缓存的数据
	 */
	public final void refreshModules() {
		if (modules.isEmpty()) {
			return;
		}
		Collection<BaseApmModule> tempModules = modules.values();
		if (tempModules.isEmpty()) {
			return;
		}
		for (BaseApmModule temp : tempModules) {
			if (null != temp) {
				temp.flushAll();
			}
		}
	}

	/**
	 * 策略更新时触发 | 只对正在运行的模块应用策略
	 *
	 * @param option 策略
	 */
	@Override
	public final void applyStrategy(Bundle option) {
		// The bundle is stored even when no module runs, so startModule applies it later; stopped
		// modules do not receive it now.
		this.strategy = option;
		Collection<BaseApmModule> tempModel = modules.values();
		for (BaseApmModule module : tempModel) {
			if (isModuleRunning(module.getModuleName())) {
				try {
					// 应用策略动作
					module.applyStrategy(option);
				} catch (Throwable e) {
					if (ApmLog.isEnabled()) {
						ApmLog.warn(TAG, "update module strategy error!", e);
					}
				}
			}
		}
	}

	/**
	 * 安装指定模块名的采集模块
	 *
	 * @param moduleNames 模块名
	 */
	public final void installModules(String... moduleNames) {
		BaseApmModule module = null;
		for (String moduleName : moduleNames) {
			// Empty and already installed names are skipped; if the factory returns null, nothing
			// is registered and any pending start for that name stays recorded.
			if (TextUtils.isEmpty(moduleName) || null != modules.get(moduleName)) {
				if (ApmLog.isEnabled()) {
					ApmLog.info(TAG, TextUtils.isEmpty(moduleName) ? "install module has null." : "<" + moduleName + "> module had installed!");
				}
				continue;
			}
			module = ApmModuleFactory.createModule(moduleName);
			if (null != module) {
				registerModule(moduleName, module);
				if (ApmLog.isEnabled()) {
					ApmLog.info(TAG, "install module <" + moduleName + "> success!");
				}
				Boolean before = pendingStates.remove(moduleName);
				// A true pending state means startModule was called while the module was missing;
				// false or null leaves the module stopped.
				if (null != before && before) { // 说明之前调用过start
					startModule(moduleName);
				}
			}
		}
	}

	/**
	 * 卸载指定模块名的采集模块
	 *
	 * @param moduleNames moduleName
	 */
	public final void uninstallModules(String... moduleNames) {
		for (String moduleName : moduleNames) {
			if (TextUtils.isEmpty(moduleName)) {
				continue;
			}
			BaseApmModule module = modules.get(moduleName);
			if (null == module) {
				if (ApmLog.isEnabled()) {
					ApmLog.info(TAG, "<" + moduleName + "> module was not installed");
				}
				continue;
			}
			unregisterModule(moduleName); // 将获取到的状态用键存储起来
			// The old running state moves to pendingStates, so reinstalling the name restarts it
			// only if it was running; a never-started module stores null, which installModules
			// treats as not started.
			pendingStates.put(moduleName, runningStates.remove(moduleName));
			if (ApmLog.isEnabled()) {
				ApmLog.info(TAG, "<" + moduleName + "> module uninstall success!");
			}
		}
	}
}
