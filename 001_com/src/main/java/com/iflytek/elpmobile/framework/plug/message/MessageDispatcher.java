package com.iflytek.elpmobile.framework.plug.message;

import android.os.Message;

/**
 * The main-page message entry of plug 1 (the app's ShareService plug) under the name some pages
 * fetch it by: sendMessage hands the message to the main page.
 */
public interface MessageDispatcher {

    void sendMessage(Message message);
}
