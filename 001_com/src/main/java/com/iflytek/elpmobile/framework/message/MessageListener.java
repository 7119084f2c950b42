package com.iflytek.elpmobile.framework.message;

// Written from its callers (members to be filled from their uses).
public interface MessageListener {

    boolean onMessage(android.os.Message msg);
}
