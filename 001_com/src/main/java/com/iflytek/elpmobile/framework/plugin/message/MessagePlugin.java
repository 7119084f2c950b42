package com.iflytek.elpmobile.framework.plugin.message;

import android.os.Message;

/** The app plug (plug 1, the ShareService plug) as a page hands it a message for the main page. */
public interface MessagePlugin {

    void handleMessage(Message msg);
}
