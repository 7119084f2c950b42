/*
 * Deferred builder step that registers a LogType for a log name through the configuration's
 * addLogType when the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.entity.option.LogType;
import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class LogTypeAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String logName;
    final LogType logType;

    LogTypeAction(LogConfigBuilder builder, String logName, LogType logType) {
        this.builder = builder;
        this.logName = logName;
        this.logType = logType;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        // Each queued step registers one name and type pair.
        configuration.addLogType(logName, logType);
    }
}
