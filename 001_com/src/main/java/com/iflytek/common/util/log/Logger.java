/*
 * Wraps android.util.Log so that most calls log only while the static enabled flag is true, and
 * that flag starts true and changes through setEnabled. The first setEnabled call also fixes
 * debugEnabled, which alone controls debugIfEnabled. error(tag, msg) logs whatever the flag says,
 * and writeLog appends text to a fixed log file under external storage.
 */
package com.iflytek.common.util.log;

import android.util.Log;

import com.iflytek.common.util.io.CacheStore;
import com.iflytek.common.util.system.FileUtils;

/**
 * 记录日志工具类
 * <p>
 * 同时增加了对外部IME的开关控制
 * 
 */
public final class Logger {
	/**
	 * 输入法运行日志文件名字
	 */
	private final static String FLY_IME_LOG_PATH = FileUtils.getExternalStoragePath() + "/FlyIME.log";

	private static String UNCAUGHT_LOG_PATH = FileUtils.getExternalStoragePath() + "/FlyIMEUncaughtException.log";

	/**
	 * 是否开启log，默认开启
	 */
	private static boolean enabled = true;

	/** The debug enabled. */
	private static Boolean debugEnabled = null;

	/**
	 * Instantiates a new common logger2.
	 * <p>
	 * default private
	 */
	private Logger() {
	}

	/**
	 * 外部IME的开关
	 * 
	 * @param enable
	 */
	public static void setEnabled(boolean enable) {
		Logger.enabled = enable;
		// 仅首次设置时记录初始值
		if (Logger.debugEnabled == null) {
			// Later calls change only enabled, so setEnabled(false) followed by setEnabled(true)
			// leaves debugIfEnabled silent for good.
			Logger.debugEnabled = enable;
		}
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void verbose(String tag, String msg) {
		if (Logger.enabled) {
			Log.v(tag, msg);
		}
	}

	public static void verbose(String tag, String msg, Throwable tr) {
		if (Logger.enabled) {
			Log.v(tag, msg, tr);
		}
	}

	public static void debug(String tag, String msg) {
		if (Logger.enabled) {
			Log.d(tag, msg);
		}
	}

	public static void debug(String tag, String msg, Throwable tr) {
		if (Logger.enabled) {
			Log.d(tag, msg, tr);
		}
	}

	public static void info(String tag, String msg) {
		if (Logger.enabled) {
			Log.i(tag, msg);
		}
	}

	public static void info(String tag, String msg, Throwable tr) {
		if (Logger.enabled) {
			Log.i(tag, msg, tr);
		}
	}

	public static void warn(String tag, String msg) {
		if (Logger.enabled) {
			Log.w(tag, msg);
		}
	}

	public static void warn(String tag, String msg, Throwable tr) {
		if (Logger.enabled) {
			Log.w(tag, msg, tr);
		}
	}

	public static void warn(String tag, Throwable tr) {
		if (Logger.enabled) {
			Log.w(tag, tr);
		}
	}
	
	/**
	 * Debug if enabled.
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void debugIfEnabled(String tag, String msg) {
		// debugEnabled is a boxed Boolean that stays null until setEnabled runs, so the null check
		// stops unboxing from throwing a NullPointerException and nothing is logged until then.
		if (debugEnabled != null && debugEnabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg) {
		// Unlike the other methods, this one ignores the enabled flag.
		Log.e(tag, msg);
	}

	/**
	 * Error if enabled
	 * 
	 * @param tag
	 *            the tag
	 * @param msg
	 *            the msg
	 */
	public static void errorIfEnabled(String tag, String msg) {
		if (Logger.enabled) {
			Log.e(tag, msg);
		}
	}

	public static void error(String tag, String message, Throwable e) {
		if (Logger.enabled) {
			Log.e(tag, message, e);
		}
	}

	/**
	 * 写入日志，始终写入输入法运行日志文件
	 * 
	 * @param strData
	 *            需要写入的日志
	 * @param logPath
	 *            未使用
	 * @param overWrite
	 *            未使用
	 */
	public synchronized static void writeLog(String strData, String logPath,
			boolean overWrite) {
		if (enabled) {
			// The true argument asks CacheStore to append, and the synchronized static method
			// makes callers take turns on the Logger class lock.
			CacheStore.writeToFile(strData, FLY_IME_LOG_PATH, true);
		}
	}
}
