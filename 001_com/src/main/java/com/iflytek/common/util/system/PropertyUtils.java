/*
 * Wraps reads and writes of Java system properties, Settings.System values and Android system
 * properties, logging names and values at debug level when Logger is enabled. Every method catches
 * its exceptions, so a failure is returned as a default value or ignored instead of thrown.
 */
package com.iflytek.common.util.system;

import android.content.Context;
import android.provider.Settings;

import com.iflytek.common.util.log.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * 属性获取类
 */
public class PropertyUtils {
	private static final String LOG_TAG = "PropertyUtils";
	private final static String EMPTY_VALUE = "";

	public static final String getProperty(final String name) {
		if (Logger.isEnabled()) {
			Logger.debug(LOG_TAG, "getProperty name = " + name);
		}
		// EMPTY_VALUE survives only when System.getProperty throws; an absent property makes value
		// null.
		String value = EMPTY_VALUE;
		try {
			value = System.getProperty(name);
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "value = " + value);
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "Exception " + e.getMessage());
			}
		}
		return value;
	}

	public static final void setProperty(final String name, final String value) {
		if (Logger.isEnabled()) {
			Logger.debug(LOG_TAG, "setProperty name = " + name + ", value = " + value);
		}
		try {
			// A failure such as a null name is logged, not thrown.
			System.setProperty(name, value);
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "Exception " + e.getMessage());
			}
		}
	}

	public static final String getSystemSetting(final Context context, final String name) {
		if (Logger.isEnabled()) {
			Logger.debug(LOG_TAG, "getProperty name = " + name);
		}
		String value = EMPTY_VALUE;
		try {
			// A missing setting yields null from the resolver; "" is returned only when the lookup
			// throws.
			value = Settings.System.getString(context.getContentResolver(), name);
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "value = " + value);
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "Exception " + e.getMessage());
			}
		}
		return value;
	}

	public static final void setSystemSetting(final Context context, final String name, final String value) {
		if (Logger.isEnabled()) {
			Logger.debug(LOG_TAG, "getProperty name = " + name);
		}
		try {
			// Writing Settings.System needs the WRITE_SETTINGS permission; without it, the
			// SecurityException is caught and only logged.
			Settings.System.putString(context.getContentResolver(), name, value);
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "Exception " + e.getMessage());
			}
		}
	}

	/**
	 * 根据属性信息名称获取系统值
	 * 
	 * @param field
	 * @return
	 */
	public static String getSystemProperty(String field) {
		String value = null;
		BufferedReader result = null;
		Process p = null;
		try {
			// Runs getprop as a child process and keeps only the first line of its output. Null
			// comes back when nothing is printed or the process cannot start.
			p = Runtime.getRuntime().exec("getprop " + field);
			result = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
			value = result.readLine();
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "value = " + value);
			}
		} catch (Exception e) {
			if (Logger.isEnabled()) {
				Logger.debug(LOG_TAG, "Exception " + e.getMessage());
			}
		} finally {
			// The reader is closed and the process destroyed in finally, so the child process is
			// released even when the read fails.
			try {
				if (result != null) {
					result.close();
				}
			} catch (Exception e2) {
			}
			if (p != null) {
				p.destroy();
			}
		}
		return value;
	}
}
