/*
 * Deferred builder step that applies rush hours for one log code.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class RushHoursAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final String rushCode;
    /**
     * The varargs array from LogConfigBuilder.setRushHours is kept by reference until replay.
     */
    final Integer[] rushHours;

    RushHoursAction(LogConfigBuilder builder, String rushCode, Integer[] rushHours) {
        this.builder = builder;
        this.rushCode = rushCode;
        this.rushHours = rushHours;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setRushHours(rushCode, rushHours);
    }
}
