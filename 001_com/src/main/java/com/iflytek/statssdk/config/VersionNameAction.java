/*
 * Deferred builder step that passes the stored version name to the configuration's setVersionName
 * when the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class VersionNameAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String versionName;

    VersionNameAction(LogConfigBuilder builder, String versionName) {
        this.builder = builder;
        this.versionName = versionName;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setVersionName(versionName);
    }
}
