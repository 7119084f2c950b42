/*
 * Names the log file and directory for ApiTestLogger, plus an execute entry point.
 */
package com.iflytek.elpmobile.framework.utils.apitest;

public interface LogConfig {
	String getFileName();
	String getLogDirectory();
	void execute();
}
