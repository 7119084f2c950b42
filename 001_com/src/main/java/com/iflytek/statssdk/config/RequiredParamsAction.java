/*
 * Deferred builder step that hands the required-parameter map to the configuration.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

import java.util.HashMap;

final class RequiredParamsAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    /**
     * Holds the caller's map by reference, so entries changed before replay are what the
     * configuration receives.
     */
    final HashMap requiredParams;

    RequiredParamsAction(LogConfigBuilder builder, HashMap requiredParams) {
        this.builder = builder;
        this.requiredParams = requiredParams;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setRequiredParams(requiredParams);
    }
}
