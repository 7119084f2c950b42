/*
 * Receives configuration changes from the service process over binder and hands each listener the
 * config list for its own flag, reading the listener map that the host fills in
 * addConfigChangeListener.
 */
package com.iflytek.statssdk.control;

import com.iflytek.statssdk.interfaces.IConfigChangeListener;
import com.iflytek.statssdk.sync.IConfigChangeCallback;

import java.util.List;
import java.util.Map;

/**
 * Multi-process configuration change callback
 */
final class ConfigChangeCallback extends IConfigChangeCallback.Stub {

    /**
     * host whose listeners are notified
     */
    final LoggerImpl host;

    /**
     * ctor.
     * @param loggerImpl host
     */
    ConfigChangeCallback(LoggerImpl loggerImpl) {
        super();
        this.host = loggerImpl;
    }


    @Override
    public final void onConfigChanged(Map configurations) {
        // Listeners whose flag is absent from this change are skipped.
        for (Map.Entry<IConfigChangeListener, String> entry : host.listenerFlags.entrySet()) {
            if (configurations.containsKey(entry.getValue())) {
                entry.getKey().onConfigChange((List<Map>) configurations.get(entry.getValue()));
            }
        }
    }
}
