/*
 * Deferred builder step that passes the stored server URL to the configuration's setServerUrl when
 * the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class ServerUrlAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String serverUrl;

    ServerUrlAction(LogConfigBuilder builder, String serverUrl) {
        this.builder = builder;
        this.serverUrl = serverUrl;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setServerUrl(serverUrl);
    }
}
