/*
 * Callback that MessageDispatcher calls with each dispatched Android Message.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.dispatch;

import android.os.Message;

/**
 * Description:
 * 消息监听者
 */
public interface MessageListener {

    public void onMessage(Message message);

}
