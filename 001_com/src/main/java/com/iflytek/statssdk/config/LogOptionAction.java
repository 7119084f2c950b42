/*
 * Deferred builder step that adds per-log-name ConfigFlags to the configuration through
 * addLogOptions when the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.entity.option.ConfigFlags;
import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class LogOptionAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String logName;
    final ConfigFlags logOption;

    LogOptionAction(LogConfigBuilder builder, String logName, ConfigFlags logOption) {
        this.builder = builder;
        this.logName = logName;
        this.logOption = logOption;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        // Each queued step adds one name and flags pair.
        configuration.addLogOptions(logName, logOption);
    }
}
