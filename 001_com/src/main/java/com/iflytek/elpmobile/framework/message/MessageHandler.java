package com.iflytek.elpmobile.framework.message;

import android.os.Message;

/**
 * 接收框架消息分发器派发的消息；返回 true 表示已处理。
 */
public interface MessageHandler {
    boolean onMessage(Message msg);
}
