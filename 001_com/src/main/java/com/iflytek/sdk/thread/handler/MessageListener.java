/*
 * Callback that receives messages forwarded to the main thread.
 */
package com.iflytek.sdk.thread.handler;

import android.os.Message;

public interface MessageListener {

    /**
     * 消息
     */
    public void onMessage(Message message);

}
