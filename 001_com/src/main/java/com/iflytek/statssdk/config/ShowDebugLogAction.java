/*
 * Deferred builder step that passes the stored show-debug-log flag to the configuration's
 * setShowDebugLog when the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class ShowDebugLogAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final boolean showDebugLog;

    ShowDebugLogAction(LogConfigBuilder builder, boolean showDebugLog) {
        this.builder = builder;
        this.showDebugLog = showDebugLog;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setShowDebugLog(showDebugLog);
    }
}
