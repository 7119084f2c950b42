package com.iflytek.elpmobile.framework.plugin.message;

import android.os.Message;

/**
 * The main-page message entry of plug 1 (the app's ShareService plug) under the name some pages
 * fetch it by: dispatchMessage hands the message to the main page.
 */
public interface MessageDispatcher {

    void dispatchMessageToMain(Message message);

    default void dispatchMessage(Message message) {
        dispatchMessageToMain(message);
    }
}
