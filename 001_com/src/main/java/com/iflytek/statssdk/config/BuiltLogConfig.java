/*
 * Turns a LogConfigBuilder's queued steps into an ILogConfig. initConfig replays every queued
 * action against the given configuration in the order the actions were added, then drops the list.
 */
package com.iflytek.statssdk.config;

import android.content.Context;

import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.interfaces.ILogConfiguration;

import java.util.Iterator;

final class BuiltLogConfig implements ILogConfig {
    final LogConfigBuilder builder;

    BuiltLogConfig(LogConfigBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void initConfig(Context context, ILogConfiguration configuration) {
        // Holds the builder's monitor, the same one addAction takes, so no step can be added while
        // the list is being replayed and cleared.
        synchronized (builder) {
            Iterator iterator = builder.actions.iterator();

            while (iterator.hasNext()) {
                LogConfigBuilder.ConfigAction action = (LogConfigBuilder.ConfigAction) iterator.next();
                action.apply(configuration);
            }

            builder.actions.clear();
            // After this the builder starts a fresh list on its next addAction call.
            builder.actions = null;
        }
    }
}
