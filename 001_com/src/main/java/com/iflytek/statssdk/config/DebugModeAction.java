/*
 * Deferred builder step that sets the configuration's debug mode flag to the stored value when the
 * built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class DebugModeAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final boolean debugMode;

    DebugModeAction(LogConfigBuilder builder, boolean debugMode) {
        this.builder = builder;
        this.debugMode = debugMode;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setDebugMode(debugMode);
    }
}
