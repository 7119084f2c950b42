package com.iflytek.elpmobile.framework.message;

/** Receives the messages sent to a page; true when it handled the message. */
public interface MessageListener {

    boolean onMessage(android.os.Message msg);
}
