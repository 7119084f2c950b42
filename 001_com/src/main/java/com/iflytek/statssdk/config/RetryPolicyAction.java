/*
 * Deferred builder step that passes the retry count and retry delay to the configuration's
 * setRetryPolicy, in the same order they were given.
 */
package com.iflytek.statssdk.config;

import com.iflytek.statssdk.interfaces.ILogConfiguration;

final class RetryPolicyAction implements LogConfigBuilder.ConfigAction {
    final LogConfigBuilder builder;
    final int retryCount;
    final int retryDelay;

    RetryPolicyAction(LogConfigBuilder builder, int retryCount, int retryDelay) {
        this.builder = builder;
        this.retryCount = retryCount;
        this.retryDelay = retryDelay;
    }

    @Override
    public final void apply(ILogConfiguration configuration) {
        configuration.setRetryPolicy(retryCount, retryDelay);
    }
}
