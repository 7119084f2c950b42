/*
 * Deferred builder step that passes the stored test server URL to the configuration's
 * setTestServerUrl when the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class TestServerUrlAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String testServerUrl;

    TestServerUrlAction(LogConfigBuilder builder, String testServerUrl) {
        this.builder = builder;
        this.testServerUrl = testServerUrl;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setTestServerUrl(testServerUrl);
    }
}
