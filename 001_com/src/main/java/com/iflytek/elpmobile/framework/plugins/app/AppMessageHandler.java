package com.iflytek.elpmobile.framework.plugins.app;

import android.os.Message;

/** The app plug (plug 1, the ShareService plug) as a page hands it a message for the main page. */
public interface AppMessageHandler {

    void handleMessage(Message msg);
}
