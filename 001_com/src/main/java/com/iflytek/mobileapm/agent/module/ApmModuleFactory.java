/*
 * Builds module instances by short name through reflection, using a static table that maps each
 * name to a fully qualified class name. createModules() turns a list of names into a map from name
 * to instance and skips names that cannot be built. createModule() returns null for an unknown
 * name or any failure while loading or constructing the class.
 */
package com.iflytek.mobileapm.agent.module;

import android.text.TextUtils;

import com.iflytek.mobileapm.agent.basemodule.ApmModule;
import com.iflytek.mobileapm.agent.basemodule.BaseApmModule;
import com.iflytek.mobileapm.agent.config.ModuleNames;
import com.iflytek.mobileapm.agent.log.ApmLog;

import java.util.HashMap;
import java.util.Map;

public final class ApmModuleFactory implements ModuleNames {
	
	private static final String TAG = "ApmModuleFactory";
	
	/**
	 * module class map
	 */
	private static final Map<String, String> MODULE_CLASSES = new HashMap<String, String>(
			7);
	
	static {		
		// Each key is a module name that callers pass in; the value is the class loaded by
		// Class.forName.
		MODULE_CLASSES.put("mbd",
				"com.iflytek.mobileapm.agent.blockdetect.BlockApmModule");
		
		MODULE_CLASSES.put("mh",
				"com.iflytek.mobileapm.agent.netwatch.HttpApmModule");
		
		MODULE_CLASSES.put("mml",
				"com.iflytek.mobileapm.agent.memoryleak.MemoryLeakApmModule");		
		
		MODULE_CLASSES.put("mmw",
				"com.iflytek.mobileapm.agent.memorywatch.MemoryWatchApmModule");
		
		MODULE_CLASSES.put("mmtc",
				"com.iflytek.mobileapm.agent.tracing.MtdApmModule");
		
		MODULE_CLASSES.put("msi",
				"com.iflytek.mobileapm.agent.strictmode.StrictModeApmModule");
		
		MODULE_CLASSES.put("mvi",
				"com.iflytek.mobileapm.agent.vitalsdata.VitalsApmModule");	
	}

	public static Map<String, ApmModule> createModules(
			String... moduleNames) {
		// Null or empty input returns null, not an empty map.
		if (moduleNames == null || moduleNames.length == 0) {
			return null;
		}
		Map<String, ApmModule> modules = new HashMap<String, ApmModule>(
				5);
		for (String name : moduleNames) {
			BaseApmModule module = createModule(name);
			if (module != null) {
				// A duplicate name replaces the earlier entry with a fresh instance; unknown or
				// failing names are left out.
				modules.put(name, module);
			}
		}
		return modules;
	}

	public static BaseApmModule createModule(String name) {
		String moduleClass = MODULE_CLASSES.get(name);
		if (!TextUtils.isEmpty(moduleClass)) {
			Class<BaseApmModule> clazz;
			try {
				clazz = (Class<BaseApmModule>) Class
						.forName(moduleClass);
				if (clazz != null) {					
					// Needs an accessible no-argument constructor. A missing class, a failed
					// construction or a class that is not a BaseApmModule throws, is caught below,
					// and yields null.
					return clazz.newInstance();
				}
			} catch (Throwable  e) {
				ApmLog.info(TAG, "can't not find module ", e);
			}
		}
		return null;
	}
}
