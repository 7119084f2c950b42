/*
 * Deferred builder step that forwards one raw configuration key and value pair to the
 * configuration.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class ConfigValueAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String configKey;
    final String configValue;

    ConfigValueAction(LogConfigBuilder builder, String configKey, String configValue) {
        this.builder = builder;
        this.configKey = configKey;
        this.configValue = configValue;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        // Key and value are passed through unchanged; any parsing or check of the value happens in
        // the configuration.
        configuration.setConfigurationValue(configKey, configValue);
    }
}
