package com.iflytek.elpmobile.framework.plugin.handler;

import android.os.Message;

/**
 * A plugin that takes the messages a screen hands it (e.g. 20004 when the knowledge-map report
 * closes).
 */
public interface PluginMessageHandler {
    void onMessage(Message msg);
}
