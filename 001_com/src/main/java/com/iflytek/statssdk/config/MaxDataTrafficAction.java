/*
 * Deferred builder step that passes the stored daily data traffic cap to the configuration's
 * setMaxDataTraffic on replay.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class MaxDataTrafficAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final int maxDataTraffic;

    MaxDataTrafficAction(LogConfigBuilder builder, int maxDataTraffic) {
        this.builder = builder;
        this.maxDataTraffic = maxDataTraffic;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setMaxDataTraffic(maxDataTraffic);
    }
}
