/*
 * Callback contract: receives an Android Message and returns a boolean result.
 */
package com.iflytek.elpmobile.framework.callback;

import android.os.Message;

public interface MessageHandler {
    public boolean handleMessage(Message msg);
}
