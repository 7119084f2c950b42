/*
 * Deferred builder step that passes the stored log validity period in days to the configuration's
 * setLogValidityDays on replay.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class ValidityDaysAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final int validityDays;

    ValidityDaysAction(LogConfigBuilder builder, int validityDays) {
        this.builder = builder;
        this.validityDays = validityDays;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setLogValidityDays(validityDays);
    }
}
