/*
 * Deferred builder step that sets the app id and channel id on the configuration. The
 * LogConfigBuilder constructor queues it before any other step, so it is replayed first.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class AppIdAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String appId;
    final String channelId;

    AppIdAction(LogConfigBuilder builder, String appId, String channelId) {
        this.builder = builder;
        this.appId = appId;
        this.channelId = channelId;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setAppId(appId);
        configuration.setChannelId(channelId);
    }
}
