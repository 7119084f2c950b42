/*
 * Static entry points that forward a log code's priority and timeliness to
 * LogConfigurationController.setLogPriority, and register a code for real-time activation.
 */
package com.iflytek.statssdk.logging;

import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;

public class LogSettings {
	private static final String LOG_TAG = "InternalLogger";

	public static void setLogOption(String logCode, int level, int isTimely) {
	    if (StatsLog.isEnabled())
	        StatsLog.logInfo(LOG_TAG, "setLogOption: " + logCode + "  timely: ");
		LogConfigurationController.setLogPriority(logCode, level, isTimely);
	}

	public static void setLogLevel(String logType) {
		// The argument is passed on as the log code to register for real-time activation.
		LogConfigurationController.regRelyRealTimeActive(logType);
	}
}
