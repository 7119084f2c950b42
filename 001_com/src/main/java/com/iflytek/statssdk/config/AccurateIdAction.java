/*
 * Deferred builder step that hands the stored accurate id to the configuration's setAccurateId
 * when the built config is initialised.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class AccurateIdAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String accurateId;

    AccurateIdAction(LogConfigBuilder builder, String accurateId) {
        this.builder = builder;
        this.accurateId = accurateId;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        // Runs only when BuiltLogConfig.initConfig replays the queued steps, not when
        // setAccurateId is called on the builder.
        configuration.setAccurateId(accurateId);
    }
}
